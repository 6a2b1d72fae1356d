/*
 * Redraws a bitmap through a 4x5 colour matrix taken from Bundle key "e"; createColorMatrixBundle
 * builds that Bundle for callers such as GenericFilter.
 */
package com.ixneren.imagefilters.filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class ColorMatrixFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap bitmap, Bundle params) throws FilterException {
    // A null bitmap yields null rather than a canvas.
    if (bitmap == null) {
      return null;
    }
    FilterCanvas fc = FilterCanvas.forBitmap(bitmap);

    float[] e = params.getFloatArray("e");

    ColorMatrix colorMatrix = new ColorMatrix();
    colorMatrix.set(e);
    Paint p = new Paint();
    // ColorMatrixColorFilter expects 20 floats in row-major order; each output channel is a
    // weighted sum of R, G, B and A plus an offset.
    p.setColorFilter(new ColorMatrixColorFilter(e));
    Matrix matrix = new Matrix();
    Canvas canvas = fc.getCanvas();
    canvas.drawBitmap(bitmap, matrix, p);
    return fc;
  }

  public static Bundle createColorMatrixBundle(float[] e) {
    Bundle b = new Bundle();
    b.putFloatArray("e", e);
    return b;
  }
}
