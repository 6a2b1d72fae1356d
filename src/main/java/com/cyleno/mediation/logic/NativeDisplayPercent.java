/*
 * Serves native ads through whatever provider the parent class stores in its inherited selected
 * field. Every NativeAdProvider method casts selected to NativeAdProvider and forwards the call
 * unchanged, so a provider of another type throws ClassCastException.
 */
package com.cyleno.mediation.logic;

import android.view.View;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.NativeAdData;
import com.cyleno.mediation.NativeAdProvider;

public class NativeDisplayPercent extends AdDisplayPercent implements NativeAdProvider, Proguard.KeepMethods {
    @Override
    public NativeAdData getNativeAdData() {
        // Returns whatever the selected provider returns, with no caching here.
        return ((NativeAdProvider) selected).getNativeAdData();
    }

    @Override
    public Object getProviderSpecificNativeAdInstance() {
        return ((NativeAdProvider) selected).getProviderSpecificNativeAdInstance();
    }

    @Override
    public String getProviderSpecificSlotId() {
        return ((NativeAdProvider) selected).getProviderSpecificSlotId();
    }

    /**
     * registerView, reportImpression and unregisterView all act on the same selected provider, so
     * they follow any change the parent class makes to it.
     */
    @Override
    public void registerView(View view) {
        ((NativeAdProvider) selected).registerView(view);
    }

    @Override
    public void reportImpression() {
        ((NativeAdProvider) selected).reportImpression();
    }

    @Override
    public void unregisterView() {
        ((NativeAdProvider) selected).unregisterView();
    }
}
