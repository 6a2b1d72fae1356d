/*
 * Brings the selected pack header into focus. It scans the header container for the child whose
 * tag equals the picker's selectedTag, calls requestChildFocus on it, and stops at the first
 * match.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

class ScrollToSelectedRunnable implements Runnable {
	final StickerPickerView pickerView;

	ScrollToSelectedRunnable(StickerPickerView stickerPickerView) {
		this.pickerView = stickerPickerView;
	}

	@Override
	public void run() {
		for (int i = 0; i < pickerView.headerContainer.getChildCount(); i++) {
			View currentView = pickerView.headerContainer.getChildAt(i);
			if (currentView.getTag().equals(pickerView.selectedTag)) {
				pickerView.headerContainer.requestChildFocus(currentView, currentView);
				return;
			}
		}
	}
}
