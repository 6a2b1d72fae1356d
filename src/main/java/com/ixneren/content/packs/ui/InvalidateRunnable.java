/*
 * Runnable that redraws a sticker image view by invalidating it when run.
 */
package com.ixneren.content.packs.ui;

class InvalidateRunnable implements Runnable {
	final StickerImageView view;

	InvalidateRunnable(StickerImageView stickerImageView) {
		this.view = stickerImageView;
	}
	
	@Override
	public void run() {
		view.invalidate();
	}
}
