/*
 * Parses the purchase JSON once in the constructor and keeps the raw text for toString; optString
 * turns a missing productId or purchaseToken into an empty string, while malformed JSON throws
 * JSONException.
 */
package com.ixneren.common.android.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the store's purchase JSON.
 */
public class Purchase {
  private final String json;
  private final String sku;
  private final String token;

  public Purchase(String json) throws JSONException {
    JSONObject o = new JSONObject(json);
    this.json = json;
    this.sku = o.optString("productId");
    this.token = o.optString("purchaseToken");
  }

  public String getSku() {
    return sku;
  }

  String getToken() {
    return token;
  }

  @Override
  public String toString() {
    return "Purchase: " + json;
  }
}
