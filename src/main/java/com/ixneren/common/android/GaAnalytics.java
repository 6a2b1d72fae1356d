/*
 * Wraps Google Analytics in a lazily created singleton holding two trackers: an ads tracker built
 * in the constructor from a resource id, and an app tracker that stays null until startTracking
 * runs. Event and screen methods pass through two static helpers that build and send the hit,
 * report an assertion when the tracker is null, and log any thrown error instead of propagating
 * it. The ads methods skip silently when the ads tracker was never created.
 */
package com.ixneren.common.android;

import android.content.Context;

import app.resources.Tracker2;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GaAnalytics {
	private Tracker tracker;
	private Tracker adsTracker;

	private Context context;
	
	private static final String logTag = "fa";
	private static GaAnalytics instance;

	private GaAnalytics(Context context) {
		// Keeps the application context rather than the passed one, so the singleton does not hold
		// the caller's context.
		this.context = context.getApplicationContext();
		
		GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
		ga.getLogger().setLogLevel(2);	
		
		// If creating the ads tracker fails, the error is logged and adsTracker stays null, which
		// turns sendScreenName and sendAdsEvent into no-ops.
		try {
			adsTracker = ga.newTracker(Tracker2.ads_tracker);
			adsTracker.enableAdvertisingIdCollection(true);
		} catch (Throwable t) {
			LogRegistry.getLogger().logException(t);
		}
	}
	
	/**
	 * Not synchronized; the context argument matters only on the first call, and later calls
	 * return the existing instance.
	 */
	public static GaAnalytics getInstance(Context context) {
		if (instance==null) {
			instance = new GaAnalytics(context);
		}

		return instance;
	}

	public void sendUserEvent(String action) {
		sendEventHit(context, Analytics.EventCategory.USER_EVENT, tracker, action, null, null, null);
	}
	
	public void setReferrer(String referrer) {
		try {
			if (tracker != null) {

				tracker.setReferrer(referrer);
				// Attaches the campaign parameters parsed from the referrer URL to a screen view
				// hit and sends it.
				tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(referrer).build());
			} else {
				Logger.reportAssertion("Tracker is null. One must be set before using GA");
			}
		} catch (Throwable e) {
			Logger.error(logTag, "GA throw exception ", e);
		}
	}
	
	public void sendScreenName2(String screenName) {
		sendScreenNameHit(context, tracker, screenName);
	}

	/**
	 * Must run before the tracker-based methods can send anything; calling it again replaces the
	 * tracker. The rate is a percentage, so 10.0 samples about one in ten clients.
	 */
	public void startTracking(String trackingId, double appTrackingPerc) {
		Logger.info(logTag, "Enabling GA app analytics");
		
		tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
		tracker.setSampleRate(appTrackingPerc);
		
		tracker.enableAdvertisingIdCollection(true);
	}
	
	public void sendEvent(Analytics.EventCategory category, String action) {
		sendEventHit(context, category, tracker, action, null, null, null);
	}
	
	public void sendEvent(Analytics.EventCategory category, String action, String value) {
		sendEventHit(context, category, tracker, action, value, null, null);
	}

	public void sendEvent(Analytics.EventCategory category, String action, String label, String name) {
		sendEventHit(context, category, tracker, action, label, name, null);
	}
	
	public void sendEvent(Analytics.EventCategory category, String action, String label, String name, Long value) {
		sendEventHit(context, category, tracker, action, label, name, value);
	}
	
	private static void sendScreenNameHit(Context context, Tracker tracker, String screenName) {
		try {
			if (tracker != null) {
				tracker.setScreenName(screenName);
				
				tracker.send(new HitBuilders.ScreenViewBuilder()
				.build());
			} else {
				Logger.reportAssertion("Tracker is null. One must be set before using GA");
			}
		} catch (Throwable e) {
			Logger.error(logTag, "GA throw exception ", e);
		}				
	}
	
	/**
	 * Arguments shift one GA slot: action becomes the GA category, value the GA action, name the
	 * label and amount the value, while category only sets the non-interaction flag. For example,
	 * sendEvent(USER_EVENT, "x", "y") sends category "x" with action "y" and no label.
	 */
	private static void sendEventHit(Context context, Analytics.EventCategory category, Tracker tracker, String action, String value,
			String name, Long amount) {
		try {
			if (tracker != null) {
				HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();	
				builder.setCategory(action);
				
				if (value!=null) {
					builder.setAction(value);
				}
				
				if (name!=null) {
					builder.setLabel(name);
				}
				
				if (amount != null) {
					builder.setValue(amount);
				}

				// Only NON_USER_EVENT hits are marked non-interaction; every other category counts
				// as user interaction.
				if (category==Analytics.EventCategory.NON_USER_EVENT) {
					builder.setNonInteraction(true);
				}

				tracker.send(builder.build());
			} else {
				Logger.reportAssertion("Tracker is null. One must be set before using GA");
			}
		} catch (Throwable e) {
			Logger.error(logTag, "GA throw exception ", e);
		}		
	}

	public void sendScreenName(String screenName) {
		// Reads the field once so the null check and the send use the same tracker.
		Tracker adsTracker = this.adsTracker;
		if (adsTracker != null) {
			sendScreenNameHit(context, adsTracker, screenName);
		}
	}

	public void sendAdsEvent(String action, String value, String name, Long amount) {
		Tracker adsTracker = this.adsTracker;
		if (adsTracker != null) {
			sendEventHit(context, Analytics.EventCategory.USER_EVENT, adsTracker, action, value, name, amount);
		}
	}

	/**
	 * The parameter is both the number in the action and the custom dimension index: parameter 3
	 * with variant "b" sends action "3_b" and sets dimension 3 to "b".
	 */
	public void sendExperimentEvent(int experimentParameter, String variant) {
		try {
			if (tracker != null) {
				tracker.send(new HitBuilders.EventBuilder("experiment_event", String.valueOf(experimentParameter) +"_" +variant)
						.setCustomDimension(experimentParameter, variant).build());
			} else {
				Logger.reportAssertion("Tracker is null. One must be set before using GA");
			}
		} catch (Throwable e) {
			Logger.error(logTag, "GA throw exception ", e);
		}
	}
}
