/*
 * Routes cancel-button clicks to BubblePickerDialog.onDismissed through the show listener that
 * installed this handler.
 */
package com.ixneren.textpicker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

  final DialogShowListener listener;

  CancelClickListener(DialogShowListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    listener.dialog.onDismissed();
  }
}
