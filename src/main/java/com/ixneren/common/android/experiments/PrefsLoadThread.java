/*
 * Copies saved experiment variants from SharedPreferences into an ExperimentStore's map on a
 * separate thread. ExperimentStore's constructor starts this thread and joins it.
 */
package com.ixneren.common.android.experiments;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Iterator;

class PrefsLoadThread extends Thread {
  final ExperimentStore store;
  final Collection experiments;
  final SharedPreferences savedPrefs;

  PrefsLoadThread(
      ExperimentStore store,
      Collection experiments,
      SharedPreferences savedPrefs) {
    this.store = store;
    this.experiments = experiments;
    this.savedPrefs = savedPrefs;
  }

  @Override
  public void run() {
    synchronized(this) {
      Iterator it = this.experiments.iterator();
      while(it.hasNext()) {
        Experiments.ExperimentDefinition experimentDef = (Experiments.ExperimentDefinition)it.next();
        // Only keys present in the prefs are copied. An experiment that was never saved gets no
        // map entry, so getVariant assigns it fresh.
        if(this.savedPrefs.contains(experimentDef.id.name())) {
          String savedPref = this.savedPrefs.getString(experimentDef.id.name(), experimentDef.defaultVariant);
          this.store.variantOverrides.put(experimentDef.id.name(), savedPref);
        }
      }
    }

  }
}
