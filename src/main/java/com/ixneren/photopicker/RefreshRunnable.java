/*
 * Runnable that asks the controller's activity to refresh its current tab.
 */
package com.ixneren.photopicker;

  class RefreshRunnable implements Runnable {
    
    final PhotoZoomController host;
    
    RefreshRunnable(PhotoZoomController host){
      this.host = host;
    }

    @Override
    public void run() {
      host.activity.refreshCurrentTab();
    }
  }
