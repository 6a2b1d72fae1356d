/*
 * Handles the feedback dialog's send button. It builds an email subject from the app name and a
 * body that puts the device id and version name before the typed text. It passes them to
 * AppUtils.sendEmail, then runs the fragment's onSent callback if one is set.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DeviceId;

import app.resources3.StringIds;

class SendFeedbackListener implements DialogInterface.OnClickListener {
  final FeedbackDialogFragment fragment;
  final EditText input;
  SendFeedbackListener(FeedbackDialogFragment fragment, EditText input) {
    this.fragment = fragment;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Context context = fragment.getActivity();

    String appName = fragment.getString(StringIds.app_name);
    String title = appName + " Feedback";
    String text = "Support id: " + DeviceId.getDeviceId(fragment.getContext()) + "\n" + "Version: " + AppUtils.getVersionName(fragment.getActivity()) + "\n\n" + input.getText();
    String chooserTitle = "Send feedback...";
    // The recipient is built from the package name, so each app using this code sends to an
    // address of its own.
    String intentData = "feedback+" + AppUtils.getPackageName(fragment.getContext()) + "@mail.example";
    AppUtils.sendEmail(context, title, text, (Uri) null, chooserTitle, intentData);
    if (fragment.onSent != null) {
      fragment.onSent.run();
    }
  }
}
