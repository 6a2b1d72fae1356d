/*
 * Puts the draw tool in mode 2 and refreshes its toolbar; repeated clicks in mode 2 change
 * nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ModeTwoClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.mode != 2) {
			owner.mode = 2;
			owner.updateToolbar();
		}
	}
}
