/*
 * Hiding sequence without a tab refresh: action buttons hide when the animation starts, and at its
 * end the overlay goes invisible.
 */
package com.ixneren.photopicker;

import android.view.View;
import android.view.animation.Animation;

  class HideViewsAnimationListener implements Animation.AnimationListener {
    
    final PhotoZoomController host;
    
    HideViewsAnimationListener(PhotoZoomController host){
      this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      host.setActionButtonsVisible(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      host.overlay.setVisibility(View.INVISIBLE);
      // GONE, unlike the overlay's INVISIBLE, also gives up the wrapper's layout space.
      host.imageWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }
