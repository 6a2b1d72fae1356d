package com.ixneren.common.android.billing.iab;

import com.android.vending.billing.InAppBillingService;

/**
 * Consumes owned items, so that they can be bought again.
 */
public class PurchaseConsumer {

  public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
  }

  public static class ConsumeException extends Exception {
    ConsumeException(String message) {
      super(message);
    }
  }

  /** Tells the listener when the store consumed the item; throws when the store refuses. */
  public void consume(Purchase purchase, OnConsumeFinishedListener listener) throws ConsumeException {
    // The listener is called within this call, and only after an OK response. Any other response
    // throws instead.
    int response = InAppBillingService.consumePurchase(purchase.getToken());
    if (response != InAppBillingService.RESULT_OK) {
      throw new ConsumeException("Error consuming sku " + purchase.getSku() + " (response: " + response + ")");
    }
    listener.onConsumeFinished(purchase, new BillingResult(response, "Successful consume of sku " + purchase.getSku()));
  }
}
