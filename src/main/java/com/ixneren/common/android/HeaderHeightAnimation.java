/*
 * Animates a ShrinkingHeaderLayout's header height between two pixel values by rewriting the
 * header's layout params on each frame and requesting a new layout.
 */
package com.ixneren.common.android;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixneren.common.geometry.Interpolation;

class HeaderHeightAnimation extends Animation {
  final ShrinkingHeaderLayout layout;
  final int startHeight;
  final int endHeight;

  HeaderHeightAnimation(ShrinkingHeaderLayout layout, int startHeight, int endHeight) {
    this.layout = layout;
    this.startHeight = startHeight;
    this.endHeight = endHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Turns animation progress into a height through Interpolation.remap, using the 0 to 1
    // progress range and the start and end heights.
    float h = Interpolation.remap(0f, 1f, interpolatedTime, startHeight, endHeight);
    // The cast truncates toward zero, so a height such as 0.7 becomes 0 and hides the header on
    // that frame.
    int hi = (int) h;

    layout.headerLayoutParams.height = hi;
    layout.header.setVisibility(hi == 0 ? View.INVISIBLE : View.VISIBLE);
    layout.header.requestLayout();
  }
}
