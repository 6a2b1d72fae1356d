// Stand-in for the Facebook SDK's App Invite dialog (com.facebook.share.widget.AppInviteDialog):
// App Invites were discontinued in 2018, so the dialog can never be shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
  public static boolean canShow() {
    return false;
  }

  public static void show(Activity activity, AppInviteContent appInviteContent) {
  }
}
