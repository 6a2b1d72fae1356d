package com.ixneren.common.android.encryptedprefs;

/**
 * <p>An exception associated with the Preferences Encryption</p>
 *
 */
public class PreferencesException extends Exception {
  /**
   * Signals a value that could not be decrypted or validated; EncryptedSharedPreferences maps it
   * to the caller's default.
   */
  public PreferencesException(String message) {
    super(message);
  }
}
