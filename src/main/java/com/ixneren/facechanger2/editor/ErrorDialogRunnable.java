/*
 * Shows an alert dialog reporting a failed video render. MakingOfController.showRenderError posts
 * it, so it is built on the UI thread. The message joins a localized failure line, the given error
 * text and the device id in parentheses. A preference flag decides whether a bug-report line and a
 * Send button, handled by ReportClickListener, are added.
 */
package com.ixneren.facechanger2.editor;

import android.app.AlertDialog;
import android.content.res.Resources;

import com.ixneren.common.android.DeviceId;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.MainActivity;

class ErrorDialogRunnable implements Runnable {
	
	final MakingOfController controller;
	final String errorMessage;
	
	ErrorDialogRunnable(MakingOfController controller, String errorMessage) {
		this.controller = controller;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run() {
		MainActivity context = controller.getActivity();
		Resources res = context.getResources();
		
		String errorMsg = res.getString(R.string.vrl_lib_failed_creating_video) +
				"\n"+errorMessage+ " ("+DeviceId.getDeviceId(context)+")";
				
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(res.getString(R.string.error));
		dialogBuilder.setNegativeButton(android.R.string.cancel, null);
		
		// The flag is read on each run, so changing the preference affects the next dialog; when
		// it is false the dialog offers only Cancel.
		final boolean showSendReport = PrefsProvider.getProvider().getBoolean("showSendVideoRenderingReportButton");
		
		if (showSendReport) {
			errorMsg +=  "\n"+ res.getString(R.string.error_bug_report);
			dialogBuilder.setPositiveButton(R.string.send, new ReportClickListener(this, context));
		}
		
		dialogBuilder.setMessage(errorMsg);
		dialogBuilder.show();
	}
}
