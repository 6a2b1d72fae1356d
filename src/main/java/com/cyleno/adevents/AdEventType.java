/*
 * Kinds of ad event that AdEventLogger records per slot and day.
 */
package com.cyleno.adevents;

public enum AdEventType {
    REQUEST,
    FILL,
    IMPRESSION,
    CLICK
}
