package com.ixneren.imagefilters.presets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.filters.basic.ColorMatrixFilter;

public class SepiaFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap photo, Bundle params) throws FilterException {
    // params is not read. The usual sepia weights: each channel is a mix of the three, warm
    // channels weighted more, clamped at 255.
    float cmConsts[] = new float[] {
        0.393f, 0.769f, 0.189f, 0f, 0f,
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f,
    };

    Bundle cmParams = ColorMatrixFilter.createColorMatrixBundle(cmConsts);
    return new ColorMatrixFilter().apply(context, photo, cmParams);
  }
}
