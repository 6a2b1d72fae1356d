/*
 * Handles the last-image button on the gallery card. It logs two analytics events and opens the
 * photo picker on its gallery tab, with no API-level delay, unlike the camera and photo taps.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photopicker.PhotoPickerActivity;

class LastImageClickListener implements View.OnClickListener {
  final PhotoSectionBuilder owner;

  LastImageClickListener(PhotoSectionBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "open_photopicker_last" });
    AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[] { "CardLastImageButton" });
    owner.activity.launchPhotoPicker(PhotoPickerActivity.IntentBuilder.TabType.GALLERY);
  }
}
