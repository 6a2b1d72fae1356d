/*
 * Handles a tap on the games promo row: it plays a 400 ms ripple from the tap point toward the
 * main tab bar, then opens discover tab 1 after the same delay.
 */
package com.ixneren.facechanger2.editor;

import android.view.View;

import com.ixneren.common.android.RippleAnimator;

class PromoClickListener implements View.OnClickListener {
  final FaceChangerEditor owner;

  PromoClickListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void onClick(View view) {
    int[] coords = new int[2];
    view.getLocationOnScreen(coords);
    int[] moreToFind = new int[2];
    View otherTab = owner.getMainActivity().getTabLayout();
    otherTab.getLocationOnScreen(moreToFind);
    // The ripple starts at the row's screen position plus the tap offset stored by
    // TouchPositionListener, and ends three quarters across and halfway down the tab layout. For
    // example, a tab bar at (0, 1800) sized 1080x144 gives an end point of (810, 1872).
    RippleAnimator rippleAnimator = new RippleAnimator(owner.getActivity(),
        coords[0] + owner.touchX,
        coords[1] + owner.touchY,
        moreToFind[0] + otherTab.getWidth() * 0.75f,
        moreToFind[1] + otherTab.getHeight() * 0.5f);
    rippleAnimator.setDuration(400);
    rippleAnimator.show();
    // The delay matches the ripple duration, so the tab switches as the animation ends.
    view.getHandler().postDelayed(new DelayedMenuOpener(this), 400);
  }
}
