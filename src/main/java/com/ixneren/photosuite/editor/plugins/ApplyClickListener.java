/*
 * Forwards every click to the text tool's showTextPicker, ignoring which view was clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	final TextToolPlugin owner;
	ApplyClickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.showTextPicker();
	}
}
