package com.ixneren.common.android.billing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.vending.billing.InAppBillingService;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.billing.iab.BillingException;
import com.ixneren.common.android.billing.iab.BillingHelper;
import com.ixneren.common.android.billing.iab.BillingResult;
import com.ixneren.common.android.billing.iab.Purchase;

/**
 * Activity that sells items: setupBilling connects to the store and reports the owned items through
 * onPurchaseFinished; launchPurchase runs a purchase flow, and a bought item arrives through onItemPurchased.
 */
public abstract class BillingActivity extends AppCompatActivity
    implements BillingHelper.OnSetupFinishedListener, InAppBillingService.PurchaseCallback {
  private static final String TAG = BillingActivity.class.getSimpleName();
  private final BillingHelper billingHelper = new BillingHelper();
  /**
   * Set before the flow starts and cleared on any result, success or not.
   */
  private boolean purchasing;

  /** The owned items were queried; inventory is null when setup or the query failed. */
  public abstract void onPurchaseFinished(BillingResult result, PurchaseInventory inventory);

  public abstract void onItemPurchased(Purchase purchase);

  /** Called from onCreate in place of super.onCreate: creates the activity, then connects to the store. */
  protected void setupBilling(Bundle savedInstanceState, String publicKey) {
    super.onCreate(savedInstanceState);
    billingHelper.startSetup(this, publicKey, this);
  }

  @Override
  public void onSetupFinished(BillingResult result) {
    PurchaseInventory inventory = null;
    if (result.isSuccess()) {
      try {
        // Null lists: the store reports every owned item.
        inventory = billingHelper.queryInventory(null, null);
      } catch (BillingException e) {
        // A failed query replaces the setup result, so onPurchaseFinished learns why inventory is
        // null.
        result = e.getResult();
      }
    }
    onPurchaseFinished(result, inventory);
  }

  protected boolean isPurchasing() {
    return purchasing;
  }

  protected void launchPurchase(String sku) {
    purchasing = true;
    InAppBillingService.launchPurchaseFlow(this, sku, this);
  }

  @Override
  public void onPurchaseResult(int responseCode, String purchaseData, String signature) {
    purchasing = false;
    Purchase purchase = null;
    if (responseCode == InAppBillingService.RESULT_OK) {
      // Only a verified purchase reaches onItemPurchased. A non-OK response or a failed check is
      // only logged.
      purchase = billingHelper.verifyPurchase(purchaseData, signature);
    }
    if (purchase != null) {
      onItemPurchased(purchase);
    } else {
      Logger.info(TAG, "No purchase, response: " + responseCode);
    }
  }
}
