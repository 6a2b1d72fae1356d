/*
 * Switches the draw tool to mode 5 and refreshes its toolbar, doing nothing when that mode is
 * already active.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeFiveClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ModeFiveClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.mode != 5) {
			owner.mode = 5;
			owner.updateToolbar();
		}
	}
}
