/*
 * Shows a ColorGridView in an untitled dialog on a light gray, padded background. The caller's
 * listener goes straight to the grid, so picks are reported from the grid's touch handling, and
 * nothing here dismisses the dialog.
 */
package com.ixneren.photosuite.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixneren.common.android.DensityUtils;

public class ColorPickerDialog extends Dialog {

	private int[] colors;
	private boolean showCustomSwatch = false;
	private ColorPickListener listener;
	
	public interface ColorPickListener {
		public void onColorSelected(int colorIndex);
		public void onCustomSwatchSelected();
	}
	
	public ColorPickerDialog(Context context, int[] colors, boolean showCustomColorSwatch, ColorPickListener listener) {
		super(context);
		this.colors = colors;
		this.showCustomSwatch = showCustomColorSwatch;
		this.listener = listener;
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(0xffeeeeee);
		
		int padding = (int) DensityUtils.dpToPx(context, 12);
		linearLayout.setPadding(padding, padding, padding, padding);
		
		// Wrap-content lets the dialog shrink to the grid, which fixed its own size from the color
		// count, plus 12dp of padding on each side.
		LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		linearLayout.setLayoutParams(linearLayoutLayoutParams);
		
		ColorGridView colorGridView = new ColorGridView(context, colors, showCustomSwatch, listener);
		linearLayout.addView(colorGridView);
		
		setContentView(linearLayout);
	}
	
	
	
}
