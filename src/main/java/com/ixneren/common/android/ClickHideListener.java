/*
 * Any click on the attached view calls execute(true) on the given OverlayTip controller.
 */
package com.ixneren.common.android;

import android.view.View;

class ClickHideListener implements View.OnClickListener {
	 final OverlayTip controller;
	
	ClickHideListener(OverlayTip controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		controller.execute(true);
	}
};
