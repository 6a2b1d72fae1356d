/*
 * Disables the dialog's send button each time the dialog is shown. An AlertDialog's buttons exist
 * only once it is shown, which is why this runs here rather than in the builder.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class FeedbackDialogShowListener implements DialogInterface.OnShowListener {
  final FeedbackDialogFragment fragment;

  FeedbackDialogShowListener(FeedbackDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    AlertDialog alertDialog = (AlertDialog) dialogInterface;
    Button sendButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // getButton returns null when the dialog has no positive button.
    if (sendButton != null) {
      sendButton.setEnabled(false);
    }
  }
}
