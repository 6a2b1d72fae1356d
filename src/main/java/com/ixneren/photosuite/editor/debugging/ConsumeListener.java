/*
 * Shows a long success toast through the owning PurchaseCancelListener's context once the shared
 * billing helper reports that a purchase picked in the debug purchase dialog has been consumed.
 */
package com.ixneren.photosuite.editor.debugging;

import android.widget.Toast;

import com.ixneren.common.android.billing.iab.BillingResult;
import com.ixneren.common.android.billing.iab.Purchase;
import com.ixneren.common.android.billing.iab.PurchaseConsumer;

class ConsumeListener implements PurchaseConsumer.OnConsumeFinishedListener {
  final PurchaseCancelListener owner;

  ConsumeListener(PurchaseCancelListener owner) {
    this.owner = owner;
  }

  @Override
  public void onConsumeFinished(Purchase purchase, BillingResult result) {
    Toast.makeText(owner.context, "Test purchase consumed successfully", Toast.LENGTH_LONG).show();
  }
}
