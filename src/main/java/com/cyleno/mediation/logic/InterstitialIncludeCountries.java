/*
 * Interstitial form of the country gate: showing is passed straight to the wrapped provider with
 * no country check of its own.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialIncludeCountries extends AdIncludeCountries implements InterstitialProvider, Proguard.KeepMethods {
    @Override
    public boolean showInterstitial(Context context) {
        return ((InterstitialProvider) provider).showInterstitial(context);
    }
}
