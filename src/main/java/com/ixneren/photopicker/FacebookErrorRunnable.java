/*
 * Shows a photo loading error on the fragment once the runnable is posted through the handler. It
 * does nothing when the fragment is detached or its activity is destroyed. Otherwise it hides
 * progress, shows the message and re-enables the login button so the user can log in again.
 */
package com.ixneren.photopicker;

import android.view.View;

import com.ixneren.common.android.AppUtils;

class FacebookErrorRunnable implements Runnable {
  private final FacebookPhotosCallback callback;
  private final String message;

  FacebookErrorRunnable(FacebookPhotosCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    if (!callback.fragment.isAttached() || AppUtils.isActivityDestroyed(callback.fragment.getActivity())) {
      return;
    }

    callback.fragment.hideProgress();
    callback.fragment.errorMessage.setText(message);
    callback.fragment.errorMessage.setVisibility(View.VISIBLE);
    callback.fragment.loginButton.setVisibility(View.VISIBLE);
    callback.fragment.loginButton.setEnabled(true);
  }
}
