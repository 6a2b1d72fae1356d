/*
 * Handles confirmation of the text input dialog: stores the trimmed text, rebuilds the text
 * bitmap, marks changes, and shows the align button only for multi-line text.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;
import android.view.View;

class TextInputConfirmListener implements DialogInterface.OnClickListener {
	final TextToolPlugin owner;

	TextInputConfirmListener(TextToolPlugin by) {
		owner = by;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		String t = owner.inputEditText.getText().toString().trim();
		owner.textSpec.setText(t);
		owner.updateTextBitmap();
		owner.setHasChanges(true);
		owner.alignTabButton.setVisibility(t.indexOf('\n') >= 0 ?  View.VISIBLE : View.GONE);
	}
}
