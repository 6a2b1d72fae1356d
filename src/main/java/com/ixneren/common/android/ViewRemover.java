/*
 * Detaches a view from its parent when run. TipOverlay posts it to remove the overlay once its 150
 * ms hide phase ends.
 */
package com.ixneren.common.android;

import android.view.View;
import android.view.ViewGroup;

/** Removes the view from its parent. */
class ViewRemover implements Runnable {
  final View view;
  final TipOverlay owner;

  ViewRemover(TipOverlay owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run() {
    ViewGroup parent = (ViewGroup) view.getParent();
    parent.removeView(view);
  }
}
