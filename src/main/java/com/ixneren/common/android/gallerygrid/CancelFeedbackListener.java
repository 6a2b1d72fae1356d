/*
 * Handles the feedback dialog's negative button by cancelling the dialog the fragment shows, with
 * no other effect.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.DialogInterface;

class CancelFeedbackListener implements DialogInterface.OnClickListener {
  final FeedbackDialogFragment fragment;

  CancelFeedbackListener(FeedbackDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    fragment.getDialog().cancel();
  }
}
