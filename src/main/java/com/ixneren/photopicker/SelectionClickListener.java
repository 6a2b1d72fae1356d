/*
 * Click listener that asks the zoom controller to animate toward the selection on any click.
 */
package com.ixneren.photopicker;

import android.view.View;

  class SelectionClickListener implements View.OnClickListener {
    
    final PhotoZoomController host;
    
    SelectionClickListener(PhotoZoomController host){
      this.host = host;
    }

    @Override
    public void onClick(View v) {
      host.animateToSelection();
      }
    }
