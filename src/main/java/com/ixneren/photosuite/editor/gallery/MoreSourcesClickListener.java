/*
 * Handles a tap on one extra photo source entry. It logs one position-based name to two analytics
 * events, then opens the photo picker for that source's item: immediately below API 21, or through
 * a SourceSelectRunnable posted 150 ms later.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photosuite.editor.PhotoSelection;

class MoreSourcesClickListener implements View.OnClickListener {
  final PhotoSectionBuilder owner;
  final int index;
  final PhotoSelection source;

  MoreSourcesClickListener(PhotoSectionBuilder owner, int index, PhotoSelection source) {
    this.owner = owner;
    this.index = index;
    this.source = source;
  }

  @Override
  public void onClick(View v) {
    // For index 3 the name is "morePhotoSources_3".
    String itemName = "morePhotoSources_" + index;
    AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { itemName });
    AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[] { itemName });

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

      // on API 21+ the action runs after a short delay
      owner.editor.getView().postDelayed(new SourceSelectRunnable(this), 150);
    } else {
      owner.openPhotoPicker(source.getItem());
    }

  }
}
