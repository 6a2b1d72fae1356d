/*
 * Calls setTextAlign(1) on TextToolPlugin whenever the bound view is clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class SetModeOneClickListener implements View.OnClickListener {

  final TextToolPlugin owner;

  SetModeOneClickListener(TextToolPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.setTextAlign(1);
  }
}
