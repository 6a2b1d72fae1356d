package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	UndoClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Host undo runs first, then the plugin reloads from the restored state.
		owner.getHost().undo();
		owner.restoreFromUndo();
	}
}
