/*
 * Click handler that closes the promo activity it was built with.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class FaceChanger2FinishListener implements View.OnClickListener {
	
	final FaceChanger2PromoActivity activity;
	
	FaceChanger2FinishListener(final FaceChanger2PromoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
