/*
 * TimerTask whose every run asks the mediated banner provider to refresh its banner.
 */
package com.cyleno.mediation;

import java.util.TimerTask;

class RefreshBannerTask extends TimerTask {
    final MediatedBannerProvider provider;

    RefreshBannerTask(MediatedBannerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.refreshBanner();
    }
}
