/*
 * Adapts FacebookUtil's photo listener to the fragment: each event posts a runnable to the
 * handler, so view changes run on the handler's thread. onPhoto adds the image to the fragment
 * immediately, on whatever thread delivers it, and then posts a grid refresh, so each photo
 * triggers one refresh.
 */
package com.ixneren.photopicker;

import android.os.Handler;

import com.ixneren.facebook.FacebookUtil;

class FacebookPhotosCallback extends FacebookUtil.PhotoListener {
  final FacebookPhotoPickerFragment fragment;
  private final Handler handler;

  FacebookPhotosCallback(FacebookPhotoPickerFragment fragment, Handler handler) {
    this.fragment = fragment;
    this.handler = handler;
  }

  @Override
  public void onFinished() {
      handler.post(new HideFacebookProgressRunnable(this));
  }

  @Override
  public void onPhoto(String url, String thumbnailUrl) {
    fragment.addImage(new PickerImage(ImageSource.FACEBOOK, thumbnailUrl,url));
    handler.post(new ShowFacebookPhotosRunnable(this));
  }

  @Override
  public void onError(String message) {
    handler.post(new FacebookErrorRunnable(this, message));
  }

  @Override
  public void onEmpty() {
    handler.post(new FacebookNoPhotosRunnable(this));
  }
}
