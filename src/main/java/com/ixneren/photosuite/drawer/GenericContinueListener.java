/*
 * Click handler that calls launchApp on the generic promo activity passed in at construction.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class GenericContinueListener implements View.OnClickListener {

  final GenericPromoActivity activity;
  
  GenericContinueListener(final GenericPromoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.launchApp();
  }

}
