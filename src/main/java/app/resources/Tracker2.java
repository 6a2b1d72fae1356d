/*
 * Re-exports the R.xml.ads_tracker resource ID under its own class.
 */
package app.resources;

public final class Tracker2 {
    public static final int ads_tracker = R.xml.ads_tracker;
}
