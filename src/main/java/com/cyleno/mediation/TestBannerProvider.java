/*
 * Banner provider for tests whose load synchronously reports either no fill or a fill, as chosen
 * through init; no fill is the default. Its view is a blank View built from the context kept by
 * load.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Proguard;

public class TestBannerProvider implements BannerProvider, Proguard.KeepMethods {
    Context context;
    private AdListener listener;
    private boolean returnNoFill = true;

    @Override
    public MediatedView getView() {
        return new TestBannerView(this);
    }

    @Override
    public void destroy() {

    }

    /**
     * Takes one string argument from the instructions; parseBoolean turns only "true", in any
     * case, into a fill. Any other argument count keeps the no-fill default.
     */
    public void init(Object... params) {
        if (params.length == 1)
            returnNoFill = Boolean.parseBoolean((String) params[0]);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        // Kept before the callback so TestBannerView.get can build its view from it.
        this.context = context;
        if (listener != null) {
            if (returnNoFill)
                listener.onFailedToLoad(AdError.NO_FILL);
            else
                listener.onLoaded("TestBannerProvider");
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
