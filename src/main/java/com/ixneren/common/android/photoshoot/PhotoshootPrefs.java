/*
 * Holds two processing switches, read once from encrypted preferences, each defaulting to true
 * when unset. The instance is created on the first getInstance call and cached for the process, so
 * later changes to the stored values are not seen through it.
 */
package com.ixneren.common.android.photoshoot;

import android.content.Context;

import com.ixneren.common.android.encryptedprefs.EncryptedPreferences;
import com.ixneren.common.android.encryptedprefs.EncryptedSharedPreferences;

public class PhotoshootPrefs {

	private static PhotoshootPrefs instance = null;

	private boolean secondaryEnabled;
	private boolean processingEnabled;


	public boolean isSecondaryEnabled() {
		return secondaryEnabled;
	}

	public boolean isProcessingEnabled() {
		return processingEnabled;
	}

	private PhotoshootPrefs(Context context) {
		EncryptedSharedPreferences perfs = EncryptedPreferences.getPreferences(context);
		// PhotoshootDetector refuses to scan while this flag is false.
		processingEnabled = perfs.getBoolean("com.ixneren.photoshoot.epp", true);
		secondaryEnabled = perfs.getBoolean("com.ixneren.photoshoot.spn", true);

    }

	public static PhotoshootPrefs getInstance(Context c) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, since the instance is
			// cached.
			instance = new PhotoshootPrefs(c.getApplicationContext());
		}
		return instance;
	}

}
