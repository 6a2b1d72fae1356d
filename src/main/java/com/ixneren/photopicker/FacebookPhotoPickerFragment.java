/*
 * Lets the user pick photos from their Facebook account. When the view is created, the fragment
 * wires the login button to a CallbackManager and shows the button if no one is logged in;
 * otherwise it loads photos at once unless the grid already holds some. Loading clears the grid,
 * shows progress and starts a FacebookPhotosCallback for "me", which posts grid and error updates
 * back through a Handler. The login button and error view are package-private because the callback
 * runnables update them directly.
 */
package com.ixneren.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.ixneren.common.android.Logger;
import com.ixneren.facebook.FacebookUtil;
import com.ixneren.photopicker.resources.LayoutIds;
import com.ixneren.photopicker.resources.StringRes;
import com.ixneren.photopicker.resources.ViewIds;

public class FacebookPhotoPickerFragment extends PhotoPickerFragment {

  static final String TAG4 = "l";
  LoginButton loginButton;
  TextView errorMessage;

  // handles the results of the login flow
  private CallbackManager callbackManager;

  private void loadFacebookPhotos() {
    clearImages();
    refreshGrid();
    showProgress();

    // new Handler() binds to the looper of the thread calling this method, so the runnables posted
    // by the callback run on that thread.
    Handler mHandler = new Handler();

    FacebookPhotosCallback facebookPhotosCallback = new FacebookPhotosCallback(this, mHandler);
    facebookPhotosCallback.loadPhotos("me", getString(StringRes.ixneren_facebook_my_photos));
  }

  final void onLoginSuccess() {
    loginButton.setVisibility(View.GONE);
    errorMessage.setVisibility(View.GONE);
    loadFacebookPhotos();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The login button's results arrive through this activity result and reach
    // FacebookLoginCallback only when they are forwarded here.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.photopicker_fragment_facebook, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refreshGrid();
    errorMessage = (TextView) view.findViewById(ViewIds.error_message);

    callbackManager = CallbackManager.Factory.create();
    loginButton = (LoginButton) view.findViewById(ViewIds.login);

    // Expects a "permissions" string array in the fragment arguments; it is passed to the login
    // button as read permissions.
    String[] requiredPermissions = getArguments().getStringArray("permissions");
    loginButton.setReadPermissions(requiredPermissions);
    loginButton.setFragment(this);
    loginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

    if (!FacebookUtil.isLoggedIn()) {
      loginButton.setVisibility(View.VISIBLE);
      loginButton.setEnabled(true);
    } else {
      Logger.info(TAG4, "Already logged in, show user's FB images");

      loginButton.setVisibility(View.GONE);
      errorMessage.setVisibility(View.GONE);

      // Skipping the load when images exist keeps a recreated view from reloading the grid.
      if (!hasImages()) {
        loadFacebookPhotos();
      }
    }
  }

  final void showError(String errorMessage) {
    hideProgress();
    loginButton.setEnabled(true);
    this.errorMessage.setText(errorMessage);
    this.errorMessage.setVisibility(View.VISIBLE);
  }
}
