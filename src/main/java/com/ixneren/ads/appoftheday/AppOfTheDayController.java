/*
 * Lazily creates and keeps one shared wrapper around a single NativeAd for the app-of-the-day
 * placement. load() makes the controller the ad's listener and requests an ad; onLoaded sets the
 * loaded flag and reports true to the optional callback, and onFailedToLoad reports false.
 * AppOfTheDayActivity takes the same ad object through getNativeAd, so it should be started only
 * after isLoaded is true. The controller also picks a banner drawable id once at construction and
 * sends analytics events for banner shows and clicks.
 */
package com.ixneren.ads.appoftheday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.NativeAd;
import app.ads.FeatureNames;
import com.ixneren.common.Callbacks;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;

import java.util.Random;

public class AppOfTheDayController  implements AdListener {
	private static AppOfTheDayController instance;
	
	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static AppOfTheDayController getInstance(Context context) {
		if (instance == null) {
			instance = new AppOfTheDayController(context);
		}
		
		return instance;
	}
	
	private final NativeAd nativeAd;
	private Callbacks.Callback<Boolean> listener;
	/**
	 * Becomes true on the first successful load; no code here sets it back to false, so a later
	 * failure leaves it true.
	 */
	private boolean loaded;
	private int bannerResourceId;
	
	private AppOfTheDayController(Context context) {
		// The application context is used so that the long-lived singleton does not hold on to the
		// activity passed in.
		nativeAd = new NativeAd(context.getApplicationContext(), FeatureNames.nameOf(FeatureNames.Feature.PIQ_APP_OF_THE_DAY));
		nativeAd.setListener(this);
		
		// picks one of four banner drawables at random
		String resName = "app_of_the_day_banner_" + (new Random()).nextInt(4);
		// getIdentifier returns 0 when no drawable with that name exists in the package.
		bannerResourceId = context.getResources().getIdentifier(resName, "drawable", AppUtils.getPackageName(context));
	}
	
	public void setListener(Callbacks.Callback<Boolean> listener) {
		this.listener = listener;
	}
	
	public void load() {
		// The listener is reclaimed here because AppOfTheDayActivity replaces it with its own
		// while the ad is shown.
		nativeAd.setListener(this);
		nativeAd.loadAd();
	}
		
	public boolean isLoaded() {
		return loaded;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	@Override
	public void onLoaded(String placementId) {
		Logger.logCurrentMethod();
		loaded = true;
		if (listener != null) {
			listener.onResult(true);
		}
	}

	@Override
	public void onFailedToLoad(AdError adError) {
		Logger.logCurrentMethod();
		if (listener != null) {
			// A failure reports false but leaves the loaded flag unchanged.
			listener.onResult(false);
		}
	}

	@Override
	public void onClicked() {
	}

	@Override
	public void onDismissed() {
	}

	public void startAppOfTheDayActivity(Activity activity) {
		// The activity finishes itself at once if the ad or its icon is missing, so callers check
		// isLoaded first.
		activity.startActivity(new Intent(activity, AppOfTheDayActivity.class));
	}
	public int getBannerResourceId() {
		return bannerResourceId;
	}
	
	public void trackBannerShow() {
		AnalyticsFactory.getAnalytics().trackEvent("appOfTheDay", new String[]{"bannerShown"});
	}
	public void trackBannerClick() {
		AnalyticsFactory.getAnalytics().trackEvent("appOfTheDay", new String[]{"bannerClicked"});
	}
}
