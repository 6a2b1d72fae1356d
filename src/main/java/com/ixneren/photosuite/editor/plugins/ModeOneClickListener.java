/*
 * Switches the draw tool to mode 1, refreshes its toolbar and invalidates the host view; nothing
 * happens when already in mode 1.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ModeOneClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.mode != 1) {
			owner.mode = 1;
			owner.updateToolbar();
			owner.getHost().invalidate();
		}
		
	}
}
