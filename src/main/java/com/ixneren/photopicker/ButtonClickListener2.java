/*
 * Forwards a click on the attached view to the Instagram panel's `startLogin`, which begins its
 * login flow.
 */
package com.ixneren.photopicker;

import android.view.View;

class ButtonClickListener2 implements android.view.View.OnClickListener {

  final InstagramPickerFragment panel;
  ButtonClickListener2(InstagramPickerFragment panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    panel.startLogin();
  }
}
