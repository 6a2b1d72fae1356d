/*
 * Decides once, when built, whether this logger is in the sample; if it is, each reported key or
 * AdError name is sent to the analytics tracker under the category "mediation_" plus the logger's
 * name, and if not, nothing is ever sent.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.AnalyticsTracker;
import com.cyleno.common.android.Logger;
import com.cyleno.mediation.AdError;

import java.util.Random;

public class SampledEventLogger {
    private String name;
    private boolean inSample;

    public SampledEventLogger(String name, double frequencyInSamples) {
        this.name = name;
        // nextDouble falls in [0,1), so a frequency of 0.1 takes about one logger in ten, 0 or
        // less never samples, and 1 or more always does.
        this.inSample = new Random().nextDouble() < frequencyInSamples;
        Logger.debug(name + " isInSample? " + inSample);
    }

    private static String prefixKey(String key) {
        return "mediation" + "_" + key;
    }

    public void reportEvent(String key) {
        if (inSample) {
            AnalyticsTracker.getInstance().sendEvent(prefixKey(name), key);
        }
    }

    public void reportEvent(AdError error) {
        if (inSample) {
            AnalyticsTracker.getInstance().sendEvent(prefixKey(name), error.name());
        }

    }
}
