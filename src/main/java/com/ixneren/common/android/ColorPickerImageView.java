/*
 * Shows a ColorWheelDrawable as the view's image and passes colors to it. Each constructor calls
 * initDrawable after the superclass constructor, so the drawable exists before setColor can be
 * called.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorPickerImageView extends ImageView {
	/**
	 * Created once per view in initDrawable and also installed as the image drawable.
	 */
	private ColorWheelDrawable colorDrawable;
	
	public ColorPickerImageView(Context context) {
		super(context);
		initDrawable(context);
	}

	/**
	 * Replaces any drawable that the superclass constructor set from XML attributes.
	 */
	private void initDrawable(Context context) {
		colorDrawable = new ColorWheelDrawable(context);
		setImageDrawable(colorDrawable);
	}
	
	/**
	 * Forwards the color to the drawable through setFillColor without storing it in the view.
	 */
	public void setColor(int color) {
		colorDrawable.setFillColor(color);
	}
	
	public ColorPickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawable(context);
	}

	public ColorPickerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawable(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ColorPickerImageView(Context context, AttributeSet attrs, int defStyle, int defStyleErr) {
		super(context, attrs, defStyle, defStyleErr);
		initDrawable(context);
	}

}
