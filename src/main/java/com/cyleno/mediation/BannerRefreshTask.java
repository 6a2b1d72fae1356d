/*
 * Runnable that asks a mediated banner provider to load again for its activity. It does so only
 * when that provider already holds an inner provider; otherwise it just logs and skips the
 * refresh.
 */
package com.cyleno.mediation;

import android.app.Activity;

import com.cyleno.common.android.Logger;

/**
 * This task loads up a new banner.
 */
class BannerRefreshTask implements Runnable {
    final MediatedBannerProvider provider;
    final Activity activity;

    BannerRefreshTask(MediatedBannerProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (provider.provider != null) {
            Logger.debug("Refreshing banner");
            provider.load(activity);
        } else
            Logger.debug("No provider, not refreshing banner.");
    }
}
