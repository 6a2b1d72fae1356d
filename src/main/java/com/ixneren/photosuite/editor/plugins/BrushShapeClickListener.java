/*
 * Maps the clicked brush-shape view to one of the draw tool's shared brush objects and its
 * matching toolbar icon, then returns the tool to mode 0 and refreshes its toolbar.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

import app.photosuite.resources.R;

class BrushShapeClickListener implements View.OnClickListener {
	final DrawPlugin owner;
	BrushShapeClickListener(DrawPlugin owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so one listener can serve all four shape buttons.
		int id = v.getId();
			
			if(id == R.id.brush_circle) {
				owner.brush = DrawPlugin.circleBrush;
				owner.shapeModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_brush_circle, 0, 0);
				
			} else if(id ==  R.id.brush_diag1) {
				owner.brush = DrawPlugin.diagBrush;
				owner.shapeModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_brush_diag1, 0, 0);
				
			} else if(id == R.id.brush_blur1) {
				owner.brush = DrawPlugin.blurBrush;
				owner.shapeModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_brush_circle_blur1, 0, 0);
				
			} else if(id == R.id.brush_blur2) {
				owner.brush = DrawPlugin.softBrush;
				owner.shapeModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_brush_circle_blur2, 0, 0);
				
			}
			// The mode and toolbar reset also run when the id matches no branch, leaving the brush
			// unchanged.
			owner.mode = 0;
			owner.updateToolbar();
		
		
	}
}
