/*
 * Moves the bottom sheet by rewriting its top margin on each animation frame instead of
 * transforming the view, so the new position holds after the animation ends.
 */
package com.ixneren.common.android;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixneren.common.geometry.Interpolation;

/** Animates the top margin of the sheet from one value to another. */
class TopMarginAnimation extends Animation {
  final BottomSheet.SheetContainer container;
  final int fromMargin;
  final int toMargin;

  TopMarginAnimation(BottomSheet.SheetContainer container, int fromMargin, int toMargin) {
    this.container = container;
    this.fromMargin = fromMargin;
    this.toMargin = toMargin;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    int margin = (int) Interpolation
        .remap(0, 1, interpolatedTime, fromMargin, toMargin);
    // A layout-params change only takes effect on the next layout pass, so each frame requests
    // one.
    container.sheet.sheetParams.topMargin = margin;
    container.sheet.sheetView.requestLayout();
  }
}
