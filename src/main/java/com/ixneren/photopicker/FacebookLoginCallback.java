/*
 * Receives the Facebook login result registered on the fragment's login button. Success hands over
 * to onLoginSuccess, which hides the login UI and loads photos. Cancel and error both format the
 * login error string and show it through showError, which re-enables the button.
 */
package com.ixneren.photopicker;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.photopicker.resources.StringRes;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
  final FacebookPhotoPickerFragment fragment;

  FacebookLoginCallback(FacebookPhotoPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    Logger.info(FacebookPhotoPickerFragment.TAG4, "Succeeded to login to facebook");

    fragment.onLoginSuccess();
  }

  @Override
  public void onCancel() {
    Logger.info(FacebookPhotoPickerFragment.TAG4, "Failed to login to facebook");

    // A cancel carries no error detail, so the literal word null fills the format's slot.
    String errorMsg = String.format(fragment.getString(StringRes.photopicker_error_facebook_login), "null");
    fragment.showError(errorMsg);
  }

  @Override
  public void onError(FacebookException error) {
    Logger.debug(FacebookPhotoPickerFragment.TAG4, "Failed to login to facebook with error.", error);
    String errorMessage = "";
    // A null error or a null message leaves the detail empty instead of failing the format.
    if (error != null) {
      errorMessage = StringUtils.nullToEmpty(error.getLocalizedMessage());
    }

    String errorMsg = String.format(fragment.getString(StringRes.photopicker_error_facebook_login), errorMessage );
    fragment.showError(errorMsg);
  }
}
