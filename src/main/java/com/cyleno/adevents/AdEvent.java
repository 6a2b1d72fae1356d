/*
 * Records one ad event as a UTC calendar day, a slot/ad-source id and an event type, and converts
 * it to and from a comma-separated text line. The constructor cuts the timestamp down to a day
 * string, so equality and hashing treat all events with the same day, id and type as one.
 */
package com.cyleno.adevents;

import com.cyleno.common.android.Proguard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AdEvent implements Proguard.Keep {
    private String dayDate;
    private String slotAdSourceId;
    private AdEventType type;

    public AdEvent(long time, String slotAdSourceId, AdEventType type) {
        // Example: time 0 becomes "1970-01-01", and the time of day is dropped; deserialize parses
        // that day back to midnight UTC, so a round trip keeps the same dayDate.
        dayDate = getDateFormatter().format(new Date(time));
        this.type = type;
        this.slotAdSourceId = slotAdSourceId;
    }

    public String getDayDate() {
        return dayDate;
    }

    public String getSlotAdSourceId() {
        return slotAdSourceId;
    }

    public AdEventType getType() {
        return type;
    }

    public static AdEvent deserialize (String line) throws ParseException {
        // The id must not contain a comma, because the line is split on every comma and parts[2]
        // would then hold the wrong field.
        String[] parts = line.split(",");
        long timestamp = getDateFormatter().parse(parts[0]).getTime();
        String slotAdSourceId = parts[1];
        AdEventType type = AdEventType.valueOf(parts[2]);
        return new AdEvent(timestamp, slotAdSourceId, type);
    }

    public String serialize () {
        return String.format("%s,%s,%s", dayDate, slotAdSourceId, type.name());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdEvent adEvent = (AdEvent) o;

        if (!dayDate.equals(adEvent.dayDate)) return false;
        if (!slotAdSourceId.equals(adEvent.slotAdSourceId)) return false;
        return type == adEvent.type;

    }

    @Override
    public int hashCode() {
        int result = dayDate.hashCode();
        result = 31 * result + slotAdSourceId.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    /**
     * A new formatter is built on each call, because SimpleDateFormat instances are not
     * thread-safe.
     */
    private static SimpleDateFormat getDateFormatter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }
}
