/*
 * Runs ExperimentStore.saveToPrefs on its own thread, so the SharedPreferences commit happens away
 * from the caller's thread. saveAsync starts one of these per save.
 */
package com.ixneren.common.android.experiments;

import android.content.Context;

import java.util.Collection;

class PrefsSaveThread extends Thread {
  final ExperimentStore store;
  final Context context;
  final Collection experiments;

  PrefsSaveThread(
      ExperimentStore store,
      Context context,
      Collection experiments) {
    this.store = store;
    this.context = context;
    this.experiments = experiments;
  }

  @Override
  public void run() {
    this.store.saveToPrefs(this.context, this.experiments);
  }
}
