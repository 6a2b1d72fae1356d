/*
 * Image download listener for one sticker in a grid. Success is ignored. On failure it logs only
 * network errors, and only on real pack pages.
 */
package com.ixneren.content.packs.ui;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.content.packs.ui.StickerPickerView.StickerGridAdapter;

class StickerImageCallback implements ImageDownloader.Listener {
	final StickerGridAdapter adapter;
	final Sticker sticker;

	StickerImageCallback(StickerGridAdapter stickerGridAdapter,
			Sticker sticker2) {
		this.adapter = stickerGridAdapter;
		this.sticker = sticker2;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(ImageDownloader.Listener.ErrorType errorType) {
		// Network errors on the "all" and "recent" pages are not logged, and no other error type
		// is logged anywhere. A network error on a pack page is logged as a missing image file,
		// naming the sticker id.
		if (errorType == ImageDownloader.Listener.ErrorType.NETWORK_ERROR && 
				!adapter.packId.equals("all") && !adapter.packId.equals("recent")) {
			LogRegistry.getLogger().logException(new IllegalStateException("Image file gone for sticker ["+sticker.getId()+"]"));
		}
	}
}
