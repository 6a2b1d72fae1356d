/*
 * Builds one matrix with FilterOverlayUtils.createSaturationMatrix, passing 0 for all three
 * arguments, and runs it in a single ColorMatrixFilter pass.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class BlackAndWhiteFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    float cmConsts[] = FilterOverlayUtils.createSaturationMatrix(0.00f, 0.0f, 0.0f);
    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // The canvas ColorMatrixFilter returns goes straight back to the caller, and params is not
    // read.
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
