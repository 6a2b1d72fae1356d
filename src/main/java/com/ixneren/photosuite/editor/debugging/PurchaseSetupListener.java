/*
 * Continues the PURCHASES command once billing setup calls back: it opens the active-purchases
 * picker through DebugCommands, which queries through the shared helper, and reports a
 * BillingException from that query as a long toast.
 */
package com.ixneren.photosuite.editor.debugging;

import android.content.Context;
import android.widget.Toast;

import com.ixneren.common.android.billing.iab.BillingException;
import com.ixneren.common.android.billing.iab.BillingHelper;
import com.ixneren.common.android.billing.iab.BillingResult;

final class PurchaseSetupListener implements BillingHelper.OnSetupFinishedListener {
  final Context context;

  PurchaseSetupListener(Context context) {
    this.context = context;
  }

  @Override
  public void onSetupFinished(BillingResult result) {
    try {
      DebugCommands.showActivePurchases(context);
    } catch (BillingException e) {
      Toast.makeText(context, "IabException: " + e, Toast.LENGTH_LONG).show();
    }
  }
}
