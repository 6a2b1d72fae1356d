/*
 * Forwards the integer chosen in a colour picker dialog, unchanged, to the text tool's
 * applyColorToSelection.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.ColorPickerDialog;

class SizePickListener implements ColorPickerDialog.OnColorSelectedListener {
	final TextToolPlugin owner;
	SizePickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onColorSelected(int fontSize) {
		owner.applyColorToSelection(fontSize);
	}
}
