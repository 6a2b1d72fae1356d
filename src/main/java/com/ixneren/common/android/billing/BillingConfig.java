package com.ixneren.common.android.billing;

/**
 * Where the app's billing public key comes from.
 */
public class BillingConfig {
  /** No code or resource supplies the key's parts, so they are empty and no purchase verifies. */
  public static KeyParts getKeyParts() {
    // Builds a new KeyParts on every call.
    return new KeyParts("", "", "");
  }
}
