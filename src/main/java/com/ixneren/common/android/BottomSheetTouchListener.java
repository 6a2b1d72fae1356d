/*
 * Forwards a touch-down on the scrim above the sheet's top edge to BottomSheet.onOutsideTouch. It
 * returns false so the scrim's own touch handling still runs.
 */
package com.ixneren.common.android;

import android.view.MotionEvent;
import android.view.View;

/** Reports touches above the sheet to the sheet. */
class BottomSheetTouchListener implements View.OnTouchListener {
  final BottomSheet sheet;

  BottomSheetTouchListener(BottomSheet sheet) {
    this.sheet = sheet;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      if (event.getY() < sheet.sheetParams.topMargin) {
        sheet.onOutsideTouch();
      }
    }
    return false;
  }
}
