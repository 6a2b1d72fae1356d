/*
 * Loads the stored set of offered package names off the main thread and, only when that set is
 * non-empty, registers the ads object as a receiver for package-added broadcasts. The background
 * step writes ads.trackedPackages before it returns, so the set is already in place when
 * onPostExecute registers the receiver.
 */
package com.ixneren.ads.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ixneren.common.CsvUtils;

class IncentivizedDownloadTask extends AsyncTask<Void, Void, Boolean> {
	final IxnerenAds ads;
	final Context context;
	
	IncentivizedDownloadTask(IxnerenAds ads, Context context) {
		this.ads = ads;
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Lowest priority keeps the preference read and split from competing with foreground
		// threads.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String incentivizedDownloadOfferedApps = prefs.getString("incentivized_download_offered", "");
		ads.trackedPackages = CsvUtils.splitToSet(incentivizedDownloadOfferedApps);
		
		return !ads.trackedPackages.isEmpty();
	}
	
	@Override
	protected void onPostExecute(Boolean isTracking) {
		// Listen for installs only while there are offered packages to track
		if (isTracking) {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
	        filter.addDataScheme("package");
	        context.registerReceiver(ads, filter);
		}
	}

}
