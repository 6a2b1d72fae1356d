/*
 * Click handler for the picker's extensions button that reports the picker's current filter type
 * to its selection listener.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

class ExtensionsClickListener implements View.OnClickListener {
	final StickerPickerView pickerView;

	ExtensionsClickListener(StickerPickerView stickerPickerView) {
		this.pickerView = stickerPickerView;
	}
	
	@Override
	public void onClick(View v) {
		pickerView.listener.onStickerTypeSelected(pickerView.type);
	}
}
