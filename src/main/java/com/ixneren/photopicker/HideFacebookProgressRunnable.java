/*
 * Hides the fragment's progress indicator; it is posted when the photo listener reports that it
 * has finished.
 */
package com.ixneren.photopicker;

class HideFacebookProgressRunnable implements Runnable {
  private final FacebookPhotosCallback callback;

  HideFacebookProgressRunnable(FacebookPhotosCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.fragment.hideProgress();
  }
}
