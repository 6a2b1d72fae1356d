/*
 * Handles a tap on the extensions section header. After logging the click it opens the extensions
 * screen with a null pack id, where the per-pack listener passes a specific id.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photosuite.editor.MainActivity;

class ExtensionsHeaderClickListener implements View.OnClickListener {
  final MainActivity activity;
  final PhotoSectionBuilder owner;

  ExtensionsHeaderClickListener(PhotoSectionBuilder owner, MainActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "open_extensions_header" });
    activity.openExtensions(null);
  }
}
