/*
 * Runs one color-matrix pass built by FilterOverlayUtils.createSaturationMatrix with the arguments
 * 1.2, 0.1 and 0.1, and returns the canvas that pass produces.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class FreshFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {

    float cmConsts[] = FilterOverlayUtils.createSaturationMatrix(1.2f, 0.1f, 0.1f);
    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // params is not read, so every call uses the same fixed arguments.
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
