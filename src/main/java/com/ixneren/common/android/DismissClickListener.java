/*
 * Cancel-button handler that dismisses the color picker dialog without recording or reporting any
 * color.
 */
package com.ixneren.common.android;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final ColorPickerDialog dialog;

  DismissClickListener(ColorPickerDialog colorPickerDialog) {
    this.dialog = colorPickerDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
