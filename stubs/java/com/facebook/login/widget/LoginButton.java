// Stand-in for the Facebook SDK's login button (com.facebook.login.widget.LoginButton): a plain button; as the
// SDK stand-in is never initialized, a click signs no one in and reports the sign-in as cancelled.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setReadPermissions(String... permissions) {
  }

  public void setFragment(Fragment fragment) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    setOnClickListener(view -> post(callback::onCancel));
  }
}
