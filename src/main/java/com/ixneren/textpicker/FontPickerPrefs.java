/*
 * Keeps one process-wide copy of the picker's saved settings, loaded from EncryptedPreferences on
 * first use. These are the set of recently downloaded family names and the last chosen subset
 * name. Setters change only memory, and save or saveAsync writes both values and commits them.
 */
package com.ixneren.textpicker;

import android.content.Context;

import com.ixneren.common.android.encryptedprefs.EncryptedPreferences;
import com.ixneren.common.android.encryptedprefs.EncryptedSharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class FontPickerPrefs {

  private static FontPickerPrefs instance;

  public static synchronized FontPickerPrefs getInstance(Context context) {
    if (instance == null) {
      // Holds the application context, so the singleton does not keep an activity alive.
      instance = new FontPickerPrefs(context.getApplicationContext());
    }
    return instance;
  }

  private FontPickerPrefs(Context context) {
    EncryptedSharedPreferences prefs = EncryptedPreferences.getPreferences(context);
    // On first run the defaults are an empty set and a null subset, and a null subset means all
    // subsets.
    this.recentFonts = prefs.getStringSet(PREFS_DYNAMIC_FONT_NAMES, new HashSet<String>());
    this.lastSubset = prefs.getString(PREFS_LAST_SUBSET, null);
  }

  private static final String PREFS_DYNAMIC_FONT_NAMES = "com.ixneren.textpicker.dfn";
  private static final String PREFS_LAST_SUBSET = "com.ixneren.textpicker.lss";

  private Set<String> recentFonts;
  private String lastSubset;

  public synchronized void save(Context context) {
    EncryptedSharedPreferences prefs = EncryptedPreferences.getPreferences(context);
    prefs.putStringSet(PREFS_DYNAMIC_FONT_NAMES, recentFonts);
    prefs.putString(PREFS_LAST_SUBSET, lastSubset);
    prefs.commit();
  }

  /**
   * Writes on a new SaveThread. save is synchronized, so saves from several threads run one after
   * another.
   */
  public void saveAsync(Context context) {
    context = context.getApplicationContext();
    new SaveThread(this, context).start();
  }

  Set<String> getRecentFonts() {
    return recentFonts;
  }

  /**
   * Adding a name that is already in the set changes nothing.
   */
  public void addRecentFont(String e) {
    recentFonts.add(e);
  }

  String getLastSubset() {
    return lastSubset;
  }

  void setLastSubset(String lastSubset) {
    this.lastSubset = lastSubset;
  }
}
