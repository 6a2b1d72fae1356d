package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	ActionClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// The next touch picks the brush colour from the image.
		owner.applyColor();
	}
}
