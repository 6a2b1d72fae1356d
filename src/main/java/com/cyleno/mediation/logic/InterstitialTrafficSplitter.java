/*
 * Interstitial form of the weighted splitter: a show goes to the provider chosen by the latest
 * load, and false is returned before any load has chosen one.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialTrafficSplitter extends AdTrafficSplitter implements InterstitialProvider, Proguard.KeepMethods {
    @Override
    public boolean showInterstitial(Context context) {
        if (selected == null) {
            return false;
        }
        return ((InterstitialProvider) selected).showInterstitial(context);
    }
}
