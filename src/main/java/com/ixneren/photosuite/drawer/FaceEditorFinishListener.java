/*
 * Click handler that finishes the face editor promo activity it was built with.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class FaceEditorFinishListener implements View.OnClickListener {
	
	final FaceEditorPromoActivity activity;
	
	FaceEditorFinishListener(final FaceEditorPromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
