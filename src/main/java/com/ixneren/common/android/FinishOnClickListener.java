/*
 * Click listener that closes the RateAppDialogActivity it was built with whenever the clicked view
 * is tapped.
 */
package com.ixneren.common.android;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final RateAppDialogActivity activity;

	FinishOnClickListener(RateAppDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
