/*
 * Serves an ad only to users whose stored country code is in a configured set; for anyone else it
 * answers NO_FILL itself. init takes the wrapped provider and the country list. load looks up the
 * country through PrefsStore on every call, so a changed country takes effect on the next load. A
 * debug switch from DebugConfig lets every country through, and on success the outer listener is
 * handed directly to the wrapped provider.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.PrefsStore;
import com.cyleno.common.android.DebugConfig;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.MapFormatter;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.MediationException;

import java.util.HashSet;
import java.util.Set;

/**
 * Passes the ad load along only if the current country is one of the
 * countries supplied as params.
 */
@SuppressWarnings({"ForLoopReplaceableByForEach", "WeakerAccess"})
public class AdIncludeCountries implements AdProvider, Proguard.KeepMethods {
    protected AdProvider provider;
    // Codes match exactly and case-sensitively; a code listed twice is stored once.
    private Set<String> countries = new HashSet<>();
    private AdListener listener;

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }

    // objects[0] is the provider and each later element is a country code String, so at least one
    // country is required.
    public void init(Object... objects) throws MediationException {
        if (objects.length < 2) {
            throw new MediationException("Expecting at least 2 args, got: " + objects.length);
        }
        provider = (AdProvider) objects[0];
        for (int i = 1, objectsLength = objects.length; i < objectsLength; i++) {
            countries.add((String) objects[i]);
        }
        if (Logger.isEnabled()) {
            Logger.debug("initialized with: " + provider.getClass().getSimpleName() + " countries: " + MapFormatter.format(countries));
        }
    }

    @Override
    public void load(Context context) {
        String currentCountry = PrefsStore.getInstance(context).getUserCountryCode();
        // A country code that is not in the set, including a null one, fails the contains check
        // and falls to NO_FILL unless the debug override is on.
        if (countries.contains(currentCountry) || DebugConfig.allowAllCountries()) {
            Logger.debug("Serving to country: " + currentCountry);
        } else {
            Logger.debug("Not serving to country: " + currentCountry);
            if (listener != null) {
                listener.onFailedToLoad(AdError.NO_FILL);
            }
            // Returning here keeps the wrapped provider from loading at all.
            return;
        }
        provider.setListener(listener);
        provider.load(context);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
