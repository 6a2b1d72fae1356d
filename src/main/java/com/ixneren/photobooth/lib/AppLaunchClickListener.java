/*
 * Click handler that passes the package name from the ApplicationInfo given at construction to the
 * activity's addLaunchAppLog on each click.
 */
package com.ixneren.photobooth.lib;

import android.content.pm.ApplicationInfo;
import android.view.View;

class AppLaunchClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	final ApplicationInfo appInfo;
	
	AppLaunchClickListener(PhotoboothActivity activity,
			ApplicationInfo appInfo) {
		this.activity = activity;
		this.appInfo = appInfo;
	}
	
	@Override
	public void onClick(View view) {
		activity.addLaunchAppLog(appInfo.packageName);
	}
}
