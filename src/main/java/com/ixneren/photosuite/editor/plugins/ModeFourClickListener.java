/*
 * Switches the draw tool to mode 4 and refreshes its toolbar; a click while already in mode 4 does
 * nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeFourClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ModeFourClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.mode != 4) {
			owner.mode = 4;
			owner.updateToolbar();
		}
	}
}
