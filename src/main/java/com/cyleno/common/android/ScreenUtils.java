package com.cyleno.common.android;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * The height of the activity's display, in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The value follows the current rotation, so the height changes when the device turns.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
