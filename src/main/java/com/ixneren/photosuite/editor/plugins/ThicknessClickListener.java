/*
 * Sets the text tool's alignment to value 2 on each click, ignoring the clicked view.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ThicknessClickListener implements View.OnClickListener {
	final TextToolPlugin owner;
	ThicknessClickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.setTextAlign(2);
	}
}
