/*
 * Handles the Send button of the render error dialog by asking AppUtils.sendEmail for a report
 * message. The body carries the device id and the app version name, so the report can be matched
 * to the id shown in the dialog.
 */
package com.ixneren.facechanger2.editor;

import android.content.DialogInterface;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DeviceId;

import java.io.File;

class ReportClickListener implements DialogInterface.OnClickListener {
	
	final android.support.v4.app.FragmentActivity activity;
	final ErrorDialogRunnable owner;
	
	ReportClickListener(ErrorDialogRunnable owner, android.support.v4.app.FragmentActivity activity) {
		this.activity = activity;
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.sendEmail(activity, "FC2 report: failed rendering",
				"error id: "+DeviceId.getDeviceId(activity)+"\nVersion: "+AppUtils.getVersionName(activity), null, "Send report...", "bugs@support.example");
		
	}
}
