/*
 * Shifts colors toward blue with one color-matrix pass of pure offsets and returns the canvas that
 * pass produces.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class CoolFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    // Adds 10 to red and green and 60 to blue, clamped to 0..255: (200, 200, 200) becomes (210,
    // 210, 255), and any blue of 195 or more reaches 255.
    float cmConsts[] = new float[] {
        1f, 0f, 0f, 0f, 10f,
        0f, 1f, 0f, 0f, 10f,
        0f, 0f, 1f, 0f, 60f,
        0f, 0f, 0f, 1f, 0f,
    };

    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
