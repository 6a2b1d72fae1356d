/*
 * Waits for the play fragment's grid to finish its first layout, then unregisters itself and
 * rebuilds the grid once.
 */
package com.ixneren.facechanger2;

import android.view.ViewTreeObserver;

class OnGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final PlayFragment fragment;

  OnGridLayoutListener(PlayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    fragment.contentGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    fragment.refreshGrid();
  }
}
