/*
 * Handles the rate dialog's positive button by passing the activity and the app's package name to
 * AppUtils.openStorePage, then running onSure if the fragment has one.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.DialogInterface;

import com.ixneren.common.android.AppUtils;

class SureClickListener implements DialogInterface.OnClickListener {
  final RateAppDialogFragment fragment;
  SureClickListener(RateAppDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    AppUtils.openStorePage(fragment.getActivity(), null, AppUtils.getPackageName(fragment.getActivity()));
    if (fragment.onSure != null) {
      fragment.onSure.run();
    }
  }
}
