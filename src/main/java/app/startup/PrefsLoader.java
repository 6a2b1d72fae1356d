/*
 * Fills an AppSettings instance from the private preferences file on a background thread, then
 * releases every caller waiting in AppSettings for loading.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.TokenLimiter;

class PrefsLoader implements Runnable {
	final AppSettings settings;
	final Context context;
	
	PrefsLoader(AppSettings settings, Context context) {
		this.settings = settings;
		this.context = context;
	}
	
	@Override
	public void run() {
		SharedPreferences prefs = context.getSharedPreferences("photosuite", Context.MODE_PRIVATE);
		settings.timeSettings = TokenLimiter.parse(prefs.getString("ts", ""));
		settings.hasRemoteAds = prefs.getBoolean("hra", false);
		// With no stored ins value, the install time becomes the current time; it is persisted
		// only when save runs later.
		settings.installTime = prefs.getLong("ins", System.currentTimeMillis());
		settings.upgradePromoRequired = prefs.getBoolean("upr", false);
		// dailyUpdateDone, heavyEffectsTutorialShown and photoPrintTutorial default to true when
		// absent; the other flags default to false.
		settings.dailyUpdateDone = prefs.getBoolean("dud", true);
		settings.hdMediaRemoved = prefs.getBoolean("uhdmr", false);
		settings.heavyEffectsTutorialShown = prefs.getBoolean("uhet", true);
		settings.lastDownloadId = prefs.getString("qidl", null);
		settings.photoPrintTutorial = prefs.getBoolean("ppt", true);
		
		// Must stay last: counting down earlier would let waiting accessors read fields that are
		// not yet assigned.
		AppSettings.monitor.countDown();
	}

}
