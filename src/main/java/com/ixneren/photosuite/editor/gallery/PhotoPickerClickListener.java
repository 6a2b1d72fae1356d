/*
 * Handles a tap on the existing-photos header. It logs two analytics events naming the header and
 * opens the photo picker on its gallery tab, the same destination as LastImageClickListener with
 * different event labels.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photopicker.PhotoPickerActivity;

class PhotoPickerClickListener implements View.OnClickListener {
  final PhotoSectionBuilder owner;

  PhotoPickerClickListener(PhotoSectionBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "open_photopicker_header" });
    AnalyticsFactory.getAnalytics().trackEvent("newDocumentClicked", new String[] { "CardExistingPhotosHeader" });
    owner.activity.launchPhotoPicker(PhotoPickerActivity.IntentBuilder.TabType.GALLERY);
  }
}
