/*
 * Positive-button handler for the text input dialog. It passes the EditText's text to the
 * callback's onResult with surrounding whitespace trimmed, so a blank field gives an empty string.
 */
package com.ixneren.common.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixneren.common.ProgressListener;

final class InputDialogOkListener implements DialogInterface.OnClickListener {
  final ProgressListener<String> callback;
  final EditText input;

  InputDialogOkListener(ProgressListener<String> callback, EditText input) {
    this.callback = callback;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    callback.onResult(input.getText().toString().trim());
  }
}
