package com.ixneren.common.android;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
	 final OverlayTip controller;
	
	TouchHideListener(OverlayTip controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ignore touches during the first 600ms after the tip was shown
		long delta = System.currentTimeMillis() - controller.shownAtMillis;
		if (delta > 600L) {
			controller.execute(true);
		}

		// Every touch is consumed, including those inside the first 600 ms.
		return true;
	}
};
