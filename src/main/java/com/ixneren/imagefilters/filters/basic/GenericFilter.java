/*
 * Runs up to four optional stages on a bitmap, each switched on by a flag in the
 * GenericFilterParams stored under Bundle key "e". The stages are a saturation, contrast and
 * brightness matrix, a caller-supplied secondary matrix, a radial vignette and a named overlay.
 * The matrix and vignette stages call ColorMatrixFilter and GradientFilter with the same input
 * bitmap and do not keep the FilterCanvas they return. Only the overlay is drawn onto the canvas
 * this method returns.
 */
package com.ixneren.imagefilters.filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.presets.FilterOverlayUtils;

public class GenericFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap bitmap, Bundle params)
      throws FilterException {
    GenericFilterParams genericFilterParams = (GenericFilterParams) params.getParcelable("e");
    ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();
    FilterCanvas canvas = FilterCanvas.forBitmap(bitmap);

    if (genericFilterParams.colorSettingsEnabled) {
      float[] colorMatrix = FilterOverlayUtils.createSaturationMatrix(genericFilterParams.saturation,
                                                              genericFilterParams.contrast,
                                                              genericFilterParams.brightness);

      colorMatrixFilter.apply(context,
                              bitmap,
                              ColorMatrixFilter.createColorMatrixBundle(colorMatrix));
    }

    if (genericFilterParams.secondaryMatrixEnabled) {
      float[] colorMatrix = genericFilterParams.secondaryMatrix;

      colorMatrixFilter.apply(context,
                              bitmap,
                              ColorMatrixFilter.createColorMatrixBundle(colorMatrix));
    }

    if (genericFilterParams.vignetteEnabled) {
      GradientFilter gradientFilter = new GradientFilter();
      // vignetteRadius is a fraction of the bitmap width; the colours and positions feed a
      // RadialGradient centred on the image.
      gradientFilter.apply(context, bitmap, GradientFilter.createGradientBundle(genericFilterParams.vignetteRadius,
                                                                                genericFilterParams.vignetteColors,
                                                                                genericFilterParams.vignettePositions));
    }

    if (genericFilterParams.overlayEnabled) {
      FilterOverlayUtils.drawNamedOverlay(canvas.getCanvas(), context, genericFilterParams.overlayBitmapUri, bitmap.getWidth(), bitmap.getHeight(), genericFilterParams.overlayAlpha);
    }

    return canvas;
  }

  /**
   * Pairs with apply, which reads the params back from the same "e" key.
   */
  public static Bundle createBundle(GenericFilterParams params) {
    Bundle b = new Bundle();
    b.putParcelable("e", params);
    return b;
  }
}
