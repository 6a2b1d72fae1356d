/*
 * Orders stickers by the install time of the pack each one belongs to, newest first.
 * StickerPickerView uses it to sort the sticker list of a single pack page.
 */
package com.ixneren.content.packs.ui;

import android.content.Context;

import com.ixneren.common.android.media.model.Sticker;

import java.util.Comparator;

class StickerRecencyComparator implements Comparator<Sticker> {
	final StickerPickerView pickerView;
	final Context context;

	StickerRecencyComparator(StickerPickerView stickerPickerView,
			Context context2) {
		this.pickerView = stickerPickerView;
		this.context = context2;
	}

	@Override
	public int compare(Sticker o1, Sticker o2) {
		// getRecentTime turns a missing install time into 0, so such stickers sort last.
		long lt1 = pickerView.getRecentTime(context, o1);
		long lt2 = pickerView.getRecentTime(context, o2);
		Long t1 = Long.valueOf(lt1);
		Long t2 = Long.valueOf(lt2);
		// Comparing t2 to t1 reverses the natural order: a sticker from a pack installed at 200
		// comes before one installed at 100.
		return t2.compareTo(t1);
	}
}
