/*
 * Caps how often a wrapped provider is asked to load, passing the load through on roughly maxFill
 * percent of calls and reporting NO_FILL on the rest. init validates the percentage before any
 * load. load rolls a fresh number each time and, on a pass, hands the outer listener straight to
 * the wrapped provider.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.MediationException;

import java.util.Random;

public class AdMaxFill implements AdProvider, Proguard.KeepMethods {
    /**
     * Percentage from 0 to 100, enforced in init.
     */
    private int maxFill;
    protected AdProvider provider;
    private AdListener listener;
    private Random random = new Random();

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }

    /**
     * Expects exactly the provider and the percentage as a String; a non-numeric String makes
     * parseInt throw NumberFormatException.
     */
    public void init(Object... objects) throws MediationException {
        if (objects.length != 2) {
            throw new MediationException("Expecting 2 args, got: " + objects.length);
        }
        provider = (AdProvider) objects[0];
        maxFill = Integer.parseInt((String) objects[1]);
        if (maxFill < 0 || maxFill > 100) {
            throw new MediationException("Invalid maxFill: " + maxFill);
        }
    }

    @Override
    public void load(Context context) {
        // nextInt(100) gives 0 to 99, so maxFill 30 passes the values 0 to 29, which is 30 of 100
        // outcomes; 100 always passes and 0 never does.
        int value = random.nextInt(100);
        if (value < maxFill) {
            Logger.debug("maxFill is: " + maxFill + " random is: " + value + " serving");
        } else {
            Logger.debug("maxFill is: " + maxFill + " random is: " + value + " NOT serving");
            if (listener != null) {
                listener.onFailedToLoad(AdError.NO_FILL);
            }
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
