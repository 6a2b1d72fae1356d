/*
 * Returns a new BillingKeys on each call; nothing is cached.
 */
package com.ixneren.common.android.billing;

public class BillingKeysFactory {
  public static BillingKeys create() {
    return new BillingKeys();
  }
}
