/*
 * Click listener that sends any click on its view to the controller's zoom-out.
 */
package com.ixneren.photopicker;

import android.view.View;

  class ButtonClickListener implements View.OnClickListener {
    
    final PhotoZoomController host;
    
    ButtonClickListener(PhotoZoomController host){
      this.host = host;
    }
    
    @Override
    public void onClick(View v) {
      host.zoomOut();
      }
  }
