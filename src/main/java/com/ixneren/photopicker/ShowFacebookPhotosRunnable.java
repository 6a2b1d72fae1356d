/*
 * Hides progress and redraws the grid after a photo is added; it is posted once per delivered
 * photo.
 */
package com.ixneren.photopicker;

class ShowFacebookPhotosRunnable implements Runnable {
  private final FacebookPhotosCallback callback;

  ShowFacebookPhotosRunnable(FacebookPhotosCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.fragment.hideProgress();
    callback.fragment.refreshGrid();
  }
}
