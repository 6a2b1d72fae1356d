/*
 * Runs after every edit of the feedback text: it looks up the dialog's positive button afresh each
 * time and enables it only when the trimmed text is non-empty, so "   " leaves Send disabled.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables Send while the feedback text holds something other than blanks.
 */
class FeedbackTextWatcher implements TextWatcher {
  final FeedbackDialogFragment fragment;
  final AlertDialog alertDialog;

  FeedbackTextWatcher(FeedbackDialogFragment fragment, AlertDialog alertDialog) {
    this.fragment = fragment;
    this.alertDialog = alertDialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    Button sendButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // AlertDialog has no buttons until it is shown, so edits made before then change nothing.
    if (sendButton != null) {
      sendButton.setEnabled(s.toString().trim().length() > 0);
    }
  }
}
