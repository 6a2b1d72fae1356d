/*
 * Switches the Instagram panel from the login state to content. It hides and disables the login
 * button, shows the feed filter, and loads the current filter's images.
 */
package com.ixneren.photopicker;

import android.view.View;

class ShowContentRunnable implements Runnable {

  final InstagramLoginCallback holder;

  ShowContentRunnable(InstagramLoginCallback holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.fragment.loginButton.setVisibility(View.GONE);
    holder.fragment.loginButton.setEnabled(false);
    holder.fragment.filterSpinner.setVisibility(View.VISIBLE);
    holder.fragment.loadImages(holder.fragment.filter);
  }
}
