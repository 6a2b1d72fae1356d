/*
 * getFps returns 1000 divided by the milliseconds since its previous call and then records the
 * current time, so calls 16 ms apart give 62.5.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Paint;

/**
 * Computes the frame rate from the time between successive calls.
 */
public class FpsCounter {

    private float padding;
    private float textHeight;
    private Paint paint;
    private long lastFrameTime;

    public FpsCounter(Context context) {

        lastFrameTime = 0;
        paint = new Paint();


        paint.setTextSize(DensityUtils.dpToPx(context, 18f));

        padding = 20;
        textHeight = TextLayouts.getVerticalTextY(20f, 20f, TextLayouts.TextAlignment.TOP, paint);
    }

    public float getFps() {
        long nowTime = System.currentTimeMillis();
        
        // The first call measures from time zero and gives a value near zero. Two calls in the
        // same millisecond give Infinity, because float division by zero does not throw.
        float fps = 1000f/(nowTime - lastFrameTime);
        
        lastFrameTime = nowTime;
        return fps;
    }
}
