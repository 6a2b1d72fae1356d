/*
 * Handles a tap on one recent-color button. It moves the picker view to that button's fixed color,
 * repaints the OK button's swatch through the dialog's shared canvas and paint, and invalidates
 * the OK button so the new swatch shows. The dialog stays open; confirming still needs OK.
 */
package com.ixneren.common.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

class ColorSwatchClickListener implements View.OnClickListener {
  final ColorPickerDialog dialog;
  final ColorPickerView colorView;
  final int color;
  final Canvas canvas;
  final int size;
  final float strokeWidth;
  final Paint paint;
  final Button button;

  ColorSwatchClickListener(ColorPickerDialog colorPickerDialog, ColorPickerView colorView,
      int color, Canvas canvas, int size, float strokeWidth, Paint paint, Button okButton) {
    this.dialog = colorPickerDialog;
    this.colorView = colorView;
    this.color = color;
    this.canvas = canvas;
    this.size = size;
    this.strokeWidth = strokeWidth;
    this.paint = paint;
    this.button = okButton;
  }

  @Override
  public void onClick(View v) {
    colorView.setColor(color);
    dialog.drawSwatch(canvas, size, color, strokeWidth, paint);
    button.invalidate();
  }
}
