/*
 * Runnable that makes the fragment's error view visible. It is posted to the UI thread because
 * views may only change there.
 */
package com.ixneren.photopicker;

import android.view.View;

  class ShowErrorRunnable implements Runnable {
    
    final GalleryFragment fragment;
    
    ShowErrorRunnable(GalleryFragment fragment){
      this.fragment = fragment;
    }

    @Override
    public void run() {
      fragment.errorView.setVisibility(View.VISIBLE);
    }
  }
