/*
 * Sets the text tool's fill mode to FILL, then opens its colour picker, on each click.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class FillStyleClickListener implements View.OnClickListener {
	final TextToolPlugin owner;
	FillStyleClickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.fillMode = TextToolPlugin.FillMode.FILL;
		owner.showColorPicker();
	}
}
