/*
 * Click handler for a submit button that passes the helper's current text to its listener's
 * onSubmitted.
 */
package com.ixneren.common.android;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {


  final TextInputHelper field;


  SubmitClickListener(TextInputHelper field) {
    this.field = field;
  }

  @Override
  public void onClick(View v) {
    field.listener.onSubmitted(field, field.getText());
  }

}
