/*
 * Touch listener that returns whatever the controller's gesture detector returns. The detector
 * therefore decides whether each event is consumed.
 */
package com.ixneren.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches to the controller's gesture handling.
 */
class GalleryTouchListener implements View.OnTouchListener {
    
    final PhotoZoomController controller;
    
    GalleryTouchListener(PhotoZoomController controller) {
      this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
      return controller.gestureDetector.handleTouch(ev);
    }
  }
