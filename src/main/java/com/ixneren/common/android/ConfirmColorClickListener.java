/*
 * OK-button handler: reads the picker's current color, moves it to the front of the recent colors,
 * hands it to the dialog's listener, then dismisses the dialog, in that order.
 */
package com.ixneren.common.android;

import android.view.View;

class ConfirmColorClickListener implements View.OnClickListener {
  final ColorPickerDialog dialog;
  final ColorPickerView colorView;

  ConfirmColorClickListener(ColorPickerDialog colorPickerDialog, ColorPickerView colorView) {
    this.dialog = colorPickerDialog;
    this.colorView = colorView;
  }

  @Override
  public void onClick(View v) {
    int color = colorView.getColor();
    dialog.addRecentColor(color);
    dialog.listener.onColorSelected(color);
    dialog.dismiss();
  }
}
