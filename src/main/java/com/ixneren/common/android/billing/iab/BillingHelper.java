package com.ixneren.common.android.billing.iab;

import android.content.Context;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.billing.PurchaseInventory;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to the store: setup, owned items (only those signed under the app's public key count) and consumption.
 */
public class BillingHelper {
  private static final String TAG = BillingHelper.class.getSimpleName();
  private static final int NOT_SET_UP = -1;

  public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
  }

  private final PurchaseConsumer consumer = new PurchaseConsumer();
  private String publicKey;
  private boolean setUp;

  /** The app's base64 public key, rebuilt from its three parts. */
  public static String buildKey(Context context, String part1, String part2, String part3) {
    return part1 + part2 + part3;
  }

  /** Connects to the store; the listener hears on the main thread whether billing is available. */
  public void startSetup(Context context, String publicKey, final OnSetupFinishedListener listener) {
    // Stored before binding, so verifyPurchase has the key by the time setup reports.
    this.publicKey = publicKey;
    InAppBillingService.bind(context, new Runnable() {
      @Override
      public void run() {
        int response = InAppBillingService.isBillingSupported();
        // Set before the listener runs, because BillingActivity queries the inventory from inside
        // it.
        setUp = response == InAppBillingService.RESULT_OK;
        listener.onSetupFinished(new BillingResult(response, setUp ? "Setup successful" : "Billing unavailable"));
      }
    });
  }

  /**
   * The owned items, whichever SKUs the lists (in-app items, subscriptions) name: like Play's getPurchases, the
   * store reports them all.
   */
  public PurchaseInventory queryInventory(List<String> itemSkus, List<String> subsSkus) throws BillingException {
    if (!setUp) {
      throw new BillingException(new BillingResult(NOT_SET_UP, "Billing is not set up"));
    }
    PurchaseInventory inventory = new PurchaseInventory();
    for (String[] item : InAppBillingService.getPurchases()) {
      // item[0] is the purchase JSON and item[1] its signature. Items that fail the check are left
      // out.
      Purchase purchase = verifyPurchase(item[0], item[1]);
      if (purchase != null) {
        inventory.addPurchase(purchase);
      }
    }
    return inventory;
  }

  public PurchaseConsumer getConsumer() {
    return consumer;
  }

  /** The purchase in the store's JSON, or null when its signature does not verify under the public key. */
  public Purchase verifyPurchase(String purchaseData, String signature) {
    try {
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
          new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
      // The signature covers the exact UTF-8 bytes of the JSON, so any change to the string, even
      // whitespace, fails the check.
      verifier.update(purchaseData.getBytes("UTF-8"));
      if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
        // A JSONException from parsing falls into the catch below, so a signed but malformed
        // purchase also gives null.
        return new Purchase(purchaseData);
      }
    } catch (Exception e) {
      // A missing or malformed key or signature fails verification as well.
    }
    Logger.warn(TAG, "Purchase verification failed: " + purchaseData);
    return null;
  }
}
