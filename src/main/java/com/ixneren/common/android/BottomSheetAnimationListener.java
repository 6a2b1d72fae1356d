/*
 * Removes the sheet's container from its parent when the dismiss slide-out ends, so the sheet
 * stays on screen for the whole animation. It expects the container to still have a parent at that
 * point.
 */
package com.ixneren.common.android;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** Removes the sheet after it is done animating. */
class BottomSheetAnimationListener implements Animation.AnimationListener {
  final BottomSheet sheet;

  BottomSheetAnimationListener(BottomSheet sheet) {
    this.sheet = sheet;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    ViewGroup parent = (ViewGroup) sheet.container.getParent();
    parent.removeView(sheet.container);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {

  }
}
