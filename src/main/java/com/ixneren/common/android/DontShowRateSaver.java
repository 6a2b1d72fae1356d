/*
 * A thread that, once started, sets the dont_show_rate flag to true in the default shared
 * preferences, doing the blocking commit off the caller's thread.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class DontShowRateSaver extends Thread {
    final Context context;
    
    DontShowRateSaver(Context context) {
        this.context = context;
    }
    
    public void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("dont_show_rate", true);
        editor.commit();
    }
}
