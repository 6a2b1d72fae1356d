/*
 * Tries banner providers one at a time in list order, moving on only when the current one fails,
 * and reports either the first success or the last provider's failure. load resets the position to
 * the first provider. loadInternal attaches a fresh WaterfallListener and starts the provider at
 * index, and that listener either advances index and calls loadInternal again or ends the run. The
 * loading flag blocks overlapping runs, and index stays on the provider that ended the run so
 * getView returns that provider's view.
 */
package com.cyleno.mediation.logic;

import android.app.Activity;
import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerWaterfall implements BannerProvider, Proguard.KeepMethods {

    private List<BannerProvider> providers;
    /**
     * True from the first provider's load until the run ends, either with a success or with the
     * last failure.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private AdListener listener;
    /**
     * Position of the provider that is currently loading or, after a run, of the one that ended
     * it.
     */
    private int index = 0;
    /**
     * Kept so that providers later in the chain are loaded with the same Activity.
     */
    private Activity activity;

    /**
     * Creates a waterfall that tries the given providers in order.
     *
     * @param providers presorted array of BannerProvider object to be used
     */
    public static BannerWaterfall create(BannerProvider... providers) {
        BannerWaterfall provider = new BannerWaterfall();
        provider.setProviders(providers);
        return provider;
    }

    /**
     * Returns the view of the provider at index, which after a failed run is the last provider.
     */
    @Override
    public MediatedView getView() {
        return providers.get(index).getView();
    }

    @Override
    public void destroy() {
        for (BannerProvider provider : providers) {
            provider.destroy();
        }
    }

    @Override
    public void pause() {
        for (BannerProvider provider : providers) {
            provider.pause();
        }

    }

    @Override
    public void resume() {
        for (BannerProvider provider : providers) {
            provider.resume();
        }
    }

    /**
     * Alternative to create; each element must be a BannerProvider, and at least one is needed
     * because load reads the provider at index.
     */
    public void init(Object... objects) {
        providers = new ArrayList<>(objects.length);
        for (Object obj : objects) {
            providers.add((BannerProvider) obj);
        }
    }

    @Override
    public void load(Context context) {
        // The Context must be an Activity or this cast throws.
        this.activity = (Activity) context;
        if (loading.get()) {
            Logger.warn("already loading, ignoring");
            return;
        }
        // Detaches the provider that ended the previous run before index moves back to 0, so its
        // late callbacks no longer reach this waterfall.
        providers.get(index).setListener(null);
        index = 0;
        loadInternal();
    }

    private void loadInternal() {
        AdProvider provider = providers.get(index);
        provider.setListener(new WaterfallListener());
        // Set before load so that a success or failure reported synchronously inside load still
        // leaves the flag correct.
        loading.set(true);
        provider.load(activity);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setProviders(BannerProvider[] providers) {
        this.providers = new ArrayList<>(providers.length);
        Collections.addAll(this.providers, providers);
    }

    private class WaterfallListener implements AdListener {
        @Override
        public void onClicked() {
            if (BannerWaterfall.this.listener != null) {
                BannerWaterfall.this.listener.onClicked();
            }
        }

        @Override
        public void onDismissed() {
            if (BannerWaterfall.this.listener != null) {
                BannerWaterfall.this.listener.onDismissed();
            }
        }

        @Override
        public void onFailedToLoad(AdError adError) {
            Logger.logEnter();
            // Detached first so the failed provider cannot call back into this chain again.
            providers.get(index).setListener(null);
            // With providers A, B and C: if A fails at index 0, B is tried at index 1; if B and
            // then C fail, index is 2 and C's error goes to the caller.
            if (index == providers.size() - 1) {
                Logger.debug("Exhausted all providers or providers no banner found.");
                loading.set(false);
                if (BannerWaterfall.this.listener != null) {
                    BannerWaterfall.this.listener.onFailedToLoad(adError);
                }
            } else {
                Logger.debug("Failed. error: " + adError.name());
                index++;
                loadInternal();
            }
        }

        @Override
        public void onLoaded(String s) {
            Logger.logEnter();
            loading.set(false);
            if (BannerWaterfall.this.listener != null) {
                // The prefix marks the result as having come through the waterfall.
                BannerWaterfall.this.listener.onLoaded("BannerWaterfall::" + s);
            }
        }
    }

}
