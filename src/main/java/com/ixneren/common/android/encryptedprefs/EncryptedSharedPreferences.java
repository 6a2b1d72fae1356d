package com.ixneren.common.android.encryptedprefs;

import android.content.SharedPreferences;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>An encrypted version of shared preferences, supporting the most common preference settings</p>
 *
 */
public class EncryptedSharedPreferences{
  private final SharedPreferences prefs;
  private final ValueCipher cipher;
  private SharedPreferences.Editor editor;

  /**
   *
   * @param prefs the preferences to store the strings in
   * @param cipher the obfuscator for the values
   */
  public EncryptedSharedPreferences(SharedPreferences prefs, ValueCipher cipher) {
    this.prefs = prefs;
    this.cipher = cipher;
    this.editor = null;
  }

    /**
     * Retrieve a String value from the shared preferences.
     *
     * @param key the name of the preference to retrieve
     * @param defValue value to return if this preference does not exist
     * @return the preference value if it exists, or defValue. Throws ClassCastException
     *         if there is a preference with this name that is not a String.
     */
  public synchronized String getString(String key, String defValue) {
    // Values are stored encrypted under the plain key; a stored null means the key is absent.
    String encValue = prefs.getString(key, null);

    String value = null;
    if (encValue != null){
      try {
        value = cipher.decrypt(encValue);
      }
      catch (PreferencesException e) {
        Logger.warn("PreferenceObfuscator", "Validation error while reading preference: " + key);
        value = defValue;
      }
    }
    else {
      value = defValue;
    }

    return value;
  }

  /**
   * Set a String value in the preferences editor, to be written back once
   * @see #commit() is called.
   *
   * @param key The name of the preference to modify.
   * @param value The new value for the preference
   *
   */
  public synchronized void putString(String key, String value) {
    if (editor==null){
      // One editor collects all puts until commit(); edits made before commit() are not written.
      editor = prefs.edit();
    }
    String valueEnc = cipher.encrypt(value);

    editor.putString(key, valueEnc);
  }

  public synchronized boolean getBoolean(String key, boolean defaultValue) {
    boolean ret = defaultValue;

    try{
      // The default is routed through getString as text so an absent key parses back to
      // defaultValue.
      String bitsStr = getString(key, "" + defaultValue);
      // Boolean.valueOf never throws; any text other than "true" (ignoring case) yields false.
      ret = Boolean.valueOf(bitsStr);
    }
    catch (Throwable e) {
      Logger.error("PreferenceObfuscator", "converstion error: "+ defaultValue);
    }
    return ret;
  }

       public synchronized void putBoolean(String key, boolean value) {
    putString(key, "" + value);
  }

       public synchronized void putLong(String key, long value) {
    putString(key, "" + value);
  }

    /**
     * Retrieve a long value from the shared preferences.
     *
     * @param key The name of the preference to retrieve.
     * @param defaultValue Value to return if this preference does not exist.
     *
     * @return Returns the preference value if it exists, or defValue.
     **/
       public synchronized long getLong(String key, long defaultValue) {
    long ret = defaultValue;

    try{
      String bitsStr = getString(key, "" + defaultValue);
      // A stored value that is not a decimal long throws here and falls back to defaultValue.
      ret = Long.valueOf(bitsStr);
    }
    catch (Throwable e) {
      Logger.error("PreferenceObfuscator", "converstion error: "+ defaultValue);
    }
    return ret;
  }

    /**
     * Set a set of string values in the preferences editor, to be written back once
     * {@link #commit()} is called.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference
     *
     */
       public void putStringSet(String key, Set<String> value) {
    synchronized (this) {
      StringBuilder cookedValue = new StringBuilder();
      // Items are joined with "|"; an item containing "|" splits into several on reading, and an
      // empty set is stored as "".
      if (!value.isEmpty()) {
        for (String s : value) {
          cookedValue.append(s);
          cookedValue.append("|");
        }
        //delete the last |
        cookedValue.delete(cookedValue.length() - 1, cookedValue.length());
      }
      putString(key, cookedValue.toString());
    }
  }

       public synchronized List<String> getList(String key, List<String> defValues) {
    try {
      String cookedValue = getString(key, "");
      if (cookedValue != null && !cookedValue.isEmpty()) {
        // An empty stored string reads back as defValues, so a saved empty list cannot be told
        // from a missing one.
        String [] cookedItems = cookedValue.split("\\|");
        return new ArrayList<String>(Arrays.asList(cookedItems));
      }
    } catch (Throwable t) {
      return defValues; //we had an error parsing
    }
    return defValues;
  }

       /**
        * Same encoding as putStringSet, but order and duplicates are kept; e.g. [a, b, a] is
        * stored as "a|b|a".
        */
       public void putList(String key, List<String> value) {
    synchronized (this) {
      StringBuilder cookedValue = new StringBuilder();
      if (!value.isEmpty()) {
        for (String s : value) {
          cookedValue.append(s);
          cookedValue.append("|");
        }
        //delete the last |
        cookedValue.delete(cookedValue.length() - 1, cookedValue.length());
      }
      putString(key, cookedValue.toString());
    }
  }

    /**
     * Retrieve a set of String values from the preferences.
     *
     * @param key The name of the preference to retrieve.
     * @param defValues Values to return if this preference does not exist.
     *
     * @return Returns the preference values if they exist, or defValues.
     */
       public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
    try {
      String cookedValue = getString(key, "");
      if (cookedValue != null && !cookedValue.isEmpty()) {
        String [] cookedItems = cookedValue.split("\\|");
        // Duplicates collapse here, so reading a list written with putList as a set may shrink it.
        return new HashSet<String>(Arrays.asList(cookedItems));
      }
    } catch (Throwable t) {
      return defValues; //we had an error parsing
    }
    return defValues;
  }

  public void putLongMap(String key, Map<String, Long> value) {
    synchronized (this) {
      StringBuilder cookedValue = new StringBuilder();
      if (!value.isEmpty()) {
        // Each entry is "key:value"; keys containing ":" or "|" will not parse back, and a null
        // value is stored as "null", which fails on reading.
        for (String k: value.keySet()) {
          String cookedEntry = String.valueOf(value.get(k));
          cookedValue.append(k).append(":").append(cookedEntry).append("|");
        }
        //delete the last |
        cookedValue.delete(cookedValue.length() - 1, cookedValue.length());
      }
      putString(key, cookedValue.toString());
    }
  }

  public synchronized Map<String, Long> getLongMap(String key, Map<String, Long> defaultValue) {

    try {
      Map<String, Long> values = new HashMap<String, Long>();

      // An empty or missing value splits to one empty entry whose missing value part throws, so
      // the default is returned.
      String cookedValue = getString(key, "");
      String [] cookedValues = cookedValue.split("\\|");
      for (String cookedEntry : cookedValues) {
        String [] kvPair = cookedEntry.split("\\:");
        values.put(kvPair[0], Long.valueOf(kvPair[1]));
      }

      return values;
    } catch (Throwable t) {
      // fall back to the default value on any parsing error
    }
    return defaultValue;
  }

  public synchronized void commit() {
    if (editor != null) {
      // commit() writes synchronously; a failed write is logged, not thrown, and the pending edits
      // are dropped.
      if (!editor.commit()) {
        LogRegistry.getLogger().logException(new IllegalStateException("Writing of shared preferences failed"));
      }
      editor = null;
    }
  }
}
