package com.ixneren.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lets an action run at most once per interval. The time of the last run is kept in preferences
 * under the given name, so the limit also holds across launches.
 */
public class BitmapLoader {
  private final SharedPreferences prefs;
  private final long intervalMs;
  private final String name;

  public BitmapLoader(Context context, long intervalMs, String name) {
    // All instances share one "throttle" file, and name is the key that keeps them apart.
    this.prefs = context.getSharedPreferences("throttle", Context.MODE_PRIVATE);
    this.intervalMs = intervalMs;
    this.name = name;
  }

  public boolean canRun() {
    // A name that never ran reads 0, so it can run. A clock set back blocks it until the gap is
    // made up.
    return System.currentTimeMillis() - prefs.getLong(name, 0L) >= intervalMs;
  }

  public void markRun() {
    // apply writes in the background but updates the in-memory value at once, so canRun sees the
    // new time immediately.
    prefs.edit().putLong(name, System.currentTimeMillis()).apply();
  }
}
