/*
 * Listener for a hiding animation. Action buttons hide as it starts. When it ends, the overlay
 * becomes invisible, the image wrapper leaves the layout, and the activity's current tab is
 * refreshed.
 */
package com.ixneren.photopicker;

import android.view.View;
import android.view.animation.Animation;

  class HideAndResetAnimationListener implements Animation.AnimationListener {
    
    final PhotoZoomController host;
    
    HideAndResetAnimationListener(PhotoZoomController host){
      this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      host.setActionButtonsVisible(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      host.overlay.setVisibility(View.INVISIBLE);
      host.imageWrapper.setVisibility(View.GONE);
      host.activity.refreshCurrentTab();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }
