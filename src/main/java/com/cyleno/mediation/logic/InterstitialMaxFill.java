/*
 * Interstitial form of the fill cap: showing goes straight to the wrapped provider, and the
 * percentage roll applies only to loading.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialMaxFill extends AdMaxFill implements InterstitialProvider, Proguard.KeepMethods {

    @Override
    public boolean showInterstitial(Context context) {
        return ((InterstitialProvider) provider).showInterstitial(context);
    }
}
