/*
 * Handles cancelling the offer wall dialog. It reports RESULT_CANCELED, drops the static finish
 * callback so that it never runs, and finishes the activity.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.content.DialogInterface;

class OfferWallCancelListener implements DialogInterface.OnCancelListener {

  final OfferWallActivity activity;

  OfferWallCancelListener(OfferWallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.setResult(Activity.RESULT_CANCELED);
    OfferWallActivity.finishCallback = null;
    activity.finish();
  }

}
