/*
 * Puts MixPlugin into SELECT_BACKGROUND mode and refreshes the toolbar to show that mode, then
 * starts picking a background.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class SelectBackgroundClickListener implements View.OnClickListener {

  final MixPlugin owner;

  SelectBackgroundClickListener(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.mode = MixPlugin.MixMode.SELECT_BACKGROUND;
    owner.updateToolbar();
    owner.pickBackground();
  }
}
