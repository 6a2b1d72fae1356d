/*
 * Inverts a photo's colours by running ColorMatrixFilter with a fixed 4x5 matrix.
 */
package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class NegativeFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    // params is not read. Each colour channel becomes 255 minus itself; alpha is kept.
    float cmConsts[] = new float[] {
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f,
    };

    // Packs the 20 values, one row per output channel (R, G, B, A), into the parameters
    // ColorMatrixFilter reads.
    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    // For example, a pixel (200, 30, 0, 128) comes out as (55, 225, 255, 128).
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
