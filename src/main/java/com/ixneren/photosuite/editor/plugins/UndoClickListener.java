package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	UndoClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// The tool's color swatch: opens the color dialog.
		owner.showColorDialog();
	}
}
