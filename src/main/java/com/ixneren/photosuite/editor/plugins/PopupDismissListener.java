/*
 * Clears the sticker tool's colorPickerDialog field once that dialog is dismissed, so the tool
 * keeps no closed dialog.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final StickerPlugin owner;
	PopupDismissListener(StickerPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.colorPickerDialog = null;
	}
}
