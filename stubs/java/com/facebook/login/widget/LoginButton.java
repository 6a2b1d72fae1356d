// Stand-in for the Facebook SDK's login button (com.facebook.login.widget.LoginButton): a plain button; a click signs
// the fixed test user in (its token becomes the current one) and reports the sign-in as a success.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Ignored here, while the SDK requests these permissions at sign-in.
   */
  public void setReadPermissions(String... permissions) {
  }

  public void setFragment(Fragment fragment) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    setOnClickListener(view -> {
      AccessToken.setCurrentAccessToken(new AccessToken());
      post(() -> callback.onSuccess(new LoginResult()));
    });
  }
}
