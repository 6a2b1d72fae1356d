/*
 * Redraws the OK button's color swatch each time the picker view reports a new color. It paints
 * into the canvas, paint and size that ColorPickerDialog.onCreate built for that button, then
 * invalidates the button so the changed bitmap is shown.
 */
package com.ixneren.common.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Button;

class ColorChangeListener implements ColorPickerView.OnColorChangeListener {
  final ColorPickerDialog dialog;
  final Canvas canvas;
  final int size;
  final float strokeWidth;
  final Paint paint;
  final Button button;

  ColorChangeListener(ColorPickerDialog colorPickerDialog, Canvas canvas, int size,
      float strokeWidth, Paint paint, Button okButton) {
    this.dialog = colorPickerDialog;
    this.canvas = canvas;
    this.size = size;
    this.strokeWidth = strokeWidth;
    this.paint = paint;
    this.button = okButton;
  }

  @Override
  public void onColorChanged(int color) {
    dialog.drawSwatch(canvas, size, color, strokeWidth, paint);
    button.invalidate();
  }
}
