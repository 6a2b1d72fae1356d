/*
 * Shows the activity's progress layout. showProgress posts it to the UI thread, so any thread may
 * request it.
 */
package com.ixneren.textpicker;

import android.view.View;

class ShowProgressRunnable implements Runnable {

  final DynamicFontPickerActivity activity;

  ShowProgressRunnable(DynamicFontPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.progressLayout.setVisibility(View.VISIBLE);
  }
}
