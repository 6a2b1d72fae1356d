package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.OnColorSelectedListener {
	final DrawPlugin owner;
	ColorPickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onColorSelected(int color) {
		// The paint is updated too, so the next stroke uses the new color.
		owner.color = color;
		owner.colorPaint.setColor(owner.color);
	}
}
