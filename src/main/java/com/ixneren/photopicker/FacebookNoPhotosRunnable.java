/*
 * Hides progress and shows the no-photos text on the fragment; it is posted when the photo
 * listener reports that there are no photos.
 */
package com.ixneren.photopicker;

import android.view.View;

import com.ixneren.photopicker.resources.StringRes;

class FacebookNoPhotosRunnable implements Runnable {
  private final FacebookPhotosCallback callback;

  FacebookNoPhotosRunnable(FacebookPhotosCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.fragment.hideProgress();
    callback.fragment.errorMessage.setText(StringRes.ixneren_facebook_friend_has_no_photos);
    callback.fragment.errorMessage.setVisibility(View.VISIBLE);
  }
}
