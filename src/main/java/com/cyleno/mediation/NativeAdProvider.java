package com.cyleno.mediation;

import android.view.View;

/**
 * Adds native ad data, view registration and impression reporting to AdProvider.
 */
public interface NativeAdProvider extends AdProvider {

    /**
     * Return the data of the loaded native ad.
     *
     * @return the data
     */
    NativeAdData getNativeAdData();

    /**
     * Report the impression to the native ad.
     */
    void reportImpression();

    /**
     * Register a view to this NativeAdProvider.
     */
    void registerView(View view);

    /**
     * Unregisters ALL views from the NativeAdProvider.
     */
    void unregisterView();

    String getProviderSpecificSlotId();

    /**
     * Return the underlying provider specific instance of the ad.
     *
     * @return the object
     */
    Object getProviderSpecificNativeAdInstance();
}
