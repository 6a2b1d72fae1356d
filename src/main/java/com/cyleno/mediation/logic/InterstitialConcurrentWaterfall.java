/*
 * Loads every interstitial provider at once and merges their results into one outcome for the
 * caller. Each load creates a fresh CountingListener shared by all providers. That listener
 * forwards only the first success, and forwards a failure only after every provider has failed.
 * Showing is decided separately: showInterstitial walks the list in order and uses the first
 * provider that shows, which is not necessarily the one that loaded first.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.InterstitialProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls load on all providers at once. The first successful load is reported;
 * showing uses the first provider in order that is ready.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class InterstitialConcurrentWaterfall implements InterstitialProvider, Proguard.KeepMethods {

    private List<InterstitialProvider> providers;
    private AdListener listener;

    @Override
    public void destroy() {
        for (AdProvider adProvider : providers) {
            Logger.debug("destroying: " + adProvider.getClass().getSimpleName());
            adProvider.destroy();
        }
    }

    // Each element must be an InterstitialProvider, and the list order is also the show order.
    public void init(Object... objects) {
        providers = new ArrayList<>(objects.length);
        for (Object obj : objects) {
            providers.add((InterstitialProvider) obj);
        }
    }

    @Override
    public void load(Context context) {
        // A new counter per load starts the tally at zero, and setListener below points each
        // provider at it, replacing any counter from an earlier load.
        CountingListener countingListener = new CountingListener(providers.size());
        countingListener.setOriginalListener(listener);
        // With an empty list no provider is started, so the caller receives neither callback.
        for (InterstitialProvider provider : providers) {
            if (Logger.isEnabled()) {
                Logger.debug("loading: " + provider.getClass().getSimpleName());
            }
            provider.setListener(countingListener);
            provider.load(context);
        }
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showInterstitial(Context context) {
        for (InterstitialProvider provider : providers) {
            // Returns on the first true, so later providers are not asked even if they also hold
            // an ad.
            if (provider.showInterstitial(context)) {
                if (Logger.isEnabled()) {
                    Logger.debug("provider that showed interstitial: " + provider.getClass().getSimpleName());
                }
                return true;
            }
        }

        Logger.debug("no provider was ready with an interstitiatl");
        return false;
    }

    // Shared by all providers of one load; the synchronized callbacks keep the count and the flag
    // consistent if providers call back on different threads.
    private static class CountingListener implements AdListener {

        boolean loaded = false;
        int failureCount = 0;
        boolean onlyNoFill = true;
        private AdListener listener;
        /**
         * Number of failures that must arrive before the caller hears of a failure.
         */
        private int providerCount;

        public CountingListener(int providerCount) {
            this.providerCount = providerCount;
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onDismissed() {
            if (listener != null) {
                listener.onDismissed();
            }
        }

        @Override
        public synchronized void onFailedToLoad(AdError adError) {
            failureCount++;
            if (adError != AdError.NO_FILL) {
                onlyNoFill = false;
            }
            // Example with three providers: the first two failures do nothing, and the third
            // forwards its own error, whichever provider sent it.
            if (failureCount == providerCount) {
                if (listener != null) {
                    listener.onFailedToLoad(adError);
                }
            }
        }

        @Override
        public synchronized void onLoaded(String s) {
            // Any later success from another provider is dropped, so the caller gets at most one
            // onLoaded per load.
            if (!loaded) {
                loaded = true;
                if (listener != null) {
                    listener.onLoaded("InterstitialConcurrentWaterfall::" + s);
                }
            }
        }

        public void setOriginalListener(AdListener listener) {
            this.listener = listener;
        }
    }
}
