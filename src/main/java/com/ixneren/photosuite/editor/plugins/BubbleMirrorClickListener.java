/*
 * Flips the text tool's bubble-mirror flag on each click and rebuilds the text bitmap so the
 * change shows.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class BubbleMirrorClickListener implements View.OnClickListener {
	final TextToolPlugin owner;
	BubbleMirrorClickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.textSpec.setBubbleMirror(!owner.textSpec.isBubbleMirror());
		owner.updateTextBitmap();
	}
}
