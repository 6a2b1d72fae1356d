/*
 * Banner form of the country gate: getView, destroy, pause and resume all go straight to the
 * wrapped provider, which must be a BannerProvider, whether or not the gate let the last load
 * through.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;

public class BannerIncludeCountries extends AdIncludeCountries implements BannerProvider, Proguard.KeepMethods {
    @Override
    public MediatedView getView() {
        return ((BannerProvider)provider).getView();
    }

    @Override
    public void destroy() {
        ((BannerProvider)provider).destroy();
    }

    @Override
    public void pause() {
        ((BannerProvider)provider).pause();
    }

    @Override
    public void resume() {
        ((BannerProvider)provider).resume();
    }
}
