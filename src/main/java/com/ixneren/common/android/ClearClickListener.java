/*
 * Click handler for the clear button that calls clear() on its TextInputHelper, which empties the
 * field and notifies the listener.
 */
package com.ixneren.common.android;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

  final TextInputHelper field;

  ClearClickListener(TextInputHelper field) {
    this.field = field;
  }

  @Override
  public void onClick(View v) {
    field.clear();
  }
}
