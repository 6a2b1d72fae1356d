/*
 * Wraps a Google Mobile Ads InterstitialAd as a mediation InterstitialProvider. init stores a
 * placement name and an ad unit ID. load creates an InterstitialAd on the application context,
 * registers this object as its listener, adds any configured test devices and starts the request.
 * SDK callbacks become loaded, failed, dismissed and clicked calls on the mediation listener, and
 * showInterstitial shows the ad only once the SDK reports it loaded. The callback handlers catch
 * every Throwable and report it.
 */
package com.cyleno.providers.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyleno.CyleNo;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationException;

public class AdmobInterstitialProvider extends AdListener implements InterstitialProvider, Proguard.KeepMethods {

    private String adUnitId;
    /**
     * Created again by each load and null until the first one.
     */
    private InterstitialAd interstitialAd;

    private com.cyleno.mediation.AdListener listener;
    private String placementName;

    private static String convertErrorCodeToString(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "INTERNAL_ERROR";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "INVALID_REQUEST";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "NETWORK_ERROR";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "NO_FILL";
            default:
                return "UNKNOWN: " + errorCode;
        }
    }

    public void init(Object... params) throws MediationException {
        // Needs exactly two arguments, placement name and then ad unit ID; a wrong count throws
        // without changing any field.
        if (params.length != 2) {
            throw new MediationException("Expecting 2 arguments, got: " + params.length);
        }

        try {
            this.placementName = (String) params[0];
            this.adUnitId = (String) params[1];
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
            throw new MediationException("Error initializing AdmobInterstitialProvider: ", throwable);
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.logEnter();
            // The InterstitialAd is built on the application context, not on the context passed
            // in.
            Context appContext = context.getApplicationContext();
            this.interstitialAd = new InterstitialAd(appContext);
            this.interstitialAd.setAdUnitId(this.adUnitId);
            // The listener is set before loadAd so the callbacks for this request arrive here.
            this.interstitialAd.setAdListener(this);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Test device IDs configured for "admob" are added only when the list is non-empty.
            String[] testDevices = CyleNo.getProviderTestDevices("admob");
            if (testDevices != null && testDevices.length > 0) {
                Logger.debug("Debug settings - using admob test devices");
                for (String deviceID : testDevices) {
                    adRequestBuilder.addTestDevice(deviceID);
                }
            }
            AdRequest adRequest = adRequestBuilder.build();
            this.interstitialAd.loadAd(adRequest);
        } catch (Throwable throwable) {
            Logger.logError("error: ", throwable);
            ExceptionReporter.getInstance().report(throwable);
            // A failure while setting up the request reaches the mediation listener as
            // INTERNAL_ERROR, if one is set.
            if (this.listener != null) {
                this.listener.onFailedToLoad(AdError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onAdClosed() {
        try {
            Logger.logEnter();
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
            Logger.logEnter();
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
    public void onAdLeftApplication() {
        try {
            if (this.listener != null) {
                // Leaving the app is reported as a click; onAdOpened sends nothing to the
                // mediation listener.
                this.listener.onClicked();
            }
        } catch (Throwable throwable) {
            Logger.logError("error: ", throwable);
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            Logger.logEnter();
            if (this.listener != null) {
                // Reports the load under this provider's fixed name.
                this.listener.onLoaded("AdmobInterstitialProvider");
            }
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void onAdOpened() {
        try {
            Logger.logEnter();
        } catch (Throwable throwable) {
            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public void setListener(com.cyleno.mediation.AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showInterstitial(Context ctx) {
        // Shows the ad and returns true only if the SDK reports it loaded; otherwise nothing is
        // shown and false is returned.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {

    }

}
