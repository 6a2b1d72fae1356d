/*
 * Thresholds each color channel of the photo with one color-matrix pass, then draws a drawable
 * overlay at 0.33 alpha onto a canvas made from the same bitmap and returns that canvas.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.DrawableIds;
import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class AndyFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    FilterCanvas filterCanvas = FilterCanvas.forBitmap(photo);

    ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();

    // In Android's 4x5 row-major color-matrix layout each color row gives C' = 180*C + A - 32640,
    // clamped to 0..255, and alpha is left unchanged. For an opaque pixel that is 180*C - 32385: C
    // = 179 gives 0, 180 gives 15, 181 gives 195, and 182 or more gives 255.
    float cmConsts[] = new float[]{
        180f, 0f, 0f, 1f, -128 * 255f,
        0f, 180f, 0f, 1f, -128 * 255f,
        0f, 0f, 180f, 1f, -128 * 255f,
        0f, 0f, 0f, 1f, 0f,
    };

    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // The canvas this call returns is discarded; the method hands back filterCanvas, which was
    // created from photo before this pass.
    colorMatrixFilter.apply(context, photo, cmParams);

    // Drawn after the color pass, sized to the photo's width and height, at 0.33 alpha.
    FilterOverlayUtils.drawResourceOverlayWithAlpha(filterCanvas.getCanvas(), context, DrawableIds.image_filter_overlay_andy, photo.getWidth(), photo.getHeight(), 0.33f);

    return filterCanvas;
  }
}
