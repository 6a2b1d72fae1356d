/*
 * Sizes a FrameLayout so that its height follows from its width. onMeasure first measures to find
 * the width, then measures again with both sides exact, the height being heightPercent of the
 * width. The percentage comes from the height_percent layout attribute in the attribute-reading
 * constructors and defaults to 100.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.resources.Styleables;

public class AspectRatioFrameLayout extends FrameLayout {
	/**
	 * Height as a percentage of the width: 100 gives a square and 50 gives a box half as tall as
	 * it is wide.
	 */
	int heightPercent = 100;

	public AspectRatioFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure once with the width spec so that getMeasuredWidth returns the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		int width = getMeasuredWidth();
		// Multiplying before dividing keeps integer precision, and the result is truncated. A
		// width of 400 at 75 percent gives 300, and a width of 333 at 50 percent gives 166.
		int height = (heightPercent * width) / 100; 
		// The second pass uses EXACTLY for both sides, so the frame and its children are measured
		// at the final width and derived height.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads height_percent and falls back to 100 when the attribute is absent. recycle hands
		// the TypedArray back after use.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.AspectRatioFrameLayout, 0, 0);
		heightPercent = a.getInt(Styleables.AspectRatioFrameLayout_height_percent, 100);
		a.recycle();
	}
	
	/**
	 * This API 21 constructor reads no attributes, so heightPercent keeps its default of 100.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleExtra) {
		super(context, attrs, defStyle, defStyleExtra);
	}
		
}
