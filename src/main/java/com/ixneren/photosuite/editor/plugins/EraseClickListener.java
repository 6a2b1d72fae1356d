/*
 * Puts MixPlugin into ERASE mode when the view is clicked and refreshes its toolbar. It then
 * passes the host the 'y' option along with the erase onboarding layout id.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

import app.resources3.LayoutIds;

class EraseClickListener implements View.OnClickListener {

  final MixPlugin owner;

  EraseClickListener(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.mode = MixPlugin.MixMode.ERASE;
    owner.updateToolbar();
    owner.getHost().applyCharOption('y', LayoutIds.onboard_mix_erase);
  }
}
