/*
 * When the animation ends, switches the controller to the item the listener was built for. A video
 * item hides the image view and shows the video view; then the current media and the swipe tip are
 * shown.
 */
package com.ixneren.photopicker;

import android.view.View;
import android.view.animation.Animation;

    class ToggleAnimationListener implements Animation.AnimationListener {
      
      final PhotoZoomController host;
      final PickerImage item;
      
      ToggleAnimationListener(PhotoZoomController host, PickerImage item){
        this.host = host;
        this.item = item;
      }
      
      @Override
      public void onAnimationEnd(Animation animation) {
        // Non-video items keep the current view visibility.
        if (item.isVideo()) {
          host.image.setVisibility(View.GONE);
          host.video.setVisibility(View.VISIBLE);
        }
        host.showCurrentMedia();
        host.showSwipeTip(true);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
      
    }
