package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.OnColorSelectedListener {
	final DrawPlugin owner;
	ColorPickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onColorSelected(int color) {
		// The swatch shows the new color too; the next stroke uses it.
		owner.color = color;
		owner.colorSwatch.setColor(owner.color);
	}
}
