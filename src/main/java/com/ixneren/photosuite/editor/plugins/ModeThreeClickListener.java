/*
 * Switches the draw tool to mode 3 and refreshes its toolbar, skipping both when mode 3 is already
 * set.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeThreeClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ModeThreeClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.mode != 3) {
			owner.mode = 3;
			owner.updateToolbar();
		}
	}
}
