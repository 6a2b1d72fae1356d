/*
 * Handles a tap in the active-purchases picker. If the purchase's SKU is not consumable, it is
 * consumed through the billing helper in DebugCommands; otherwise a toast refuses. Success is
 * reported by ConsumeListener and a consume error by a toast here.
 */
package com.ixneren.photosuite.editor.debugging;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.startup.ProductSku;

import com.ixneren.common.android.billing.iab.Purchase;
import com.ixneren.common.android.billing.iab.PurchaseConsumer;

import java.util.List;

final class PurchaseCancelListener implements DialogInterface.OnClickListener {
  final List items;
  final Context context;

  PurchaseCancelListener(List items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int index) {
    dialog.dismiss();

    // The index lines up with the purchases list that showActivePurchases built alongside the
    // dialog labels.
    final Purchase purchase = (Purchase) items.get(index);
    final ProductSku productSku = ProductSku.fromSkuId(purchase.getSku());
    if (productSku.isConsumable()) {
      Toast.makeText(context, "Can't cancel subscription", Toast.LENGTH_LONG).show();
    } else {
      try {
        // Uses whichever helper the latest PURCHASES command created, which is the one that listed
        // these purchases unless another PURCHASES command ran since.
        DebugCommands.billingClient
            .getConsumer()
            .consume(
                purchase,
                new ConsumeListener(this));
      } catch (PurchaseConsumer.ConsumeException e) {
        Toast.makeText(context, "Got error while cancelling " + e, Toast.LENGTH_LONG).show();
      }
    }
  }
}
