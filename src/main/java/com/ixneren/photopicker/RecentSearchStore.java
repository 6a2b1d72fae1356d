/*
 * Holds the most recent image-search query and the time it was set for the whole process. Both are
 * loaded from encrypted preferences once, when the single instance is built. Callers set the query
 * in memory, then save it either directly or on a worker thread. Reads treat a query older than
 * seven days as gone.
 */
package com.ixneren.photopicker;

import android.content.Context;

import com.ixneren.common.android.encryptedprefs.EncryptedPreferences;
import com.ixneren.common.android.encryptedprefs.EncryptedSharedPreferences;

public class RecentSearchStore {
    private static final String PREF_LAST_QUERY = "com.ixneren.photopicker.lsq";
    private static final String PREF_LAST_QUERY_DATE = "com.ixneren.photopicker.lsqt";

    private static final int QUERY_CLEAR_AFTER_DAYS = 7;

    /**
     * Lazily built and shared by every caller afterwards.
     */
    private static RecentSearchStore instance = null;

    private String lastQuery;
    private long lastQueryTime;

    private RecentSearchStore(Context context) {
        EncryptedSharedPreferences preferences = EncryptedPreferences.getPreferences(context);
        this.lastQuery = preferences.getString(PREF_LAST_QUERY, null);
        this.lastQueryTime = preferences.getLong(PREF_LAST_QUERY_DATE, 0L);
    }

    public static RecentSearchStore getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the store holds no reference to the calling
            // activity.
            instance = new RecentSearchStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so that saves from the worker thread and direct callers do not interleave their
     * writes of the two keys.
     */
    public synchronized void save(Context context) {
        EncryptedSharedPreferences preferences = EncryptedPreferences.getPreferences(context);
        preferences.putString(PREF_LAST_QUERY, this.lastQuery);
        preferences.putLong(PREF_LAST_QUERY_DATE, this.lastQueryTime);
        preferences.commit();
    }

    public void saveInBackground(Context context) {
        Context appContext = context.getApplicationContext();
        SaveSettingsThread thread = new SaveSettingsThread(this, appContext);
        thread.start();
    }

    String getLastQuery() {
        // Seven days is 604,800,000 ms. A query set eight days ago, or a stored time of 0, is
        // cleared in memory here but stays in preferences until the next save.
        if (lastQueryTime < System.currentTimeMillis() - (1000L * 60 * 60 * 24 * QUERY_CLEAR_AFTER_DAYS)) {
            lastQuery = null;
        }
        return lastQuery;
    }

    public static String[] getRecentQueries() {
        // Always an empty array, whatever query is stored.
        return new String[]{};
    }

    void setLastQuery(String query) {
        this.lastQuery = query;
        // Stamping the current time restarts the seven-day window.
        this.lastQueryTime = System.currentTimeMillis();
    }
}
