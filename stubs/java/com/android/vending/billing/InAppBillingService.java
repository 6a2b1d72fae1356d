// Stand-in for Google Play's in-app billing service (com.android.vending.billing.IInAppBillingService, API 3, that
// apps bind to in the Play Store app). It sells nothing: every query answers "not purchased" (no owned items) and
// every purchase flow ends with RESULT_ITEM_UNAVAILABLE. Only a test's own call to recordPurchase adds an owned item.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {
  public static final int RESULT_OK = 0;
  public static final int RESULT_ITEM_UNAVAILABLE = 4;
  public static final int RESULT_ITEM_NOT_OWNED = 8;

  /** Answer of a purchase flow: the response code and, on RESULT_OK only, the purchase's JSON and its signature. */
  public interface PurchaseCallback {
    void onPurchaseResult(int responseCode, String purchaseData, String signature);
  }

  // Owned items as {purchaseData, signature}; only recordPurchase adds to it.
  private static final List<String[]> owned = new ArrayList<>();

  /** Like bindService: the connection is reported later, on the main looper. */
  public static void bind(Context context, Runnable onConnected) {
    new Handler(Looper.getMainLooper()).post(onConnected);
  }

  /**
   * Always RESULT_OK here, asking no API version or item type, which Play checks.
   */
  public static int isBillingSupported() {
    return RESULT_OK;
  }

  /** Owned items as {purchaseData, signature} pairs: none, unless a test recorded some. */
  public static synchronized List<String[]> getPurchases() {
    return new ArrayList<>(owned);
  }

  /** The store has no items for sale: the flow ends, on the main looper, with RESULT_ITEM_UNAVAILABLE. */
  public static void launchPurchaseFlow(Activity activity, String sku, final PurchaseCallback callback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.onPurchaseResult(RESULT_ITEM_UNAVAILABLE, null, null);
      }
    });
  }

  public static synchronized int consumePurchase(String purchaseToken) {
    for (String[] item : owned) {
      if (purchaseToken.equals(tokenOf(item[0]))) {
        owned.remove(item);
        return RESULT_OK;
      }
    }
    return RESULT_ITEM_NOT_OWNED;
  }

  /**
   * For tests only: records an owned item, as Play would after a purchase. purchaseData is Play's purchase JSON
   * (productId, purchaseToken, ...); signature is its base64 SHA1withRSA signature under the app's key.
   */
  public static synchronized void recordPurchase(String purchaseData, String signature) {
    owned.add(new String[] {purchaseData, signature});
  }

  /** For tests: forgets every recorded item. */
  public static synchronized void clearPurchases() {
    owned.clear();
  }

  private static String tokenOf(String purchaseData) {
    try {
      return new JSONObject(purchaseData).optString("purchaseToken");
    } catch (JSONException e) {
      return null;
    }
  }
}
