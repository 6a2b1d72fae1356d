/*
 * Flips the sticker tool's mirrored flag on each click and asks the host to redraw.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final StickerPlugin owner;
	ToggleClickListener(StickerPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.mirrored = !owner.mirrored;
		owner.invalidateHost();
	}
}
