/*
 * Holds the experiment variants chosen for this user and persists them in the "experiments"
 * SharedPreferences file. One shared instance is built on first use. Its constructor loads saved
 * variants through PrefsLoadThread and waits for it, and later saves run on PrefsSaveThread. Map
 * reads, writes and the save loop are synchronized on the instance.
 */
package com.ixneren.common.android.experiments;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ExperimentStore {
  private static ExperimentStore instance;
  /**
   * Keyed by ExperimentId name. An experiment with no entry has no stored variant yet.
   */
  Map<String, String> variantOverrides = new HashMap();

  private ExperimentStore(Context context, Collection<Experiments.ExperimentDefinition> experimentDefs) {
    SharedPreferences prefs = context.getSharedPreferences("experiments", 0);
    PrefsLoadThread loadThread = new PrefsLoadThread(this, experimentDefs, prefs);
    loadThread.start();
    try {
      // Joining makes the load finish before the constructor returns. If the wait is interrupted,
      // the interrupt flag is restored and the store may come back only partly filled.
      loadThread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  void saveToPrefs(Context context, Collection<Experiments.ExperimentDefinition> experimentDefs) {
    synchronized(this) {
      SharedPreferences prefs = context.getSharedPreferences("experiments", 0);
      SharedPreferences.Editor editor = prefs.edit();
      Iterator<Experiments.ExperimentDefinition> it = experimentDefs.iterator();
      
      while(it.hasNext()) {
        Experiments.ExperimentDefinition experimentDef = (Experiments.ExperimentDefinition)it.next();
        // Writes an entry for every definition. A null value, for an experiment with no stored
        // variant, removes that key from the prefs.
        editor.putString(experimentDef.id.name(), (String)this.variantOverrides.get(experimentDef.id.name()));
      }

      editor.commit();
    }

  }

  void saveAsync(Context context, Collection<Experiments.ExperimentDefinition> experimentDefs) {
    (new PrefsSaveThread(this, context, experimentDefs)).start();
  }

  /**
   * Only the first call's context and definitions are used. Later arguments are ignored once the
   * instance exists.
   */
  static ExperimentStore getInstance(Context context, Collection<Experiments.ExperimentDefinition> definitions) {
    if(instance == null) {
      instance = new ExperimentStore(context, definitions);
    }

    return instance;
  }

  synchronized String getVariant(Experiments.ExperimentDefinition definition) {
    return (String)this.variantOverrides.get(definition.id.name());
  }

  synchronized ExperimentStore setVariant(Experiments.ExperimentDefinition definition, String variant) {
    this.variantOverrides.put(definition.id.name(), variant);
    return this;
  }
}
