/*
 * Shows an AlertDialog titled with the label and holding one EditText of the requested input type.
 * OK passes the trimmed text through InputDialogOkListener to the callback; Cancel cancels the
 * dialog and never calls the callback.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.ixneren.common.ProgressListener;

public class InputDialogs {
  public static void showInputDialog(Context context, String label, final ProgressListener<String> callback) {
    // The short form uses the plain text input class with no variation flags.
    int inputType = InputType.TYPE_CLASS_TEXT;
    showInputDialog(context, label, callback, inputType);
  }

  public static void showInputDialog(Context context, String label, final ProgressListener<String> callback, int inputType) {
    AlertDialog.Builder alert = new AlertDialog.Builder(context);

    alert.setTitle(label);

    final EditText input = new EditText(context);
    input.setInputType(inputType);
    alert.setView(input);

    alert.setPositiveButton(android.R.string.ok, new InputDialogOkListener(callback, input));

    // Unlike OK, which uses a system string resource, the Cancel label is a fixed English string.
    alert.setNegativeButton("Cancel", new CancelClickListener());

    alert.show();
  }
}
