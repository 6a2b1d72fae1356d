/*
 * Presents the banner provider's AdView as a MediatedView by reading the provider's adView field
 * on each call, so get returns null and destroy does nothing before the first load.
 */
package com.cyleno.providers.admob;

import android.view.View;

import com.cyleno.mediation.MediatedView;

class AdmobBannerView implements MediatedView {
    final AdmobBannerProvider bannerProvider;

    AdmobBannerView(AdmobBannerProvider admobProvider) {
        this.bannerProvider = admobProvider;
    }

    @Override
    public void destroy() {
        if (this.bannerProvider.adView != null) {
            this.bannerProvider.adView.destroy();
        }
    }

    @Override
    public View get() {
        return this.bannerProvider.adView;
    }
}
