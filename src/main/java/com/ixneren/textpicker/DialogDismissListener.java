/*
 * Forwards every dismissal of the bubble dialog to BubblePickerDialog.onDismissed, which reports a
 * cancel and dismisses.
 */
package com.ixneren.textpicker;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
  final BubblePickerDialog dialog;

  DialogDismissListener(BubblePickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
       dialog.onDismissed();
  }
}
