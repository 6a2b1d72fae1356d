/*
 * Wraps a Google Mobile Ads banner AdView as a mediation BannerProvider. init stores a placement
 * name and an ad unit ID. load builds a smart-banner AdView and a request with optional
 * child-directed tagging and test devices, and registers this object as the AdView's listener, so
 * SDK callbacks become calls on the mediation listener. getView wraps the same AdView in an
 * AdmobBannerView, and pause, resume and destroy pass through to it. Most methods catch every
 * Throwable and log or report it.
 */
package com.cyleno.providers.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyleno.AdsSettings;
import com.cyleno.CyleNo;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;
import com.cyleno.mediation.MediationException;

public class AdmobBannerProvider extends AdListener implements BannerProvider, Proguard.KeepMethods {
    /**
     * Package-private so AdmobBannerView can read and destroy this AdView; it stays null until
     * load runs.
     */
    AdView adView;
    private com.cyleno.mediation.AdListener listener;
    private String placementName;
    private String adUnitId;

    @Override
    public void destroy() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            // Guards against destroy running before any load has created an AdView.
            if (adView != null) {
                adView.destroy();
                listener = null;
            }
        } catch (Throwable throwable) {
            Logger.logError("error when trying to destroy: ", throwable);
        }
    }

    @Override
    public MediatedView getView() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            // The wrapper reads adView on each call, so it sees the AdView from the latest load.
            return new AdmobBannerView(this);
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
            return null;
        }
    }

    public void init(Object... params) throws MediationException {
        // Requires exactly (placementName, adUnitId); another count throws before any field is
        // set, and a non-String argument is reported and wrapped in MediationException.
        if (params.length != 2) {
            throw new MediationException("Expecting 2 param, got: " + params.length);
        } else {
            try {
                this.placementName = (String) params[0];
                this.adUnitId = (String) params[1];
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable);
                throw new MediationException("Error initializing AdmobBannerProvider: ", throwable);
            }
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            // Each load makes a new AdView and replaces the one the view wrapper reads.
            this.adView = new AdView(context);
            this.adView.setAdUnitId(this.adUnitId);
            this.adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Child-directed tagging is set only when the setting is non-null; otherwise the
            // request leaves it unset.
            if (AdsSettings.isForKids() != null) {
                adRequestBuilder.tagForChildDirectedTreatment(AdsSettings.isForKids());
            }

            // Test device IDs configured for "admob" are added only when the list is non-empty.
            String[] testDevices = CyleNo.getProviderTestDevices("admob");
            if (testDevices != null && testDevices.length > 0) {
                Logger.debug("Debug settings - using admob test devices");
                for (String deviceID : testDevices) {
                    adRequestBuilder.addTestDevice(deviceID);
                }
            }
            AdRequest adRequest = adRequestBuilder.build();
            // Registering this object before loadAd makes the SDK callbacks for this request
            // arrive here.
            this.adView.setAdListener(this);
            this.adView.loadAd(adRequest);
        } catch (Throwable throwable) {
            Logger.logError("error: ", throwable);
            ExceptionReporter.getInstance().report(throwable);
            // A failure while building or starting the request reaches the mediation listener as
            // INTERNAL_ERROR, if one is set.
            if (this.listener != null) {
                this.listener.onFailedToLoad(AdError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onAdClosed() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (this.listener != null) {
                this.listener.onDismissed();
            }
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (this.listener != null) {
                // AdmobErrorMapper turns the SDK's integer error code into a mediation AdError.
                AdError errorValue = AdmobErrorMapper.toAdError(errorCode);
                this.listener.onFailedToLoad(errorValue);
            }
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
            // If the mapping or the listener call throws, the listener is told of the failure
            // again, as INTERNAL_ERROR.
            if (this.listener != null) {
                this.listener.onFailedToLoad(AdError.INTERNAL_ERROR);
            }
        }

    }

    @Override
    public void onAdLoaded() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (this.listener != null) {
                // Reports the load under this provider's fixed name.
                this.listener.onLoaded("AdmobBannerProvider");
            }
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onAdOpened() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (this.listener != null) {
                // The SDK's opened callback is reported to the mediation layer as a click.
                this.listener.onClicked();
            }
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void pause() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (adView != null) {
                adView.pause();
            }
        } catch (Throwable throwable) {
            Logger.logError("crashed when trying to pause: ", throwable);
        }
    }

    @Override
    public void resume() {
        try {
            Logger.logEnterMessage(placementName + " / " + adUnitId);
            if (adView != null) {
                adView.resume();
            }
        } catch (Throwable throwable) {
            Logger.logError("error when trying to resume: ", throwable);
        }
    }

    @Override
    public void setListener(com.cyleno.mediation.AdListener listener) {
        this.listener = listener;
    }
}
