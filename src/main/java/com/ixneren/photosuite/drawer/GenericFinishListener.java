/*
 * Click handler that finishes the generic promo activity passed in at construction.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class GenericFinishListener implements View.OnClickListener {

  final GenericPromoActivity activity;
  
  GenericFinishListener(final GenericPromoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
