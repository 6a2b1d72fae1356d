/*
 * Banner form of the rate limiter: the interval is checked when loading and the time is recorded
 * when a banner finishes loading, so a banner counts as shown once it has loaded.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;

public class BannerDisplayRateLimiter extends AdDisplayRateLimiter implements BannerProvider, Proguard.KeepMethods {
    @Override
    public void destroy() {
        ((BannerProvider)provider).destroy();
    }

    @Override
    public void load(Context context) {
        // isUnderLimit reads preferences through the Context, so the Context must be set before
        // the check.
        setContext(context);
        if (isUnderLimit()) {
            super.load(context);
        } else {
            // While still inside the interval, the wrapped provider is not asked at all.
            AdListener listener = this.listener;
            if (listener != null) {
                listener.onFailedToLoad(AdError.NO_FILL);
            }
        }
    }

    @Override
    public void onLoaded(String s) {
        // The time is saved before forwarding, so the timestamp is already stored when the caller
        // reacts.
        saveLastShowTime();
        super.onLoaded(s);
    }

    @Override
    public MediatedView getView() {
        return ((BannerProvider)provider).getView();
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
