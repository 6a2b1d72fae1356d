/*
 * Records where a finger lifted on the promo row, in the view's own coordinates, into the editor
 * fields that PromoClickListener reads. It returns false so the event is not consumed and the
 * click still fires.
 */
package com.ixneren.facechanger2.editor;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {
  final FaceChangerEditor owner;

  TouchPositionListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
      owner.touchX = motionEvent.getX();
      owner.touchY = motionEvent.getY();
    }
    return false;
  }
}
