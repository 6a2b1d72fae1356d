package com.ixneren.common.android.encryptedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;

/**
 * Encapsulates application preferences, encoded and scrambled based on a key-value pair.<br/>
 * Example usage:<br/>
<pre>
private void setupPrefs() {
  EncryptedSharedPreferences prefs = EncryptedPreferences.getPreferences(this, "my_prefs");
  String firstName= prefs.getString("first_name", ""); //default value is returned if no value exists
  prefs.putString("last_name", "value");
  prefs.commit(); //write preferences to disk.
}
</pre>
 */
public class EncryptedPreferences {
  /**
   * The first 20 bytes of the placeholder string's default-charset encoding become the key; the
   * string must encode to at least 20 bytes or the static initializer throws.
   */
  static final byte[] KEY = new byte[20];
  static {
    System.arraycopy("<ENCRYPTION_KEY_PLACEHOLDER>".getBytes(), 0, KEY, 0, 20);
  }

  /**
   * Created once on first use and shared by every preferences file the factory returns.
   */
  private static ValueCipher cipher;

  /**
   * Gets the default encrypted shared preferences.
   */
  public static EncryptedSharedPreferences getPreferences(Context context){
    return getPreferences(context, null);
  }

  /**
   * Gets the encrypted shared preferences.
   * @param prefId the preferences file name. default preferences are used if empty.
   */
  public synchronized static EncryptedSharedPreferences getPreferences(Context context, String prefId) {
    SharedPreferences sharedPrefs = null;
    // The cipher is built from the first context seen, so later calls with another context reuse
    // the same package name and salt.
    if (cipher==null){
      Logger.info("EncryptedPreferences", "Creating AES prefs");
      String obfuscationSalt = AppUtils.getAndroidId(context);

      cipher = new AesValueCipher(KEY, context.getPackageName(), obfuscationSalt);
    }

    // Both null and an empty id select the default preferences.
    if (StringUtils.isEmpty(prefId)){
      sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    else{
      sharedPrefs = context.getSharedPreferences(prefId, Context.MODE_PRIVATE);
    }

    return new EncryptedSharedPreferences(sharedPrefs, cipher);
  }
}
