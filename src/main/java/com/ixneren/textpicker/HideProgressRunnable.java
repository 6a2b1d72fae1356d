/*
 * Hides the activity's progress layout. hideProgress posts it to the UI thread, so any thread may
 * request it.
 */
package com.ixneren.textpicker;

import android.view.View;

class HideProgressRunnable implements Runnable {

  final DynamicFontPickerActivity activity;

  HideProgressRunnable(DynamicFontPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.progressLayout.setVisibility(View.GONE);
  }
}
