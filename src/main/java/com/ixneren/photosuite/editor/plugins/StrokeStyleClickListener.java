/*
 * Sets the text tool's fill mode to STROKE and then opens its colour picker, on every click.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class StrokeStyleClickListener implements View.OnClickListener {
	final TextToolPlugin owner;
	StrokeStyleClickListener(TextToolPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.fillMode = TextToolPlugin.FillMode.STROKE;
		
		owner.showColorPicker();
	}
}
