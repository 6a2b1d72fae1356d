package com.ixneren.facechanger2;

import android.content.Context;
import android.content.Intent;

import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.photoshoot.Photoshoot;
import com.ixneren.common.android.photoshoot.PhotoshootListener;
import com.ixneren.common.android.photoshoot.PhotoshootMediaInfo;
import com.ixneren.photosuite.editor.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the photoshoots the detector found into the notification that opens the first one's photos
 * in the app, which opens its first photo in the editor.
 */
class PhotoshootNotifier implements PhotoshootListener {
  private final Context context;

  PhotoshootNotifier(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public LaunchItem onPhotoshootsFound(List<Photoshoot> photoshoots, boolean firstScan, boolean isHistoric) {
    Photoshoot photoshoot = photoshoots.get(0);
    ArrayList<String> images = new ArrayList<>();
    for (PhotoshootMediaInfo image : photoshoot.getImageInfoList()) {
      images.add(image.getFullMediaUri());
    }

    Intent intent = new Intent(context, MainActivity.class);
    intent.putStringArrayListExtra("images", images);
    NotificationLaunch.markFromNotification(intent);

    return new LaunchItem(
        context.getString(R.string.photoshoot_past_memories_title_2),
        context.getString(R.string.photoshoot_past_memories_text_2, photoshoot.getTitle()),
        images.get(0),
        intent,
        MainActivity.class);
  }
}
