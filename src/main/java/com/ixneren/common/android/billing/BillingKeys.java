package com.ixneren.common.android.billing;

import app.startup.ProductSku;

/**
 * The app's billing settings: the public key's parts and the SKU that removes ads.
 */
public class BillingKeys {
  /**
   * Read once per instance, when it is created.
   */
  private final KeyParts keyParts = BillingConfig.getKeyParts();

  public String getKeyPart1() {
    return keyParts.first();
  }

  public String getKeyPart2() {
    return keyParts.second();
  }

  public String getKeyPart3() {
    return keyParts.third();
  }

  public String getAdsRemovalSku() {
    return ProductSku.OLD_REMOVE_ADS.getSkuId();
  }
}
