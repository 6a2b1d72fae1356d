/*
 * Handles the rate dialog's negative button by cancelling the dialog, leaving the onSure callback
 * unrun.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
  final RateAppDialogFragment fragment;
  LaterClickListener(RateAppDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    fragment.getDialog().cancel();
  }
}
