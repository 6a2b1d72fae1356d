/*
 * A FrameLayout that is always square, with its height forced equal to whatever width it measures
 * to.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class HeightAsWidthFrameLayout extends FrameLayout {
    public HeightAsWidthFrameLayout(Context context) {
        super(context);
    }

    public HeightAsWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightAsWidthFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeightAsWidthFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass uses the width spec for both axes just to learn the width. The second pass
        // fixes both sides at exactly that width. For example, a 300px width yields a 300×300
        // layout whatever the height spec said.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY));
    }
}
