/*
 * Builds a title-less color picker dialog entirely in code, with a square ColorPickerView, a row
 * of recent-color buttons and Cancel/OK buttons. The OK button carries a small bitmap swatch whose
 * canvas, paint, size and stroke width are shared with ColorChangeListener and
 * ColorSwatchClickListener. Picker drags and swatch taps therefore repaint that bitmap through
 * drawSwatch. OK goes through ConfirmColorClickListener, which records the color with
 * addRecentColor, reports it to the listener and dismisses the dialog; Cancel only dismisses.
 * Recent colors come from the RecentColors singleton, and zero entries are filled from a fixed
 * palette.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ColorPickerDialog extends Dialog {

  public static interface OnColorSelectedListener {
    public void onColorSelected(int newColor);
  }

  private int selectedColor;
  OnColorSelectedListener listener;

  /**
   * Fallback colors for empty recent-color slots, used in order; the fill loop in onCreate takes
   * one entry per zero slot, so nine zero slots at most can be filled.
   */
  private static final int[] PALETTE = {0xff000000, 0xff808080, 0xffC0C0C0, 0xffffffff,
      0xff33B5E5, 0xffC58BE2, 0xff99CC00, 0xffffbd21, 0xffff4444};

  public ColorPickerDialog(Context context, int defaultValue, OnColorSelectedListener listener) {
    super(context);
    this.selectedColor = defaultValue;
    this.listener = listener;
  }

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Has to come before setContentView at the end of this method, since window features can't be
    // requested once content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Context context = getContext();

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setGravity(Gravity.CENTER_HORIZONTAL);
    root.setBackgroundColor(0xffeeeeee);
    root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    LinearLayout buttonsContainer = new LinearLayout(context);
    buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
    buttonsContainer.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, (int) DensityUtils.dpToPx(context, 48)));
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) buttonsContainer.getLayoutParams();
    layoutParams.gravity = Gravity.RIGHT;
    buttonsContainer.setLayoutParams(layoutParams);
    int pad = (int) DensityUtils.dpToPx(context, 6);
    buttonsContainer.setPadding(pad, pad, pad, pad);


    // The pressed state is listed first because a StateListDrawable uses the first matching entry;
    // the empty state set matches everything and must stay last as the fallback.
    StateListDrawable okBackground = new StateListDrawable();
    okBackground.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(
        0x20000000));
    okBackground.addState(new int[] {}, new ColorDrawable(0x00000000));

    // Shared by both buttons: width wraps the text and height is fixed at 36dp.
    LinearLayout.LayoutParams bbParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        (int) DensityUtils.dpToPx(context, 36));
    Button okButton = new Button(context);
    okButton.setText(android.R.string.ok);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      okButton.setAllCaps(true);
    }
    okButton.setLayoutParams(bbParams);
    okButton.setBackgroundDrawable(okBackground);
    okButton.setTextColor(0xff009688);
    okButton.setTextSize(14);
    okButton.setTypeface(Typeface.DEFAULT_BOLD);

    // set firstColor swatch
    int size = (int) DensityUtils.spToPx(context, 14);
    // The bitmap is half again as wide as the square that drawSwatch fills. For example, a size of
    // 42 px gives a 63 px wide bitmap whose right 21 px stay transparent, leaving a gap before the
    // button text.
    int width = (int) (size * 1.5f);
    Bitmap bitmap = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    float strokeWidth = 1;
    strokeWidth = DensityUtils.dpToPx(context, strokeWidth);
    // Paints the swatch with the starting color; the listeners created below redraw through this
    // same canvas and then invalidate the OK button.
    drawSwatch(canvas, size, selectedColor, strokeWidth, paint);

    okButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(),
        bitmap), null, null, null);


    StateListDrawable cancelBackground = new StateListDrawable();
    cancelBackground.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(
        0x20000000));
    cancelBackground.addState(new int[] {}, new ColorDrawable(0x00000000));
    Button cancelButton = new Button(context);
    cancelButton.setLayoutParams(bbParams);
    cancelButton.setText(android.R.string.cancel);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      cancelButton.setAllCaps(true);
    }
    cancelButton.setBackgroundDrawable(cancelBackground);
    cancelButton.setTextColor(0xff009688);
    cancelButton.setTextSize(14);

    // Cancel gets its own bitmap, drawn once. The canvas variable still points at the OK bitmap,
    // so listeners never repaint this one and it keeps the starting color.
    bitmap = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
    drawSwatch(new Canvas(bitmap), size, selectedColor, strokeWidth, paint);

    cancelButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(),
        bitmap), null, null, null);

    // end swatch --


    LinearLayout colorContainer = new LinearLayout(context);
    colorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    int padding = (int) DensityUtils.dpToPx(context, 12);
    colorContainer.setPadding(padding, padding, padding, padding);
    colorContainer.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


    ColorPickerView colorPickerView = new ColorPickerView(context, selectedColor);
    int squareSize = (int) DensityUtils.dpToPx(context, 220);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(squareSize, squareSize);
    colorPickerView.setLayoutParams(params);

    // The picker view reports changes through ColorChangeListener, which repaints only the OK
    // swatch.
    colorPickerView.setOnColorChangeListener(
        new ColorChangeListener(this, canvas, size, strokeWidth, paint, okButton));


    // A single table row whose columns shrink and stretch so every recent color gets an equal
    // share of the width.
    TableLayout colorPalette = new TableLayout(context);
    colorPalette.setShrinkAllColumns(true);
    colorPalette.setStretchAllColumns(true);
    colorPalette.setPadding(0, 0, 0, (int) DensityUtils.dpToPx(context, 4));
    colorPalette.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
        (int) DensityUtils.dpToPx(context, 28)));
    pad = (int) DensityUtils.dpToPx(context, 4);
    colorPalette.setPadding(pad, 0, pad, 0);

    TableRow colorRow = new TableRow(context);

    RecentColors recentColors = RecentColors.getInstance(context);
    int[] colors = recentColors.getRecentColors();

    // A zero entry counts as an empty slot, and p advances only on such slots. For example, recent
    // colors [red, 0, 0] become red, black, grey.
    int p = 0;
    for (int i = 0; i < colors.length; i++) {
      int currentColor = colors[i];
      if (currentColor == 0) {
        colors[i] = PALETTE[p++];
      }
    }

    // Each button captures its own color, plus the shared OK-button canvas, so a tap sets the
    // picker and repaints the OK swatch.
    for (int color : colors) {
      Button button = new Button(context);
      button.setBackgroundColor(color);
      button.setOnClickListener(new ColorSwatchClickListener(this, colorPickerView, color,
          canvas, size, strokeWidth, paint, okButton));
      colorRow.addView(button);
    }

    colorPalette.addView(colorRow);

    buttonsContainer.addView(cancelButton);
    buttonsContainer.addView(okButton);

    root.addView(colorContainer);
    colorContainer.addView(colorPickerView);
    root.addView(colorPalette);
    root.addView(buttonsContainer);

    setContentView(root);

    cancelButton.setOnClickListener(new DismissClickListener(this));
    okButton.setOnClickListener(new ConfirmColorClickListener(this, colorPickerView));
  }

  /**
   * Moves color to the front of the recent list and shifts the entries before its old slot right
   * by one, stopping at that slot so later entries stay put. A color not already present pushes
   * the last entry out. For example, [A,B,C,D] with C gives [C,A,B,D], and with E gives [E,A,B,C].
   * RecentColors is then asked to save.
   */
  final void addRecentColor(int color) {
    RecentColors recentColors = RecentColors.getInstance(getContext());

    int[] recentColorsArray = recentColors.getRecentColors();
    int prevColor = color;
    for (int i = 0; i < recentColorsArray.length; i++) {
      int currentColor = recentColorsArray[i];
      recentColorsArray[i] = prevColor;
      if (currentColor == color) {
        // Reached the color's previous slot, so the rest stays in place
        break;
      }
      prevColor = currentColor;
    }

    recentColors.save();
  }

  /**
   * Fills a size by size square at the top left with color, then outlines it in dark grey. The
   * paint's color, style and width are left changed for the caller.
   */
  final void drawSwatch(Canvas canvas, int size, int color, float strokeWidth, Paint paint) {
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(0, 0, size, size, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(0xff333333);
    // Insetting by half the stroke keeps the whole outline inside the square. With a stroke of 2
    // the line is centred at 1 and size-1, so it covers 0 to size.
    float offset = 0.5f * strokeWidth;
    canvas.drawRect(offset, offset, size - offset, size - offset, paint);
  }
}
