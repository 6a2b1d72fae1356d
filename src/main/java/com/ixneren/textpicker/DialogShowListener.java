/*
 * Runs once the bubble AlertDialog is shown and replaces the cancel button's click handling with a
 * CancelClickListener, so cancel goes through onDismissed.
 */
package com.ixneren.textpicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {

  final BubblePickerDialog dialog;
  final AlertDialog alertDialog;

  DialogShowListener(BubblePickerDialog dialog, AlertDialog alertDialog) {
    this.dialog = dialog;
    this.alertDialog = alertDialog;
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    // getButton returns the button only after the dialog has been shown, which is why this runs in
    // onShow.
    Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

    negative.setOnClickListener(new CancelClickListener(this));
  }
}
