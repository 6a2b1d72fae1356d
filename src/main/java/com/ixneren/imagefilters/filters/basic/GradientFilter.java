/*
 * Paints a radial gradient centred on the bitmap over the whole bitmap. The radius fraction,
 * colours and positions come from Bundle keys "a", "b" and "c", which createGradientBundle fills.
 */
package com.ixneren.imagefilters.filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;

import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;

public class GradientFilter implements ImageFilter {
  @Override
  public FilterCanvas apply(Context context, Bitmap bitmap, Bundle params) throws FilterException {
    FilterCanvas fc = FilterCanvas.forBitmap(bitmap);
    Canvas canvas = fc.getCanvas();

    float radiusFraction = params.getFloat("a");
    int[] gradientArray = params.getIntArray("b");
    float[] positionArray = params.getFloatArray("c");

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The radius scales with width only: 0.75 on an 800x600 bitmap gives 600 px, which reaches
    // past the top and bottom edges.
    float r = radiusFraction * width;
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setStyle(Paint.Style.FILL);
    // Null positions space the colours evenly; otherwise there must be one position per colour.
    // CLAMP repeats the last colour beyond r.
    p.setShader(new RadialGradient(width/2, height/2, r, gradientArray, positionArray, Shader.TileMode.CLAMP));
    canvas.drawRect(0, 0, width, height, p);

    return fc;
  }

  public static Bundle createGradientBundle(float radiusFraction, int[] gradientArray, float[] positionArray) {
    Bundle p = new Bundle();
    p.putFloat("a", radiusFraction);
    p.putIntArray("b", gradientArray);
    p.putFloatArray("c", positionArray);
    return p;
  }
}
