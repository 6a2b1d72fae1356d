/*
 * Classifies the device as a tablet when the screen's smaller side is at least 600 dp, and picks a
 * panel size from that. Both values are computed on the first call and cached in static fields.
 */
package com.cyleno.common.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenInfo {
    private static boolean isTablet;
    private static boolean initialized;
    private static int panelSizePx;

    public static boolean isTablet(Context context) {
        initScreenInfo(context);
        return isTablet;
    }

    private static void initScreenInfo(Context context) {
        // Later calls reuse the cached values, even if given a different context.
        if (initialized) {
            return;
        }

        int smallerSide;

        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // API 13 and later use getSize; older versions read width and height separately.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            defaultDisplay.getSize(size);
            smallerSide = Math.min(size.x, size.y);
        } else {
            smallerSide = Math.min(defaultDisplay.getWidth(), defaultDisplay
                    .getHeight());
        }

        // At density 2.0 the threshold is 1200 px, so a 1080x1920 screen (smaller side 1080) is
        // not a tablet.
        isTablet = smallerSide >= (int) dpToPx(context, 600);
        // 90 dp on tablets and 50 dp otherwise, which is 180 or 100 px at density 2.0.
        panelSizePx = (int) dpToPx(context, isTablet ? 90 : 50);
        initialized = true;
    }

    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
