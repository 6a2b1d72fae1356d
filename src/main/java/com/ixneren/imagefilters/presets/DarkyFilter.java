/*
 * Darkens the photo with one color-matrix pass that subtracts a fixed amount from each color
 * channel, and returns the canvas that pass produces.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class DarkyFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    // Subtracts 60 from red, green and blue and leaves alpha alone; results below 0 clamp to 0, so
    // (50, 100, 255) becomes (0, 40, 195), and any channel at 60 or less ends at 0.
    float cmConsts[] = new float[] {
        1f, 0f, 0f, 0f, -60f,
        0f, 1f, 0f, 0f, -60f,
        0f, 0f, 1f, 0f, -60f,
        0f, 0f, 0f, 1f, 0f,
    };

    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
