/*
 * Puts MixPlugin into MOVE mode when the view is clicked and refreshes its toolbar to match.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class MoveClickListener2 implements View.OnClickListener {

  final MixPlugin owner;

  MoveClickListener2(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.mode = MixPlugin.MixMode.MOVE;
    owner.updateToolbar();
  }
}
