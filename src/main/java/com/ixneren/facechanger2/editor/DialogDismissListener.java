/*
 * Handles a touch outside the render bottom sheet by cancelling the render, the same action as the
 * Cancel button.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.BottomSheet;

class DialogDismissListener implements BottomSheet.OutsideTouchListener {
  final RenderDialogRunnable owner;

  DialogDismissListener(RenderDialogRunnable renderDialogRunnable) {
    this.owner = renderDialogRunnable;
  }

  @Override
  public void onOutsideTouch(BottomSheet bottomSheet) {
    owner.owner.cancelRender();
  }
}
