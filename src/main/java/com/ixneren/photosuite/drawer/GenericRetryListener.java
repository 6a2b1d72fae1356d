/*
 * Click handler that, like the continue handler, calls launchApp on the generic promo activity.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class GenericRetryListener implements View.OnClickListener {

  final GenericPromoActivity activity;
  
  GenericRetryListener(final GenericPromoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.launchApp();
  }

}
