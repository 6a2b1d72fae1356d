/*
 * Passes the value chosen in a colour picker dialog straight to the sticker tool's setColor,
 * unchanged.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.ColorPickerDialog;

class IndexSelectedListener implements ColorPickerDialog.OnColorSelectedListener {
	final StickerPlugin owner;
	IndexSelectedListener(StickerPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onColorSelected(int index) {
		owner.setColor(index);
	}
}
