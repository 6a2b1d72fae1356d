/*
 * Calls setTextAlign(0) on TextToolPlugin whenever the bound view is clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class SetModeZeroClickListener implements View.OnClickListener {

  final TextToolPlugin owner;

  SetModeZeroClickListener(TextToolPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.setTextAlign(0);
  }
}
