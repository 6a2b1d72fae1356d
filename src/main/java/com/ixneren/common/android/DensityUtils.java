/*
 * Converts between dp, sp and pixels with the display metrics of the context's resources: density
 * for dp, and scaledDensity, which includes the user's font scale, for sp.
 */
package com.ixneren.common.android;

import android.content.Context;

public class DensityUtils {

  public static float dpToPx(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public static float spToPx(Context context, float sp) {
    return sp * context.getResources().getDisplayMetrics().scaledDensity;
  }

  public static float pixelsToDp(Context context, float px) {
    return px / context.getResources().getDisplayMetrics().density;
  }
}
