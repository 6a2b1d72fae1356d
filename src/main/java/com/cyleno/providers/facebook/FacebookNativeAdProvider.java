/*
 * Adapts a Facebook Audience Network NativeAd to the mediation native-ad contract. init stores the
 * source and placement ids and sets test devices, and load creates a new NativeAd with this object
 * as its listener. onAdLoaded copies the ad's text fields and image URLs into a NativeAdData for
 * getNativeAdData, then notifies the listener. registerView and unregisterView pass the host's
 * container view to the SDK for interaction handling.
 */
package com.cyleno.providers.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.cyleno.CyleNo;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.MediationException;
import com.cyleno.mediation.NativeAdData;
import com.cyleno.mediation.NativeAdProvider;

@SuppressWarnings("unused")
public class FacebookNativeAdProvider implements NativeAdProvider, Proguard.KeepMethods, AdListener {

    private com.cyleno.mediation.AdListener listener;
    /**
     * Replaced by each load, and returned as is by getProviderSpecificNativeAdInstance.
     */
    private NativeAd nativeAd;
    /**
     * Built in onAdLoaded; load does not clear it, so it keeps the previous ad's data until a new
     * ad loads.
     */
    private NativeAdData nativeAdData;

    private String slotAdSourceId;
    private String placementId;

    @Override
    public void destroy() {
        try {
            if (nativeAd!= null) {
                Logger.debug("Destroying: " + nativeAd.getClass().getSimpleName());
                nativeAd.destroy();
            }
        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t);
        }

    }

    @Override
    public NativeAdData getNativeAdData() {
        // Null until the SDK reports a loaded ad.
        return nativeAdData;
    }

    @Override
    public Object getProviderSpecificNativeAdInstance() {
        return nativeAd;
    }

    @Override
    public String getProviderSpecificSlotId() {
        return placementId;
    }

    public void init(Object... params) throws MediationException {
        try {
            // Requires exactly two arguments: the source id, then the Facebook placement id.
            if (params.length != 2) {
                throw new MediationException ("Expecting 2 params, got: " + params.length);
            }

            slotAdSourceId = (String) params[0];
            placementId = (String) params[1];

            // Test devices are global SDK settings, shared with the other Facebook providers,
            // which also reset them in init.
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
            throw new MediationException ("Error initializing FacebookNativeAdProvider: ", error);
        }

    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            // Unlike the interstitial provider, no per-placement throttle is applied; each call
            // starts a new request.
            nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Throwable throwable) {
            Logger.logError("error:", throwable);
            ExceptionReporter.getInstance().report(throwable);
            try {
                if (listener != null) listener.onFailedToLoad(AdError.UNKNOWN);
            } catch (Throwable t) {
                Logger.logError("error:", throwable);
                ExceptionReporter.getInstance().report(t);
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            Logger.logEnter();
            // Arguments in order: title, subtitle, body, call to action, social context, AdChoices
            // link, then icon, cover and AdChoices icon images; if any getter throws, the listener
            // gets INTERNAL_ERROR instead of onLoaded.
            nativeAdData = new NativeAdData(nativeAd.getAdTitle(), nativeAd.getAdSubtitle(), nativeAd.getAdBody(),
                    nativeAd.getAdCallToAction(), nativeAd.getAdSocialContext(), nativeAd.getAdChoicesLinkUrl(),
                    toImage(nativeAd.getAdIcon()), toImage(nativeAd.getAdCoverImage()), toImage(nativeAd.getAdChoicesIcon()));
            if (listener != null) listener.onLoaded(name());
        } catch (Throwable throwable) {
            Logger.logError("error:", throwable);
            ExceptionReporter.getInstance().report(throwable);
            if (listener != null) listener.onFailedToLoad(AdError.INTERNAL_ERROR);
        }
    }

    /**
     * Keeps only the image URL; a missing SDK image gives null.
     */
    private static NativeAdData.Image toImage(NativeAd.Image image) {
        return image != null ? new NativeAdData.Image(image.getUrl()) : null;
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
            if (this.listener != null) this.listener.onFailedToLoad(AdError.INTERNAL_ERROR);
        }
    }

    @Override
    public void reportImpression() {
        // not supported
    }

    @Override
    public void registerView(View containerView) {
        // Does nothing before the first load, since no ad exists yet.
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(containerView);
        }
    }

    @Override
    public void unregisterView() {
        if (nativeAd != null) nativeAd.unregisterView();
    }

    public String name() {
        return "FacebookNativeAdProvider";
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
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void setListener(com.cyleno.mediation.AdListener listener) {
        this.listener = listener;
    }
}
