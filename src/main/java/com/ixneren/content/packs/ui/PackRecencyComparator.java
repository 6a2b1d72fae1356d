/*
 * Orders pack ids newest install first, using the install times that the installer reports.
 * StickerPickerView uses it to order its pack pages and headers.
 */
package com.ixneren.content.packs.ui;

import app.content.unlock.ContentPackInstaller;

import java.util.Comparator;

class PackRecencyComparator implements Comparator<String> {
	final StickerPickerView pickerView;
	final ContentPackInstaller recents;

	PackRecencyComparator(StickerPickerView stickerPickerView,
			ContentPackInstaller installer) {
		this.pickerView = stickerPickerView;
		this.recents = installer;
	}

	@Override
	public int compare(String o1, String o2) {
		Long o1Time = recents.getInstallTime(o1);
		// A pack with no recorded install time counts as 0, so it sorts after every installed
		// pack.
		o1Time = o1Time == null ? 0 : o1Time;
		Long o2Time = recents.getInstallTime(o2);
		o2Time = o2Time == null ? 0 : o2Time;
		// Comparing o2 to o1 gives descending order: for times 200 and 100, the pack with 200
		// comes first.
		return o2Time.compareTo(o1Time);
	}
}
