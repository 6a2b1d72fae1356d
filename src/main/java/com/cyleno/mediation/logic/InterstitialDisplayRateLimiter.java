/*
 * Interstitial form of the rate limiter: the interval is checked at show time rather than at load,
 * and the time is recorded only when the wrapped provider reports that it actually showed.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialDisplayRateLimiter extends AdDisplayRateLimiter implements InterstitialProvider, Proguard.KeepMethods {
    @Override
    public boolean showInterstitial(Context context) {

        // isUnderLimit and saveLastShowTime read preferences through this Context.
        setContext(context);
        if (isUnderLimit()) {
            boolean interstitialShowed = ((InterstitialProvider) provider).showInterstitial(context);
            // A failed show leaves the stored time unchanged, so the next attempt is not blocked.
            if (interstitialShowed) {
                saveLastShowTime();
            }
            return interstitialShowed;
        } else {
            Logger.debug("Display Rate limiting enforced. not showing.");
            return false;
        }
    }
}
