/*
 * Builds a feedback dialog with a text field, a send button and a cancel button. The send button
 * passes the typed text on through SendFeedbackListener. The show listener disables the send
 * button when the dialog appears. The text watcher on the field is also given the dialog itself.
 * onSent, if set before the user sends, runs after the text is handed off.
 */
package com.ixneren.common.android.gallerygrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

public class FeedbackDialogFragment extends DialogFragment {
  Runnable onSent;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    View root = getActivity().getLayoutInflater().inflate(LayoutIds.gallery_dialog_feedback, null);
    EditText input = (EditText) root.findViewById(ViewIds.input);
    builder.setView(root);

    builder.setPositiveButton(StringIds.send_feedback, new SendFeedbackListener(this, input));

    builder.setNegativeButton(StringIds.no_thanks, new CancelFeedbackListener(this));

    AlertDialog alertDialog = builder.create();
    alertDialog.setOnShowListener(new FeedbackDialogShowListener(this));

    input.addTextChangedListener(new FeedbackTextWatcher(this, alertDialog));

    return alertDialog;
  }

  public void setOnSent(Runnable onSent) {
    this.onSent = onSent;
  }
}
