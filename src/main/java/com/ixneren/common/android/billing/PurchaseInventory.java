/*
 * Keeps one purchase per SKU in a hash map: adding a purchase whose SKU is already there replaces
 * the earlier one, and an absent SKU gives false from hasPurchase and null from getPurchase.
 */
package com.ixneren.common.android.billing;

import com.ixneren.common.android.billing.iab.Purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned items, by SKU.
 */
public class PurchaseInventory {
  private final Map<String, Purchase> purchases = new HashMap<>();

  public void addPurchase(Purchase purchase) {
    purchases.put(purchase.getSku(), purchase);
  }

  public boolean hasPurchase(String sku) {
    return purchases.containsKey(sku);
  }

  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }

  @Override
  public String toString() {
    return "PurchaseInventory: " + purchases.keySet();
  }
}
