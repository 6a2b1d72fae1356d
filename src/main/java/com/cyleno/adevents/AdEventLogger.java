package com.cyleno.adevents;

import com.cyleno.common.android.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Records ad events of this process; an event repeated on the same UTC day for the same slot and
 * type is kept once, as AdEvent compares by day.
 */
public class AdEventLogger {
    private static AdEventLogger instance;

    private final Set<AdEvent> events = new HashSet<AdEvent>();

    /**
     * A single lazy instance, synchronized on the class so two threads cannot create two.
     */
    public static synchronized AdEventLogger getInstance() {
        if (instance == null) {
            instance = new AdEventLogger();
        }
        return instance;
    }

    /**
     * Synchronized because the HashSet is not thread-safe.
     */
    public synchronized void log(AdEventType type, String slotAdSourceId) {
        AdEvent event = new AdEvent(System.currentTimeMillis(), slotAdSourceId, type);
        // add returns false for a same-day duplicate, so only the first one is logged.
        if (events.add(event)) {
            Logger.debug("ad event: " + event.serialize());
        }
    }
}
