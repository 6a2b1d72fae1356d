/*
 * Keeps the header strip in step with the pager: when a page is selected, the header at the same
 * index is marked selected. The two scroll callbacks are left empty.
 */
package com.ixneren.content.packs.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
	final StickerPickerView pickerView;

	StickerPageChangeListener(StickerPickerView stickerPickerView) {
		this.pickerView = stickerPickerView;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Header children are added in the same order as pageKeys, so page index i maps to header
		// child i: page 0 is "all", page 1 is "recent".
		View newHeader = pickerView.headerContainer.getChildAt(arg0);
		pickerView.selectHeader(newHeader);
	}
}
