/*
 * Serves native ads through whatever provider the parent class stores in its inherited provider
 * field. Every NativeAdProvider method casts that field to NativeAdProvider and forwards the call
 * unchanged, so a provider of another type throws ClassCastException.
 */
package com.cyleno.mediation.logic;

import android.view.View;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.NativeAdData;
import com.cyleno.mediation.NativeAdProvider;

public class NativeIncludeCountries extends AdIncludeCountries implements NativeAdProvider, Proguard.KeepMethods {
    @Override
    public NativeAdData getNativeAdData() {
        // Returns whatever the wrapped provider returns, with no caching here.
        return ((NativeAdProvider) provider).getNativeAdData();
    }

    @Override
    public Object getProviderSpecificNativeAdInstance() {
        return ((NativeAdProvider) provider).getProviderSpecificNativeAdInstance();
    }

    @Override
    public String getProviderSpecificSlotId() {
        return ((NativeAdProvider) provider).getProviderSpecificSlotId();
    }

    /**
     * registerView, reportImpression and unregisterView all go to the same wrapped provider that
     * supplied the ad data.
     */
    @Override
    public void registerView(View view) {
        ((NativeAdProvider) provider).registerView(view);
    }

    @Override
    public void reportImpression() {
        ((NativeAdProvider) provider).reportImpression();
    }

    @Override
    public void unregisterView() {
        ((NativeAdProvider) provider).unregisterView();
    }
}
