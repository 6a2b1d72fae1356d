/*
 * Interstitial form of the random-percentage gate: a show goes to whichever provider the last
 * passing roll picked.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialDisplayPercent extends AdDisplayPercent implements InterstitialProvider, Proguard.KeepMethods {
    @Override
    public boolean showInterstitial(Context context) {
        // Nothing was selected when the display percent roll skipped loading
        if (selected == null) {
            return false;
        }
        return ((InterstitialProvider) selected).showInterstitial(context);
    }
}
