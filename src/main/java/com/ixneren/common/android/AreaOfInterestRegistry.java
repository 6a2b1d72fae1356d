/*
 * Keeps a process-wide map from string ids to image areas of interest in a static field. Callers
 * store a given area, a placeholder built from four -1 values, or the first entry of a list, and
 * can later ask whether an id has any entry.
 */
package com.ixneren.common.android;

import com.ixneren.common.android.media.model.ImageAreaOfInterest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AreaOfInterestRegistry {
    private static final ImageAreaOfInterest DEFAULT_INTEREST =
            new ImageAreaOfInterest(-1f, -1f, -1f, -1f);

    private static Map<String, ImageAreaOfInterest> interests =
            new HashMap<String, ImageAreaOfInterest>();

    public static void set(String id, ImageAreaOfInterest aoi) {
        interests.put(id, aoi);
    }

    public static void setDefault(String id) {
        interests.put(id, DEFAULT_INTEREST);
    }

    /**
     * An empty list stores the placeholder rather than leaving the id absent, so contains reports
     * true afterwards.
     */
    public static void setFirst(String id, List<? extends ImageAreaOfInterest> interestsList) {
        if (interestsList.size() > 0) {
            set(id, interestsList.get(0));
        } else {
            setDefault(id);
        }
    }

    /**
     * Any stored value counts, the placeholder included; only an id never set, or set to null
     * through set, reports false.
     */
    public static boolean contains(String id) {
        return (interests.get(id) != null);
    }
}
