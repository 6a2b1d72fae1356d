/*
 * Clears the text tool's color picker dialog reference whenever that dialog is dismissed, so the
 * tool holds no closed dialog.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final TextToolPlugin owner;

	DialogDismissListener(TextToolPlugin by) {
		owner = by;
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		owner.colorPickerDialog = null;
	}
}
