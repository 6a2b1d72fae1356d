/*
 * Splits traffic between several providers by weight, choosing one provider per load. init takes
 * the providers and their weights in one varargs list. load draws a number from 0 to 99 and lets
 * AndroidUtils.pickWeightedIndex map it to a provider index. The chosen provider gets the outer
 * listener directly and is kept as selected for later calls by subclasses, while destroy reaches
 * every provider, chosen or not.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.AndroidUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Division of traffic between ad providers
 */
@SuppressWarnings({"WeakerAccess", "unused" ,"ForLoopReplaceableByForEach"})
public class AdTrafficSplitter implements AdProvider, Proguard.KeepMethods {
    protected ArrayList<AdProvider> providers;
    // One weight per provider, in the same order as providers.
    private int[] splitRatio;
    private static Random random = new Random();
    protected AdProvider selected;
    protected AdListener listener;

    // Needs at least one provider, because the trailing ", " is trimmed by deleting the last two
    // characters.
    private String providersToString() {
        StringBuilder sb = new StringBuilder();
        for (AdProvider provider : providers) {
            sb.append(provider.getClass().getSimpleName());
            sb.append(", ");
        }
        sb.delete(sb.length() - 2, sb.length());
        return sb.toString();
    }

    @Override
    public void destroy() {
        for (AdProvider provider : providers) {
            Logger.debug("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }

    // First half of the params are providers, second half their split ratios
    public void init(Object... objects) {
        // Assumes an even count: for (A, B, "70", "30") len is 2, the providers are A and B, and
        // splitRatio is {70, 30}.
        final int len = objects.length / 2;
        AdProvider[] providers = new AdProvider[len];
        for (int i = 0; i < len; i++) {
            providers[i] = (AdProvider) objects[i];
        }
        setProviders(providers);

        int[] splitRatio = new int[len];
        for (int i = len; i < objects.length; i++) {
            splitRatio[i - len] = Integer.valueOf((String) objects[i]);
        }
        setSplitRatio(splitRatio);
    }

    @Override
    public void load(Context context) {
        // Checks that init produced one weight per provider before the weights are used to pick an
        // index.
        Logger.assertTrue(splitRatio.length == providers.size());
        // The draw and the weights go to pickWeightedIndex together; the mapping from draw to
        // index lives there.
        int target = random.nextInt(100);
        int chosenProviderIndex = AndroidUtils.pickWeightedIndex(context, target, splitRatio);
        selected = providers.get(chosenProviderIndex);
        // Set before loading so that callbacks from the chosen provider reach the caller.
        selected.setListener(listener);
        if (Logger.isEnabled()) {
            Logger.debug("splitting between: " + providersToString() + " ratio: " + Arrays.toString(splitRatio) + " got: " + target + " selected: " + selected.getClass().getSimpleName());
        }
        selected.load(context);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;

    }

    // Copies the array into a new list, so later changes to the caller's array do not alter the
    // providers.
    void setProviders(AdProvider[] providers) {
        this.providers = new ArrayList<>(providers.length);
        for (AdProvider provider : providers) {
            this.providers.add(provider);
        }
    }

    // Keeps the caller's array itself, so later changes to that array change the weights.
    public void setSplitRatio(int[] splitRatio) {
        this.splitRatio = splitRatio;
    }
}
