/*
 * Handles the result of sharing a diff game's first image for a pending game notification. On
 * success it builds a launch intent for DiffGameActivity carrying the level id under "lvlid",
 * decodes the image file into a thumbnail and passes both to the manager's postGameNotification,
 * which records the item and releases the manager's latch. On failure it logs and releases the
 * latch directly, so the waiting attempt resumes with no notification.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.games.diffgame.DiffGame;
import com.ixneren.photosuite.games.diffgame.DiffGameActivity;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer;

import java.util.List;

class DiffGameImageCallback implements DiffGameSharer.ShareListener {
  final GameNotificationManager notifier;
  final Context context;
  final DiffGame game;

  DiffGameImageCallback(GameNotificationManager notifier, Context context, DiffGame game) {
    this.notifier = notifier;
    this.context = context;
    this.game = game;
  }

  @Override
  public void onUploaded(String imagePath, String imageUrl) {
    Intent intent = new Intent(context, DiffGameActivity.class);
    intent.putExtra("lvlid", game.getLevelId());
    // decodeFile returns null if the file can't be decoded, and that null thumbnail is passed on
    // unchanged.
    Bitmap thumbnail = BitmapFactory.decodeFile(imagePath);
    notifier.postGameNotification(
        context,
        thumbnail,
        context.getString(R.string.spot_the_difference),
        intent,
        DiffGameActivity.class);
  }

  @Override
  public void onUploadFailed(List<String> resourceIds) {
    Logger.error(GameNotificationManager.TAG, "failed to load diff game image");
    // Without this, maybeNotifyDiffGame would stay blocked in awaitLatch.
    notifier.releaseLatch();
  }
}
