package com.ixneren.common.android.encryptedprefs;

/**
 * <p>Interface for string preferences (key-value cipher)</p>
 */
public interface ValueCipher {
  /**
   * Encrypts a value
   * @param value
   * @return obfuscated value
   */
  public String encrypt(String value);

  /**
   * Decrypts a value
   * @param value obfuscated value
   * @return plain value
   */
  public String decrypt(String value) throws PreferencesException;
}
