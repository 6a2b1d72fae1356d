/*
 * Cancel button handler for the render dialog: a tap calls cancelRender on the controller, which
 * it reaches through the owning runnable.
 */
package com.ixneren.facechanger2.editor;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final RenderDialogRunnable owner;

  CancelClickListener(RenderDialogRunnable renderDialogRunnable) {
    this.owner = renderDialogRunnable;
  }

  @Override
  public void onClick(View view) {
    owner.owner.cancelRender();
  }
}
