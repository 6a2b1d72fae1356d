/*
 * Opens the auto-reshape preferences on a background thread and stores them on the plugin. It also
 * reads the sound flag, which defaults to on when no value is saved; with no context, nothing is
 * set.
 */
package com.ixneren.facechanger2.plugin;

import android.content.Context;
import android.os.AsyncTask;

class LoadPrefsTask extends AsyncTask<Void, Void, Void> {
    final AutoReshapePlugin plugin;

    LoadPrefsTask (AutoReshapePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Void doInBackground(Void... params) {
      Context context = plugin.getContext();
      if (context != null) {
        plugin.prefs = context.getSharedPreferences("plugin_auto_reshape", Context.MODE_PRIVATE);
        if(plugin.prefs != null) {
          plugin.soundEnabled = plugin.prefs.getBoolean("pkse", true);
        }
      }
      return null;
    }
  }
