/*
 * Puts MixPlugin into RESTORE mode when the view is clicked and refreshes its toolbar to match.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {

  final MixPlugin owner;

  RestoreClickListener(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.mode = MixPlugin.MixMode.RESTORE;
    owner.updateToolbar();
  }
}
