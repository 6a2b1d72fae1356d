/*
 * Empties the font picker's search box by calling clearFilter when the clear button is tapped.
 */
package com.ixneren.textpicker;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

  final DynamicFontPickerActivity activity;

  ClearTextListener(DynamicFontPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.clearFilter();
  }
}
