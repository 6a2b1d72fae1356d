/*
 * Gates an ad load on a random roll and, when the roll passes, hands the load to one provider
 * picked uniformly from a list. init fills the threshold and the list, and setListener stores the
 * outer listener. load either wires that listener straight into the picked provider or reports
 * NO_FILL itself. destroy tears down every provider, whether picked or not.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdDisplayPercent implements AdProvider, Proguard.KeepMethods {
    protected List<AdProvider> providers = new ArrayList<>();
    private static Random random = new Random();
    protected AdProvider selected;
    /**
     * Fraction compared against nextDouble, which lies in [0, 1): 0.25 loads about one call in
     * four, 1 or more always loads, and 0 or less never does.
     */
    private double percent;
    protected AdListener listener;

    @Override
    public void destroy() {
        for (AdProvider adProvider : providers) {
            Logger.debug("destroying: " + adProvider.getClass().getSimpleName());
            adProvider.destroy();
        }
    }

    /**
     * objects[0] is the threshold as a String and every later element must be an AdProvider;
     * repeated calls append to the list rather than replacing it.
     */
    public void init(Object... objects) {
        percent = Double.valueOf((String) objects[0]);
        for (int i = 1; i < objects.length; i++) {
            providers.add((AdProvider) objects[i]);
        }
    }

    @Override
    public void load(Context context) {
        // Example: with percent 0.25, a roll of 0.1 loads, while a roll of 0.6 reports NO_FILL
        // without touching any provider.
        if (random.nextDouble() < percent) {
            // Needs at least one provider, since nextInt rejects a bound of zero.
            int target = random.nextInt(providers.size());
            selected = providers.get(target);
            // The outer listener is passed through unchanged, so the chosen provider's callbacks
            // reach the caller directly.
            selected.setListener(listener);
            selected.load(context);
        } else {
            if (listener != null){
                listener.onFailedToLoad(AdError.NO_FILL);
            }
        }
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
