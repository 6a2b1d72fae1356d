/*
 * Click handler shared by every pack header: it selects the pack whose id is stored as the clicked
 * view's tag.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final StickerPickerView pickerView;
	
	HeaderClickListener(StickerPickerView stickerPickerView) {
		this.pickerView = stickerPickerView;
	}

	@Override
	public void onClick(View v) {
		pickerView.selectPack((String)v.getTag());
	}
}
