/*
 * Handles a tap on one extension pack tile by logging a click event tagged with the tile's
 * position and then opening the extensions screen at that pack's id.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.photosuite.editor.MainActivity;

class ExtensionClickListener implements View.OnClickListener {
  final int index;
  final ContentPack pack;
  final MainActivity activity;
  final PhotoSectionBuilder owner;

  ExtensionClickListener(PhotoSectionBuilder owner, int index, MainActivity activity, ContentPack pack) {
    this.owner = owner;
    this.index = index;
    this.activity = activity;
    this.pack = pack;
  }

  @Override
  public void onClick(View v) {
    // The index only shapes the event name, so index 2 gives "extension_2"; the pack that opens
    // comes from the pack field.
    AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "extension_" + index });
    activity.openExtensions(pack.getId());
  }
}
