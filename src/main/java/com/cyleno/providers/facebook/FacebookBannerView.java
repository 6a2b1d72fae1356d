/*
 * Presents the provider's current AdView as a MediatedView; both methods read the provider's field
 * at call time, so they follow whatever the latest load created.
 */
package com.cyleno.providers.facebook;

import android.view.View;

import com.cyleno.mediation.MediatedView;

class FacebookBannerView implements MediatedView {

    final FacebookBannerProvider provider;

    FacebookBannerView(FacebookBannerProvider provider) {
        this.provider = provider;
    }


    @Override
    public void destroy() {
        if (provider.adView != null) {
            provider.adView.destroy();
        }
    }

    @Override
    public View get() {
        return provider.adView;
    }
}
