/*
 * Loads a native ad by trying an ordered list of providers one after another until one loads or
 * the last one fails. load sets the shared index back to 0, and loadNextInternal gives the
 * provider at that index a fresh inner listener and starts its load. On each failure the inner
 * listener advances index and loads the next provider. The ad-data getters and the view and
 * impression calls all go to the provider at index, and click, dismissal and load events go to the
 * single outer listener.
 */
package com.cyleno.mediation.logic;

import android.content.Context;
import android.view.View;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.NativeAdData;
import com.cyleno.mediation.NativeAdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeWaterfall implements NativeAdProvider, Proguard.KeepMethods {
    /**
     * Outer listener for forwarded events; it may be null, and each forward checks for that.
     */
    private AdListener listener;
    /**
     * Position of the provider being tried or serving the ad; load resets it and only a failure
     * advances it.
     */
    private int index = 0;
    private List<NativeAdProvider> providers;

    /**
     * Joins the providers' simple class names for debug logging and trims the trailing ", "; for
     * example, providers A and B yield "A, B".
     */
    private String providersToString() {
        StringBuilder sb = new StringBuilder();
        for (NativeAdProvider provider : providers) {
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

    @Override
    public NativeAdData getNativeAdData() {
        // The getters read the provider at index, which after onLoaded is the provider that
        // loaded.
        return providers.get(index).getNativeAdData();
    }

    @Override
    public Object getProviderSpecificNativeAdInstance() {
        return providers.get(index).getProviderSpecificNativeAdInstance();
    }

    @Override
    public String getProviderSpecificSlotId() {
        return providers.get(index).getProviderSpecificSlotId();
    }

    /**
     * Each argument is cast to NativeAdProvider, so an argument of another type throws
     * ClassCastException before any provider is stored.
     */
    public void init(Object... params) {
        NativeAdProvider[] nativeAdProviders = new NativeAdProvider[params.length];
        for (int i = 0; i < params.length; i++) {
            nativeAdProviders[i] = (NativeAdProvider) params[i];
        }
        this.setProviders(nativeAdProviders);
    }

    @Override
    public void load(Context context) {
        // Each load starts again from the first provider rather than where the last one stopped.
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
        NativeAdProvider nextProvider = this.providers.get(this.index);
        if (Logger.isEnabled()) {
            Logger.debug("trying: " + this.providers.get(this.index).getClass().getSimpleName());
        }
        // The new listener keeps the context so a failure can load the next provider with it.
        nextProvider.setListener(new NativeWaterfallListener(context));
        nextProvider.load(context);
    }

    @Override
    public void registerView(View view) {
        // A later load sets index to 0 again, so after that this call and the other view calls go
        // to the first provider.
        providers.get(index).registerView(view);
    }

    @Override
    public void reportImpression() {
        providers.get(index).reportImpression();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    void setProviders(NativeAdProvider[] providers) {
        this.providers = new ArrayList<>(providers.length);
        Collections.addAll(this.providers, providers);
    }

    @Override
    public void unregisterView() {
        providers.get(index).unregisterView();
    }

    /**
     * Inner adapter set on each attempted provider; it reads and changes the enclosing waterfall's
     * index and listener.
     */
    class NativeWaterfallListener implements AdListener {
        private Context context;

        public NativeWaterfallListener(Context context) {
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
            // With three providers, failures at index 0 and 1 move on to the next provider; a
            // failure at index 2, which equals size-1, sends only that last error to the outer
            // listener.
            if (index == providers.size() - 1) {
                Logger.debug("Exhausted all providers or providers no ad found.");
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
                // Prefixes the provider's name so the outer listener can see it came through this
                // waterfall.
                listener.onLoaded("NativeWaterfall::" + name);
            }
        }

    }
}
