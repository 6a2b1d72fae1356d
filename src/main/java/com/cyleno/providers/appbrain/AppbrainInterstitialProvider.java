/*
 * Adapts the AppBrain SDK to the mediation interstitial contract. init stores one source id, and
 * load initialises the SDK on first use, then reports success to the listener at once.
 * showInterstitial asks the SDK to display an ad. The listener has to be set before load, or the
 * loaded callback is skipped.
 */
package com.cyleno.providers.appbrain;

import android.content.Context;

import com.appbrain.AppBrain;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.MediationException;
import com.cyleno.mediation.InterstitialProvider;

@SuppressWarnings("unused")
public class AppbrainInterstitialProvider implements InterstitialProvider, Proguard.KeepMethods {

    private String slotAdSourceId;
    private AdListener listener;
    private boolean loaded = false;

    @Override
    public void destroy() {

    }

    /**
     * Requires exactly one argument, cast to String; any other count throws, and a non-String
     * argument fails with ClassCastException.
     */
    public void init(Object... params) throws MediationException {
        if (params.length != 1) {
            throw new MediationException("Expecting slotAdSourceId argument, got :" + params.length + " args.");
        }
        slotAdSourceId = (String) params[0];
    }

    @Override
    public void load(Context context) {
        // The AppBrain setup call runs once per instance; later loads only re-notify the listener.
        if (!loaded) {
            AppBrain.init(context);
            loaded = true;
        }
        // onLoaded fires on every load, without waiting for any SDK ad callback.
        if (listener != null) listener.onLoaded("AppbrainInterstitialProvider");
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showInterstitial(Context context) {
        AppBrain.getAds().showInterstitial(context);
        // Returns true whatever the SDK does with the request.
        return true;
    }

}
