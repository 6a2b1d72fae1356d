/*
 * Click handler that selects the face slot at the parent holder's position, reading the position
 * at click time rather than when the listener is built.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

class NestedHolderClickListener implements View.OnClickListener {
	final PhotoboothActivity.FaceViewHolder parentHolder;
	final PhotoboothActivity activity;
	
	NestedHolderClickListener(PhotoboothActivity.FaceViewHolder parentHolder,
			PhotoboothActivity activity) {
		this.parentHolder = parentHolder;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		parentHolder.activity.onFaceSlotSelected(parentHolder.position);
	}
}
