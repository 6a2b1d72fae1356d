/*
 * Detaches its view from the view's current parent when run; OverlayTip posts it to run after the
 * overlay's fade-out.
 */
package com.ixneren.common.android;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
	final OverlayTip owner;
	final View view;

	RemoveViewRunnable(OverlayTip owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		((ViewGroup)view.getParent()).removeView(view);
	}
}
