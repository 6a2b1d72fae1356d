/*
 * Receives choices from the share sheet that ShareIntentTask builds. The gallery item only records
 * the choice and marks the label and button as saved, since the background task already copied the
 * video. An app choice points the share intent at that component and starts it.
 */
package com.ixneren.facechanger2.editor;

import android.content.Intent;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.ShareSheet;
import com.ixneren.common.android.KpiAnalyticsHolder;
import com.ixneren.facechanger2.R;

class ShareTargetListener implements ShareSheet.ShareTargetListener {
	
	final ShareIntentTask task;
	final Intent intent;
	
	ShareTargetListener(ShareIntentTask task, Intent intent) {
		this.task = task;
		this.intent = intent;
	}
	
	@Override
	public void onCustomViewClicked(int pos) {
		AnalyticsFactory.getAnalytics().trackEvent("makingOfVideoShareUsing", "gallery");
		KpiAnalyticsHolder.getAnalytics().logShare("save", "video");
		AppUtils.showToast(task.context, R.string.video_copied_to_gallery);
		task.controller.saveLabel.setText(R.string.saved_to_gallery_short);
		task.controller.saveButton.setState(SaveButton.State.SAVED);
	}
	
	@Override
	public void onActivitySelected(String appPackage, String appClass) {
		// Makes the shared intent explicit, so it opens the picked component without a system
		// chooser.
		intent.setClassName(appPackage, appClass);
		AnalyticsFactory.getAnalytics().trackEvent("makingOfVideoShareUsing", appPackage);
		task.startShareActivity(intent);
		
		KpiAnalyticsHolder.getAnalytics().logShare(appPackage, "video");
	}
}
