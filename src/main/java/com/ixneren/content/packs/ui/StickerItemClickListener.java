/*
 * Handles a tap on a sticker in a grid page. It moves the sticker to the front of the picker's
 * recent list and records the use in the pack store, which it saves in the background. It then
 * refreshes the recent page's adapter and passes the sticker to the picker's listener.
 */
package com.ixneren.content.packs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.content.packs.ui.StickerPickerView.StickerGridAdapter;
import com.ixneren.content.packs.ui.StickerPickerView.StickerPagerAdapter;

class StickerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final StickerPagerAdapter pagerAdapter;
	final StickerGridAdapter gridAdapter;

	StickerItemClickListener(StickerPagerAdapter stickerPagerAdapter,
			StickerGridAdapter stickerGridAdapter) {
		this.pagerAdapter = stickerPagerAdapter;
		this.gridAdapter = stickerGridAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Sticker selectedSticker = gridAdapter.getStickerAt(position);
		// The tap is ignored if the position holds no sticker or the tapped view has no tag.
		if (selectedSticker != null && view.getTag() != null) {
			// Removing before inserting at 0 keeps each sticker in the list only once, provided
			// Sticker equality matches.
			pagerAdapter.pickerView.recentStickers.remove(selectedSticker);
			pagerAdapter.pickerView.recentStickers.add(0, selectedSticker);
			
			pagerAdapter.pickerView.packStore.markRecentlyUsed(selectedSticker.getId());
			pagerAdapter.pickerView.packStore.saveInBackground(pagerAdapter.context);

			// lastAdapter is the grid built for page 1, the "recent" page. That grid shares the
			// recentStickers list, so notifying it shows the new order.
			if (pagerAdapter.lastAdapter != null) {
				pagerAdapter.lastAdapter.notifyDataSetChanged();
			}
			pagerAdapter.pickerView.listener.onStickerSelected(selectedSticker);
		}
	}
}
