/*
 * Runs one color-matrix pass built by FilterOverlayUtils.createSaturationMatrix with the arguments
 * 0.0, -0.2 and 0.3, and returns the canvas that pass produces.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class GreyFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    float cmConsts[] = FilterOverlayUtils.createSaturationMatrix(0.0f, -0.2f, 0.3f);
    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // params is ignored; only the three fixed arguments above shape the result.
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
