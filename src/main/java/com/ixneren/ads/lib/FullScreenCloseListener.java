/*
 * Closes the full-screen offer without running its finish callback, because the static callback is
 * cleared before finish.
 */
package com.ixneren.ads.lib;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener {

  final FullScreenOfferActivity activity;

  FullScreenCloseListener(FullScreenOfferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FullScreenOfferActivity.finishCallback = null;
    activity.finish();
  }

}
