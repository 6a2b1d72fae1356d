/*
 * Drives a billing screen through setup and one ads-removal purchase that does not complete.
 * RemoveAdsActivity records each callback in fields. The test waits for the first inventory
 * result, launches the purchase, waits for the flow to end, and checks that nothing was bought and
 * banners stay enabled.
 */
package com.ixneren.common.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.ads.AdSettings2;

import com.ixneren.common.android.billing.iab.BillingResult;
import com.ixneren.common.android.billing.iab.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

  /** A screen that sells the ads removal, as the settings screen does. */
  public static class RemoveAdsActivity extends BillingActivity {
    PurchaseInventory inventory;
    BillingResult result;
    Purchase purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // The key handed to setupBilling is its three parts joined in order 1, 2, 3, along with the
      // saved state.
      BillingKeys keys = BillingKeysFactory.create();
      setupBilling(savedInstanceState, keys.getKeyPart1() + keys.getKeyPart2() + keys.getKeyPart3());
    }

    @Override
    public void onPurchaseFinished(BillingResult result, PurchaseInventory inventory) {
      // Keeps the latest result and inventory; the test polls result for non-null to know setup
      // has reported.
      this.result = result;
      this.inventory = inventory;
    }

    @Override
    public void onItemPurchased(Purchase purchase) {
      purchased = purchase;
      // Only a delivered purchase turns ads off, so banners still enabled shows this path never
      // ran.
      AdSettings2.disableAll();
    }
  }

  @Test
  public void removeAdsComesBackNotPurchasedAndAdsStayOn() throws Exception {
    RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
    assertTrue(Wait.until(() -> activity.result != null));
    String sku = BillingKeysFactory.create().getAdsRemovalSku();
    assertNotNull(activity.inventory);
    assertFalse(activity.inventory.hasPurchase(sku));

    activity.launchPurchase(sku);
    assertTrue(activity.isPurchasing());
    // isPurchasing is true right after launch and false once the flow has ended.
    assertTrue(Wait.until(() -> !activity.isPurchasing()));
    assertNull(activity.purchased);
    assertTrue(AdSettings2.isEnabled(AdSettings2.AdType.BANNER));
    assertEquals(null, activity.inventory.getPurchase(sku));
  }
}
