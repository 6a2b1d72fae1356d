package com.cyleno.mediation;

import android.content.Context;

/**
 * An interface of an interstitial provider that the mediation logic can handle.
 */
public interface InterstitialProvider extends AdProvider {
    /**
     * Tell the provider to show the interstitial.
     *
     * @param context a context
     * @return true if the provider will show an interstitial, false if not.
     */
    boolean showInterstitial(Context context);

}
