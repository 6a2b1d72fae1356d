/*
 * Connects a Facebook Audience Network interstitial to the mediation interstitial contract. init
 * stores the source and placement ids and registers test devices. load throttles requests per
 * placement id through a static map shared by all instances; otherwise it creates a fresh
 * InterstitialAd and receives its callbacks, which are relayed to the mediation listener.
 * showInterstitial shows the most recently created ad, so load must have run first.
 */
package com.cyleno.providers.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cyleno.CyleNo;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationException;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class FacebookInterstitialProvider implements InterstitialProvider, Proguard.KeepMethods, InterstitialAdListener {

    /**
     * Maps placement id to the time in milliseconds of its last request; because it is static, the
     * throttle applies across every instance using the same placement.
     */
    private static Map<String, Long> lastRequestTimes = new HashMap<>();

    private com.cyleno.mediation.AdListener listener;
    private InterstitialAd interstitialAd;

    private String slotAdSourceId;
    private String placementId;


    @Override
    public void destroy() {
        try {
            // Does nothing before the first load, since no ad exists yet.
            if (interstitialAd != null) {
                Logger.debug("Destroying: " + interstitialAd.getClass().getSimpleName());
                interstitialAd.destroy();
            }
        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t);
        }

    }

    public void init(Object... params) throws MediationException {
        try {
            // Requires exactly two arguments: the source id, then the Facebook placement id.
            if (params.length != 2) {
                throw new MediationException ("Expecting 2 params, got: " + params.length);
            }

            slotAdSourceId = (String) params[0];
            placementId = (String) params[1];
            AdSettings.clearTestDevices();
            String[] testDevices = CyleNo.getProviderTestDevices("fan");
            if (testDevices != null && testDevices.length > 0 ) {
                Logger.debug("Debug settings - using FAN test devices");
                for (String s : testDevices) {
                    AdSettings.addTestDevice(s);
                }
            }

        } catch (Throwable error) {
            ExceptionReporter.getInstance().report(error);
            throw new MediationException ("Error initializing FacebookInterstitialProvider: ", error);
        }

    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            long now = System.currentTimeMillis();
            Long lastRequestTime = lastRequestTimes.get(placementId);
            // Example: a request at 10_000 ms and another at 24_000 ms (14 s later) is throttled,
            // while one at 25_001 ms goes out; a gap of exactly 15_000 ms still counts as too soon
            // because of <=.
            if (lastRequestTime != null && now - lastRequestTime <= 15_000) {
                // Don't repeatedly request interstitials for the same placement within 15 seconds
                if (listener != null) {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        Logger.warn("Frequent call, will display previous interstitial.");
                        // Reports the earlier ad as loaded only when the SDK says it has loaded.
                        listener.onLoaded(name());
                    } else {
                        // Fails fast with INVALID_REQUEST rather than issuing a new SDK request
                        // inside the window.
                        Logger.warn("Preventing frequent load error, fast-failing.");
                        listener.onFailedToLoad(AdError.INVALID_REQUEST);
                    }

                }
                return;
            } else {
                // The elapsed time is only built and logged when logging is enabled.
                if (Logger.isEnabled()) {
                    if (lastRequestTime != null) {
                        Logger.warn("Last request: " + (now - lastRequestTime) + " ago");
                    } else {
                        Logger.warn("first request");
                    }
                }
            }

            interstitialAd = new InterstitialAd(context, placementId);
            interstitialAd.setAdListener(this);
            // The timestamp is stored before loadAd, so the window starts at request time whether
            // the ad loads or not, and even if loadAd throws.
            lastRequestTimes.put(placementId, now);
            interstitialAd.loadAd();
        } catch (Throwable throwable) {
            Logger.logError("error:", throwable);
            ExceptionReporter.getInstance().report(throwable);
            // The failure callback has its own try, so an exception from the listener is reported
            // instead of escaping load.
            try {
                if (listener != null) listener.onFailedToLoad(AdError.UNKNOWN);
            } catch (Throwable t) {
                Logger.logError("error:", throwable);
                ExceptionReporter.getInstance().report(t);
            }
        }
    }

    @Override
    public void setListener(com.cyleno.mediation.AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showInterstitial(Context activity) {
        try {
            Logger.logEnter();
            // Before any load, interstitialAd is null; the resulting exception is caught and
            // reported, and false is returned.
            return interstitialAd.show();
        } catch (Throwable throwable) {
            Logger.logError("error:", throwable);
            ExceptionReporter.getInstance().report(throwable);
        }
        return false;
    }

    /**
     * Used as the tag passed to onLoaded, both from the SDK callback and from the throttled path.
     */
    public String name() {
        return "FacebookInterstitialProvider";
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        try {
            Logger.logEnter();
            if (listener != null) listener.onDismissed();
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        try {
            Logger.logEnter();
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            Logger.logEnter();
            if (listener != null) listener.onLoaded(name());
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError error) {
        try {
            Logger.logEnter();
            Logger.debug("failed with code: " + error.getErrorMessage());
            // The SDK error code is mapped through FacebookErrorMapper before it reaches the
            // listener.
            if (this.listener != null) this.listener.onFailedToLoad(FacebookErrorMapper.fromErrorCode(error.getErrorCode()));
        } catch (Throwable throwable) {
            Logger.logError("error:", throwable);
            ExceptionReporter.getInstance().report(throwable);
            // Reached if logging or mapping throws; the listener then gets INTERNAL_ERROR.
            if (this.listener != null) this.listener.onFailedToLoad(AdError.INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        try {
            Logger.logEnter();
            if (listener != null) listener.onClicked();
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
