/*
 * Interstitial for tests that never shows anything; its load at once reports no fill to the
 * listener, when one is set. init accepts and ignores whatever arguments the instructions pass.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Proguard;

/**
 * A test interstitial. doesn't show anything, and returns NO_FILL.
 */
public class TestInterstitialProvider implements InterstitialProvider, Proguard.KeepMethods {
    private AdListener listener;

    @Override
    public boolean showInterstitial(Context context) {
        // False tells the caller that no interstitial will be shown.
        return false;
    }

    public void init(Object... params) {
    }

    @Override
    public void load(Context context) {
        if (listener != null)
            listener.onFailedToLoad(AdError.NO_FILL);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
