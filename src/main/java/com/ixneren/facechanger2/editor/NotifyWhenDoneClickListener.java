/*
 * Handles the render dialog's notify-when-done button: it resets the controller's state, then asks
 * the activity to close the editor with animation.
 */
package com.ixneren.facechanger2.editor;

import android.view.View;

class NotifyWhenDoneClickListener implements View.OnClickListener {
  final RenderDialogRunnable owner;

  NotifyWhenDoneClickListener(RenderDialogRunnable renderDialogRunnable) {
    this.owner = renderDialogRunnable;
  }

  @Override
  public void onClick(View view) {
    owner.owner.resetState();
    owner.owner.getActivity().closeEditorAnimated(true, 0, true);
  }
}
