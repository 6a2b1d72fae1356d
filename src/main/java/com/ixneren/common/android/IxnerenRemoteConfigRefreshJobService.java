/*
 * Runs as a dispatched job whose start hands the work and its parameters to a
 * RemoteConfigRefreshThread. refreshRemotePrefs compares the remote file's last-modified time with
 * the time of the previous refresh and only then calls loadRemotePrefs, which downloads the text
 * and writes each line as a string pref. Any failure is logged and reported as false, leaving the
 * stored refresh time unchanged.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.ixneren.common.HttpUtils;

import java.io.IOException;
import java.util.Scanner;

/**
 * Downloads the remote config file and stores its key=value lines in the app's "remotePrefs" shared prefs.
 */
public class IxnerenRemoteConfigRefreshJobService extends JobService {
    static final String logTag = "IxnerenRemoteConfigRefreshJobService";
    
	/**
	 * Returning true asks the dispatcher to reschedule the job if it is stopped before it
	 * finishes.
	 */
	@Override
    public boolean onStopJob(JobParameters params) {
		Logger.flush();
        return true;
    }
	
    /**
     * Returning true tells the dispatcher the work is still going on in the started thread.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
    	RemoteConfigRefreshThread thread = new RemoteConfigRefreshThread(this, "IxnerenRemoteConfigRefreshJobServiceThread", params);
    	thread.start();
        return true;
    }
    
    /**
     * Packs the two flags into a two-entry Bundle under the keys "kudc" and "kilmt".
     */
    public static Bundle buildExtras(boolean keepUserDataClean, boolean keepIncreasedLimits) {
    	Bundle extras = new Bundle(2);
    	extras.putBoolean("kudc", keepUserDataClean);
    	extras.putBoolean("kilmt", keepIncreasedLimits);
    	return extras;
    }
    
    protected boolean refreshRemotePrefs(String ixnerenRemoteConfigFilePath, boolean overrideOfflineSettings) {
    	Logger.flush();
    	
    	Context appContext = getApplicationContext();
    	
		try {
			SharedPreferences prefs = appContext.getSharedPreferences("remotePrefs", Context.MODE_PRIVATE);
			
			// A missing timestamp reads as 0, so the first run refreshes for any non-negative
			// server time; later runs refresh only when the server time is at least the stored
			// one, unless overrideOfflineSettings forces it.
			long lastRefreshTime = prefs.getLong("IXNEREN_LAST_REMPREF_REFRESH_TIME", 0L);
			long remotePrefsLifetime = HttpUtils.getLastModified(ixnerenRemoteConfigFilePath, AppUtils.getCookie(appContext, "rpb.getlastmodified"));
			if (overrideOfflineSettings || remotePrefsLifetime >= lastRefreshTime) {
				Logger.info(logTag, "running remotePrefs refresh");
				loadRemotePrefs(ixnerenRemoteConfigFilePath, prefs);
				SharedPreferences.Editor editor = prefs.edit();
				// The timestamp is written only after loadRemotePrefs returns, so a failed load
				// leaves it untouched and the next run tries again.
				editor.putLong("IXNEREN_LAST_REMPREF_REFRESH_TIME", System.currentTimeMillis());
				editor.commit();
			} else {
				Logger.info(logTag, "Not refreshing remote prefs, as server prefs did not change");
			}
			return true;
		} catch (Throwable e) {
			Logger.warn(logTag, "error refreshing prefs", e);
		}
		return false;
	}
    
    private void loadRemotePrefs(String ixnerenRemoteConfigFilePath, SharedPreferences prefs) throws IOException {
		Logger.dump("refreshing remote prefs.");
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			throw new IOException("offline");
		}
		// The fetched text is parsed as key=value lines.
		byte[] tempBuffer = new byte[8129];
		Logger.info(logTag, "Reading: " + ixnerenRemoteConfigFilePath);
		String pref = HttpUtils.fetch(ixnerenRemoteConfigFilePath, null, 30000, 30000, tempBuffer);
		Scanner scanner = new Scanner(pref);
		SharedPreferences.Editor editor = prefs.edit();
		
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine().trim();
			if (line.startsWith("#") || line.length() == 0) {
				continue;
			}
			
			int equalsIndex = line.indexOf('=');
			// Index 0 means an empty key and -1 means no '='; either aborts the whole load, and
			// since apply is never reached, none of the lines already put are saved.
			if (equalsIndex <= 0) {
				throw new IOException("Illegal line: " + line);
			}
			
			String key = line.substring(0,  equalsIndex).trim();
			// Only the first '=' splits, so "url=a=b" stores "a=b" under "url", and "k=" stores an
			// empty string; keys absent from the file keep their old values.
			String value = line.substring(equalsIndex + 1).trim();
			editor.putString(key, value);
			Logger.info(logTag, "updating " + key + " = " + value);
		}
		
		editor.apply();
	}
	
}
