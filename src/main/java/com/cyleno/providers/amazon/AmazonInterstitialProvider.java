/*
 * Wraps an Amazon InterstitialAd as a mediation InterstitialProvider. init needs exactly a slot id
 * and an app key. load rejects API level 15 and below, registers the key, creates the ad with a
 * listener that forwards SDK callbacks to the mediation AdListener and logs FILL and CLICK, then
 * requests the ad and logs REQUEST. showInterstitial shows the loaded ad and logs IMPRESSION only
 * when the SDK reports that it was shown.
 */
package com.cyleno.providers.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.cyleno.CyleNo;
import com.cyleno.adevents.AdEventLogger;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.PermissionUtils;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationException;

public class AmazonInterstitialProvider implements Proguard.KeepMethods, InterstitialProvider {
	protected static final String TAG = AmazonInterstitialProvider.class.getSimpleName();

	private AdListener listener;

	private InterstitialAd interstitialAd;

	private String slotId;
	private String appKey;

	public void init (Object ... args) throws MediationException
	{
		// Exactly two arguments are accepted: args[0] is the slot id and args[1] is the app key.
		// Any other count throws before either field is set.
		if ( args.length == 2) {
			try {
				this.slotId = (String)args[0];
				appKey = (String)args[1];
			} catch (Throwable t) {
				Logger.logError("error: ", t);
				ExceptionReporter.getInstance().report(t);
				throw new MediationException("Error initializing FacebookBanenrProvider: ", t);
			}
		} else {
			throw new MediationException("Expecting 1 param, got: " + args.length );
		}
	}
	
	/**
	 * Nothing is released here; interstitialAd keeps its reference.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public void load(Context context) {
		try{
			Logger.logEnter();
			// On API level 15 or lower, the load fails at once with UNKNOWN, and no SDK call or
			// REQUEST event happens.
			if ( Build.VERSION.SDK_INT <= 15 ) {
				if (listener != null ) {
					listener.onFailedToLoad(AdError.UNKNOWN);
				}
				return;
			}

			Activity activity = (Activity) context;
			AdRegistration.setAppKey(appKey);
			if (CyleNo.getProviderTestDevices("amazon") != null) {
				Logger.debug("Debug settings - using AMAZON test devices");
				AdRegistration.enableLogging(true);
			}

			interstitialAd = new InterstitialAd(activity);
			// The timeout is 20000 ms, that is 20 seconds, twice the banner's.
			interstitialAd.setTimeout(20000);

			interstitialAd.setListener(new DefaultAdListener(){

				@Override
				public void onAdLoaded(Ad ad ,AdProperties adProperties){
					try {
						Logger.logEnter();
						// FILL is logged before the listener is told. The whole callback is
						// guarded, so a throw from the listener does not reach the SDK.
						AdEventLogger.getInstance().log(AdEventType.FILL, slotId);

						Logger.debug("loaded");
						if (listener != null ) {
							listener.onLoaded("AmazonInterstitialProvider");
						}
					} catch (Throwable t) {
						Logger.logError("error: ", t);
						ExceptionReporter.getInstance().report(t);
					}
				}

				@Override
				public void onAdFailedToLoad(Ad ad, com.amazon.device.ads.AdError error) {
					try {
						Logger.logEnter();
						Logger.debug("failed with code: " + error.getMessage());
						if (listener != null ) {
							listener.onFailedToLoad(AmazonErrorMapper.map(error));
						}
					} catch (Throwable t) {
						Logger.logError("error: ", t);
						ExceptionReporter.getInstance().report(t);
					}
				}

				@Override
				public void onAdExpanded(Ad ad) {
					try {

						// An expanded interstitial counts as a click for event logging and for the
						// listener.
						AdEventLogger.getInstance().log(AdEventType.CLICK, slotId);

						if (listener != null ) {
							listener.onClicked();
						}
					} catch (Throwable t) {
						Logger.logError("error: ", t);
						ExceptionReporter.getInstance().report(t);
					}

				}

				@Override
				public void onAdDismissed(Ad ad) {
					try {
						if (listener != null ) {
							listener.onDismissed();
						}
					} catch (Throwable t) {
						Logger.logError("error: ", t);
						ExceptionReporter.getInstance().report(t);
					}
				}
			});

			// Geolocation targeting is turned on only when ACCESS_FINE_LOCATION is granted.
			if ( PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") ) {
				AdTargetingOptions adOptions = new AdTargetingOptions();
				adOptions.enableGeoLocation(true);
				interstitialAd.loadAd(adOptions);
			} else {
				interstitialAd.loadAd();
			}

			// REQUEST is logged only after loadAd returns without throwing.
			AdEventLogger.getInstance().log(AdEventType.REQUEST, slotId);
		} catch (Throwable t) {
			Logger.logError("error: ", t);
			ExceptionReporter.getInstance().report(t);

			// The listener call sits inside its own try, so a throw from it cannot escape load.
			try {
				if (listener != null ) {
					listener.onFailedToLoad(AdError.UNKNOWN);
				}
			} catch (Throwable t2) {
				Logger.logError("error: ", t);
				ExceptionReporter.getInstance().report(t2);
			}
		}
	}

	@Override
	public boolean showInterstitial(Context context) {
		try {
			Logger.logEnter();
			// If load never created the ad, interstitialAd is null. The call then throws, the
			// catch reports it, and the method returns false.
			boolean result = interstitialAd.showAd();
			// IMPRESSION is logged only when showAd returns true.
			if (result) AdEventLogger.getInstance().log(AdEventType.IMPRESSION, slotId);
			return result;
		} catch (Throwable t) {
			Logger.logError("error: ", t);
			ExceptionReporter.getInstance().report(t);
		}

		return false;
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
