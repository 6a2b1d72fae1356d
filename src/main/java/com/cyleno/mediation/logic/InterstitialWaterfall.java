/*
 * Loads an interstitial ad by trying an ordered list of providers one after another until one
 * loads or the last one fails. load sets the shared index back to the first provider, and
 * loadNextInternal gives the provider at that index a fresh inner listener and starts its load. On
 * each failure the inner listener advances index and loads the next provider, so index names the
 * provider last tried. Success, click and dismissal events go to the single outer listener, and
 * showInterstitial delegates to the provider at index.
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
import java.util.Collections;
import java.util.List;

public class InterstitialWaterfall implements InterstitialProvider, Proguard.KeepMethods {
    // local fields:
    private AdListener listener;
    /**
     * Position of the provider being tried or shown; load resets it to 0 and only the inner
     * listener's failure path advances it.
     */
    private int index = 0;
    // collaborators:
    private List<InterstitialProvider> providers;

    /**
     * Joins the providers' simple class names for debug logging and trims the ", " left after the
     * last one; for example, providers A and B yield "A, B".
     */
    private String providersToString() {
        StringBuilder sb = new StringBuilder();
        for (InterstitialProvider provider : providers) {
            sb.append(provider.getClass().getSimpleName()).append(", ");
        }
        sb.delete(sb.length() - 2, sb.length());
        return sb.toString();
    }

    @Override
    public void destroy() {
        // Every provider in the list is destroyed, not only the one at index.
        for (AdProvider provider : this.providers) {
            Logger.debug("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }

    /**
     * Each argument is cast to InterstitialProvider, so an argument of another type throws
     * ClassCastException before any provider is stored.
     */
    public void init(Object... params) {
        InterstitialProvider[] interstitialProviders = new InterstitialProvider[params.length];
        for (int i = 0; i < params.length; i++) {
            interstitialProviders[i] = (InterstitialProvider) params[i];
        }
        this.setProviders(interstitialProviders);
    }

    @Override
    public void load(Context context) {
        // Each load starts again from the first provider, so a position left by an earlier
        // waterfall is not reused.
        this.index = 0;
        if (Logger.isEnabled()) {
            Logger.debug("with: " + this.providersToString());
        }

        this.loadNextInternal(context);
    }

    /**
     * Needs index within the list, and so at least one provider; the failure path advances index
     * only while it is below size-1.
     */
    public void loadNextInternal(Context context) {
        InterstitialProvider nextProvider = this.providers.get(this.index);
        if (Logger.isEnabled()) {
            Logger.debug("trying: " + this.providers.get(this.index).getClass().getSimpleName());
        }
        // A new listener for each attempt keeps the context, so a failure can start the next
        // provider with the same context.
        nextProvider.setListener(new InterstitialWaterfallListener(context));
        nextProvider.load(context);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    void setProviders(InterstitialProvider[] providers) {
        this.providers = new ArrayList<>(providers.length);
        Collections.addAll(this.providers, providers);
    }

    /**
     * Displays a loaded interstitial
     */
    @Override
    public boolean showInterstitial(Context context) {
        // After a successful load, index points at the provider that loaded, and that provider's
        // result is returned unchanged.
        return this.providers.get(this.index).showInterstitial(context);
    }

    /**
     * Inner adapter set on each attempted provider; it reads and changes the enclosing waterfall's
     * index and listener fields.
     */
    class InterstitialWaterfallListener implements AdListener {
        private Context context;

        public InterstitialWaterfallListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClicked() {
            Logger.logEnter();
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onDismissed() {
            Logger.logEnter();
            if (listener != null) {
                listener.onDismissed();
            }
        }

        /**
         * Called when an ad request failed.
         */
        @Override
        public void onFailedToLoad(AdError error) {
            // With providers A, B and C: A fails at index 0, index becomes 1 and B loads; if C
            // then fails at index 2, which equals size-1, only C's error reaches the outer
            // listener.
            if (index == providers.size() - 1) {
                Logger.debug("Exhausted all providers or providers no interstitial found.");
                if (listener != null) {
                    listener.onFailedToLoad(error);
                }
            } else {
                Logger.debug("Failed. error: " + error.name() + " trying to load next");
                index++;
                loadNextInternal(this.context);
            }
        }

        @Override
        public void onLoaded(String name) {
            Logger.debug("Loaded");
            if (listener != null) {
                // Prefixes the loaded provider's name so the outer listener can see it came
                // through this waterfall.
                listener.onLoaded("InterstitialWaterfall::" + name);
            }
        }

    }
}
