package com.ixneren.common.android.encryptedprefs;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC cipher for preference values. The 256-bit key is derived with PBKDF2 from the package
 * name and the app secret, salted with the given key bytes. Each value is prefixed with a header
 * before encryption, so a value encrypted under another key fails validation on decrypt.
 */
public class AesValueCipher implements ValueCipher {
  /**
   * decrypt checks for this exact text. Changing it makes every value stored earlier fail with
   * "Header not found".
   */
  private static final String HEADER = "AesValueCipher-1|";
  private static final byte[] IV = new byte[16];

  /**
   * One Cipher per direction is reused for every call. doFinal resets it to its initialised state,
   * and since Cipher is not thread-safe, encrypt and decrypt are synchronized.
   */
  private Cipher encryptor;
  private Cipher decryptor;

  public AesValueCipher(byte[] salt, String packageName, String secret) {
    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      // 1024 iterations and a 256-bit key. Any change to the iterations, the salt, the package
      // name or the secret derives another key, and stored values then fail to decrypt.
      PBEKeySpec keySpec = new PBEKeySpec((packageName + secret).toCharArray(), salt, 1024, 256);
      SecretKeySpec key = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
      encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
      encryptor.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
      decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
      decryptor.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
    } catch (GeneralSecurityException e) {
      throw new RuntimeException("Invalid environment", e);
    }
  }

  /**
   * A null value stays null.
   */
  @Override
  public synchronized String encrypt(String value) {
    if (value == null) {
      return null;
    }
    try {
      byte[] encrypted = encryptor.doFinal((HEADER + value).getBytes("UTF-8"));
      // NO_WRAP keeps the output on one line. decrypt decodes with the same flag.
      return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    } catch (Exception e) {
      throw new RuntimeException("Invalid environment", e);
    }
  }

  @Override
  public synchronized String decrypt(String value) throws PreferencesException {
    if (value == null) {
      return null;
    }
    String result;
    try {
      // Bad Base64, bad padding and bad UTF-8 all end up as PreferencesException.
      result = new String(decryptor.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
    } catch (Exception e) {
      throw new PreferencesException("Invalid value: " + e.getMessage());
    }
    // A value encrypted under another key can still unpad without error by chance. The header
    // catches those.
    if (!result.startsWith(HEADER)) {
      throw new PreferencesException("Header not found (invalid data or key)");
    }
    return result.substring(HEADER.length());
  }
}
