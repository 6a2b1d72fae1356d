/*
 * Switches the activity's tab bar to the tab index captured at construction when it runs.
 */
package com.ixneren.photopicker;

class SelectTabRunnable implements Runnable {
	final PhotoPickerActivity activity;
	final int tabIndex;

	SelectTabRunnable(PhotoPickerActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		activity.tabBar.setActiveTab(tabIndex);
	}
}
