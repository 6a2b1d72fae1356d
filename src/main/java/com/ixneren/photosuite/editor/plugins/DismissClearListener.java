/*
 * Nulls the draw tool's colorDialog field whenever that dialog is dismissed, dropping its
 * reference to the closed dialog.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
	final DrawPlugin owner;
	DismissClearListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.colorDialog = null;
		
	}
}
