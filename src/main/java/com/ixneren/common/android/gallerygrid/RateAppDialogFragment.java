/*
 * Builds a dialog asking the user to rate the app. Its positive button goes through
 * SureClickListener, which calls AppUtils.openStorePage and then runs onSure. Its negative button
 * just cancels.
 */
package com.ixneren.common.android.gallerygrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.resources3.LayoutIds;
import app.resources3.StringIds;

public class RateAppDialogFragment extends DialogFragment {
  /**
   * Read by SureClickListener when the positive button is tapped; set it through setOnSure before
   * the dialog is shown.
   */
  Runnable onSure;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    View root = getActivity().getLayoutInflater().inflate(LayoutIds.gallery_dialog_rate_app, null);
    builder.setView(root);

    builder.setPositiveButton(StringIds.sure, new SureClickListener(this));

    builder.setNegativeButton(StringIds.later, new LaterClickListener(this));

    return builder.create();
  }

  public void setOnSure(Runnable onSure) {
    this.onSure = onSure;
  }
}
