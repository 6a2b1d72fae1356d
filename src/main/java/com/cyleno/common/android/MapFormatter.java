/*
 * Both overloads build the same comma-separated text in the iteration order of the map or
 * collection; an empty one gives an empty string.
 */
package com.cyleno.common.android;

import java.util.Collection;
import java.util.Map;

/**
 * Formats maps and sets for log lines and reports: "key=value" entries or items, comma-separated.
 */
public class MapFormatter {

    public static String format(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // A non-empty builder means an item was already written, so the separator goes only
            // between items.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // StringBuilder.append writes a null key or value as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String format(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
