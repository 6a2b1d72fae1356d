/*
 * When an in-feed ad becomes ready, this closes the activity's banner ad, but only while the
 * gallery screen is showing and the owner reports a Facebook connection.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.facebook.InfeedAd;
import com.ixneren.photosuite.editor.MainActivity;

class GalleryResumeListener implements InfeedAd.Listener {
  final PhotoSectionBuilder owner;

  GalleryResumeListener(PhotoSectionBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void onAdReady() {
    if (owner.activity.getScreenMode() == MainActivity.ScreenMode.GALLERY && owner.isFacebookConnected()) {
      owner.activity.closeBannerAd(false);
    }
  }
}
