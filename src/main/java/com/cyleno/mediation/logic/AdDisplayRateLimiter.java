/*
 * Enforces a minimum interval between ads by remembering in SharedPreferences when one was last
 * shown. The wrapper registers itself as the wrapped provider's listener and relays each callback
 * to the outer listener, which lets subclasses hook onLoaded. Neither load nor any callback here
 * checks the limit; subclasses decide where to call isUnderLimit and saveLastShowTime. Both of
 * those read the stored Context, so load or setContext must run before them.
 */
package com.cyleno.mediation.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.MediationException;

public abstract class AdDisplayRateLimiter implements AdProvider, AdListener, Proguard.KeepMethods {
    // Initialization inputs
    protected AdProvider provider;
    /**
     * Wrappers that share a prefsName share one stored timestamp and so one interval.
     */
    private String prefsName;
    private int minIntervalSeconds;

    // For handling
    protected AdListener listener;
    private Context context;

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }

    /**
     * Expects exactly three values in this order: the wrapped provider, the interval in seconds as
     * a String, and the preferences file name.
     */
    public void init(Object... objects) throws MediationException {
        if (objects.length != 3) {
            throw new MediationException("Expecting 3 params, got: " + objects.length);
        }
        provider = (AdProvider) objects[0];
        minIntervalSeconds = Integer.parseInt((String) objects[1]);
        prefsName = (String) objects[2];
    }

    /**
     * Returns true when more time than the interval has passed since the stored show time, that
     * is, when another ad may be shown.
     */
    protected boolean isUnderLimit() {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With nothing stored, the default 0 makes timePassed the full epoch time, so the first ad
        // is always allowed.
        final long lastShownTime = prefs.getLong("ad_last_shown", 0);
        long timePassed = now - lastShownTime;
        // Example: with interval 60 and a last show 30 s ago, 30000 > 60000 is false; at 90 s ago
        // it is true. Exactly 60 s is still blocked because the test is strict.
        boolean isUnderLimit = timePassed > minIntervalSeconds * 1000;

        Logger.debug("Minimum time between loads is: " + minIntervalSeconds + " time passed: " + timePassed + " isUnderLimit? " + isUnderLimit);

        return isUnderLimit;
    }

    @Override
    public void load(Context context) {
        this.context = context;
        if (Logger.isEnabled()) {
            Logger.debug("rate limiting: " + provider.getClass().getSimpleName() + " to " + minIntervalSeconds + " seconds between ads.");
        }
        // Listening here rather than passing the outer listener through lets subclass overrides of
        // onLoaded run before the caller hears of the load.
        provider.setListener(this);
        provider.load(context);
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onFailedToLoad(AdError adError) {
        if (listener != null) {
            listener.onFailedToLoad(adError);
        }
    }

    @Override
    public void onLoaded(String s) {
        if (listener != null) {
            listener.onLoaded(s);
        }
    }

    /**
     * apply writes the timestamp to disk asynchronously, but the in-memory preferences see it at
     * once for the next isUnderLimit.
     */
    protected void saveLastShowTime() {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("ad_last_shown", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Lets subclasses supply the Context for the preference reads when a check happens outside
     * load.
     */
    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
