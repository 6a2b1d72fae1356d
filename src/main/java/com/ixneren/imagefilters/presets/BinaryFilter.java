/*
 * Turns the photo into pure black and white in two color-matrix passes. A zero-saturation matrix
 * first gives every channel the pixel's grey value, then a steep second matrix thresholds that
 * value; the canvas made from the photo at the start is returned.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class BinaryFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    FilterCanvas filterCanvas = FilterCanvas.forBitmap(photo);

    // Convert to greyscale first
    ColorMatrix matrix = new ColorMatrix();
    // With saturation 0, Android's ColorMatrix sets every color row to 0.213 R + 0.715 G + 0.072
    // B, so all three channels carry the same grey value into the threshold step.
    matrix.setSaturation(0f);
    
    float cmConsts[] = matrix.getArray();
    ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();

    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // The canvas returned here, and by the second pass, is ignored; both passes receive photo.
    colorMatrixFilter.apply(context, photo, cmParams);
    
    // Push every channel to either 0 or 255 around the mid point
    float veryLow = 1;
    float multi = 255.0f;
    float sub = multi * 128f;

    // Each color row gives C' = 255*C + A - 32640, clamped to 0..255. For an opaque pixel this is
    // 255*C - 32385, so a grey of 127 gives 0 and 128 gives 255. A lower alpha moves the cut up;
    // with A = 0 it takes 129 to reach 255.
    cmConsts = new float[] {
        multi, 0f, 0f, veryLow, -sub,
        0f, multi, 0f, veryLow, -sub,
        0f, 0f, multi, veryLow, -sub,
        0f, 0f, 0f, 1f, 0f,
    };

    cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    new ColorMatrixFilter().apply(context, photo, cmParams);

    return filterCanvas;

  }
}
