/*
 * Runnable that makes the interstitial the listener of its provider, then starts a load only when
 * the interstitial's ready flag is unset, so an ad already loaded is not reloaded.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.Logger;

class InterstitialLoader implements Runnable {
    final Interstitial interstitial;

    InterstitialLoader(Interstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void run() {
        interstitial.provider.setListener(interstitial);
        if (!interstitial.ready.get()) {
            Logger.debug("Loading interstitial");
            interstitial.provider.load(interstitial.context);
        } else
            Logger.debug("Already loaded, not-reloading");
    }
}
