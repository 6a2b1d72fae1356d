/*
 * Mirrors a remote "key=value" text file into the default SharedPreferences, storing each value
 * under a "REMOTE_" key. init binds the preferences and starts a background thread that calls
 * refreshIfStale. A refresh runs only when the saved refresh time is more than 259200000 ms old
 * and the server copy is not older than that time. After a successful fetch it saves the new time
 * and runs the listener; getString reads the stored values.
 */
package com.cyleno.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * keeps a single remote prefs file and enables reading it as if it was
 * SharedPreferences. Only strings are supported.
 */
public abstract class RemotePrefs {

    private SharedPreferences prefs;
    private Runnable listener;

    final void refreshIfStale() {
        // refresh if the last refresh is older than three days
        long now = System.currentTimeMillis();
        // A missing time reads as 0, so the first run after install always passes the age check.
        long lastRefreshTime = prefs.getLong("PIQ_LAST_REMPREF_REFRESH_TIME", 0);
        if (now - lastRefreshTime > 259200000L) {
            try {
                // The saved time stays unchanged on this skip, so the server is asked again on
                // every later init.
                if (RemoteFetcher.getLastModified(getRemoteUrl()) < lastRefreshTime) {
                    Logger.debug("Not refreshing remote prefs, as server prefs did not change");
                    return;
                }

                Logger.debug("running remotePrefs refresh");
                fetchRemotePrefs();
                SharedPreferences.Editor editor = prefs.edit();
                // Saved only after the fetch succeeds, so a failed fetch leaves the old time and
                // the next init tries again.
                editor.putLong("PIQ_LAST_REMPREF_REFRESH_TIME", now);
                editor.apply();
                if (listener != null) {
                    listener.run();
                }
            } catch (Throwable e) {
                Logger.logWarning("error refreshing prefs", e);
            }
        }
    }

    /**
     * Lines starting with "#" and blank lines are skipped; the first "=" splits key from value, so
     * a value may itself contain "=". For example "timeout = 30" stores "30" under
     * "REMOTE_timeout".
     */
    private void fetchRemotePrefs() throws IOException {
        Logger.debug("refreshing remote prefs.");
        InputStream stream = RemoteFetcher.openAsStream(getRemoteUrl());
        String data = FileUtils.readStream(stream);
        Scanner scanner = new Scanner(data);
        SharedPreferences.Editor edit = prefs.edit();
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith("#") || line.trim().length() == 0) {
                continue;
            }
            int assignPos = line.indexOf('=');
            // Rejects lines without "=" (-1) or with an empty key (0); the throw comes before
            // edit.apply, so nothing from this fetch is stored.
            if (assignPos <= 0) {
                throw new IOException("Illegal line: " + line);
            }
            String key = line.substring(0, assignPos).trim();
            String value = line.substring(assignPos + 1).trim();
            edit.putString(prefixKey(key), value);
            Logger.debug("updating " + key + " = " + value);
        }
        edit.apply();
    }

    public void init(Context context) {
        // Set before the thread starts, so refreshIfStale sees it; init must precede any getString
        // call.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        new RemotePrefsThread(this, "RemotePrefsRefresh").start();
    }

    public String getString(String key, String def) {
        return prefs.getString(prefixKey(key), def);
    }

    private static String prefixKey(String key) {
        // The prefix keeps remote keys apart from other entries in the app's default preferences
        // file.
        return "REMOTE_" + key;
    }

    public abstract String getRemoteUrl();

}
