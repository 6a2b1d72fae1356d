/*
 * Wraps a Facebook Audience Network AdView as a mediation banner. init takes a source id, a
 * default placement id and optional activity-name/placement pairs, and registers test devices.
 * load picks the placement for the calling activity, builds a fixed-size AdView and requests one
 * ad; this object receives the SDK callbacks and forwards them to the mediation listener. The
 * loading flag blocks overlapping loads and is cleared when a failure is reported.
 * FacebookBannerView reads adView directly, so it always sees the view from the latest load.
 */
package com.cyleno.providers.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyleno.AdsSettings;
import com.cyleno.CyleNo;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.ScreenInfo;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;
import com.cyleno.mediation.MediationException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FacebookBannerProvider implements BannerProvider, AdListener, Proguard.KeepMethods {

    /**
     * Package-private so FacebookBannerView can read it; load replaces it and destroy sets it to
     * null.
     */
    AdView adView;
    private com.cyleno.mediation.AdListener listener;
    private String defaultPlacementId;
    private String placementId;
    private String slotAdSourceId;
    /**
     * Maps an activity's simple class name to a placement id, filled by init from the optional
     * pairs.
     */
    private Map<String, String> placementIds = new HashMap<>();
    /**
     * Set by load before a request is built; while it is true, a further load returns early.
     */
    private AtomicBoolean loading = new AtomicBoolean();


    @Override
    public void destroy() {
        Logger.logEnterMessage(this.slotAdSourceId + " / " + this.placementId);
        try {
            // The listener is cleared only when a view exists, so a destroy before any load leaves
            // the listener in place.
            if (adView != null) {
                adView.destroy();
                listener = null;
                adView = null;
            }
        } catch (Throwable t) {
            Logger.logError("could not destroy: ", t);
        }
    }

    @Override
    public MediatedView getView() {
        try {
            // Each call makes a new wrapper, which reads adView at call time rather than holding
            // its own copy.
            return new FacebookBannerView(this);
        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t);
            return null;
        }
    }

    public void init(Object... params) throws MediationException {
        try {
            int numParams = params.length;
            // Accepts exactly two arguments or an even count above two: 2 passes, 3 is rejected, 4
            // passes (one pair), 5 is rejected.
            if (numParams < 2 || (numParams > 2 && numParams % 2 != 0)) {
                throw new MediationException("Expecting slotAdSourceId, default slot id, optionally followed by activity,fbPlacementId pairs. got: " + numParams + " args.");
            }
            slotAdSourceId = (String) params[0];
            defaultPlacementId = (String) params[1];
            // Pairs start at index 2 as activity simple name then placement id; a repeated
            // activity name keeps the last id.
            for (int i = 2; i < numParams; i += 2) {
                placementIds.put((String) params[i], (String) params[i + 1]);
            }
            // Test devices are global SDK settings, cleared here and refilled with those
            // configured for "fan"; the other Facebook providers do the same in their init.
            AdSettings.clearTestDevices();
            String[] testDevices = CyleNo.getProviderTestDevices("fan");
            if (testDevices != null && testDevices.length > 0 ) {
                Logger.debug("Debug settings - using FAN test devices");
                for (String s : testDevices) {
                    AdSettings.addTestDevice(s);
                }
            }

        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t);
            throw new MediationException("Error initializing FacebookBanenrProvider: ", t);
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            // getAndSet sets the flag and returns the old value in one atomic step, so only one of
            // several overlapping calls goes on.
            if (loading.getAndSet(true)) {
                Logger.debug("already loading. aborting");
                return;
            }

            // The context must be an Activity; otherwise the cast throws and the catch reports
            // INTERNAL_ERROR.
            Activity activity = (Activity) context;
            boolean isTablet = ScreenInfo.isTablet(activity);
            String simpleName = activity.getClass().getSimpleName();
            // Keys must match the unqualified class name, e.g. "MainActivity"; an unknown activity
            // falls back to the default placement.
            placementId = placementIds.get(simpleName);
            if (placementId == null) {
                placementId = defaultPlacementId;
                Logger.debug("can't find specific placement id for activity, using default placement id");
            }
            Logger.debug("activity: " + simpleName + " fbPlacementId: " + placementId);
            // Tablets get the 90-high banner size, all other devices the 50-high one.
            adView = new AdView(activity, placementId, isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

            // The child-directed flag is applied only when the app has set a value; null leaves
            // the SDK setting as it was.
            if (AdsSettings.isForKids() != null) {
                AdSettings.setIsChildDirected(AdsSettings.isForKids());
            }
            Logger.debug("Loading ad.");
            adView.setAdListener(this);
            // With auto refresh off, each new ad comes only from an explicit load.
            adView.disableAutoRefresh();
            adView.loadAd();
        } catch (Throwable t) {
            Logger.logError("error:", t);
            ExceptionReporter.getInstance().report(t);
            notifyFailedToLoad(AdError.INTERNAL_ERROR);
        }
    }

    /**
     * Clears the loading flag before notifying, so a listener that retries from onFailedToLoad is
     * not turned away as already loading.
     */
    private void notifyFailedToLoad(AdError adError) {
        try {
            loading.set(false);
            if (listener != null) listener.onFailedToLoad(adError);
        } catch (Throwable t) {
            Logger.logError("error:", t);
            ExceptionReporter.getInstance().report(t);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        try {
            if (listener != null) listener.onClicked();
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            Logger.logEnter();
            if (listener != null) listener.onLoaded("FacebookBannerProvider");
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError error) {
        try {
            Logger.logEnter();
            Logger.warn("reason: " + error.getErrorMessage() + " (" + error.getErrorCode() + ")");

            // The SDK error code is translated through FacebookErrorMapper; if anything here
            // throws, UNKNOWN is reported instead.
            notifyFailedToLoad(FacebookErrorMapper.fromErrorCode(error.getErrorCode()));
        } catch (Throwable throwable) {
            notifyFailedToLoad(AdError.UNKNOWN);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void pause() {
        Logger.logEnterMessage(this.slotAdSourceId + " / " + this.placementId);
    }

    @Override
    public void resume() {
        Logger.logEnterMessage(this.slotAdSourceId + " / " + this.placementId);
    }

    @Override
    public void setListener(com.cyleno.mediation.AdListener listener) {
        this.listener = listener;
    }

}
