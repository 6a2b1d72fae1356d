/*
 * Applies two color-matrix passes to the photo with one ColorMatrixFilter instance: first a matrix
 * from FilterOverlayUtils.createSaturationMatrix, then a fixed warm offset. It returns a canvas
 * made from the photo before either pass.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class YolkFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    FilterCanvas filterCanvas = FilterCanvas.forBitmap(photo);

    ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();

    float cmConsts[] = FilterOverlayUtils.createSaturationMatrix(0.7f, 0.3f, -0.1f);
    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // The canvas returned here, and by the second pass, is discarded.
    colorMatrixFilter.apply(context, photo, cmParams);

    // Second pass: red and green +10, blue -60, so a first-pass result of (100, 100, 100) becomes
    // (110, 110, 40). Swapping the two passes would in general change the result, because the
    // offsets would then be fed through the saturation matrix.
    cmConsts = new float[] {
        1f, 0f, 0f, 0f, 10f,
        0f, 1f, 0f, 0f, 10f,
        0f, 0f, 1f, 0f, -60f,
        0f, 0f, 0f, 1f, 0f,
    };

    cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    colorMatrixFilter.apply(context, photo, cmParams);

    return filterCanvas;
  }
}
