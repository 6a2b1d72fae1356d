/*
 * Click handler, attached to the cancel button, that finishes the collage promo activity.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class PhotoCollageFinishListener implements View.OnClickListener {

  final PhotoCollageMakerPromoActivity activity;
  
  PhotoCollageFinishListener(final PhotoCollageMakerPromoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
