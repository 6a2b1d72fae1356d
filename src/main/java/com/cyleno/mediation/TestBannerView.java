/*
 * Banner view for the test provider; each get call builds a new empty View from the context the
 * provider stored at load.
 */
package com.cyleno.mediation;

import android.view.View;

class TestBannerView implements MediatedView {

    final TestBannerProvider provider;

    TestBannerView(TestBannerProvider provider) {
        this.provider = provider;
    }

    @Override
    public View get() {
        return new View(provider.context);
    }

    @Override
    public void destroy() {

    }
}
