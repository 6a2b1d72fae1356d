/*
 * Puts MixPlugin into CLEAR mode when the view is clicked, shows a short toast, and refreshes the
 * toolbar. It then passes the host the 'x' option along with an onboarding layout id.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;
import android.widget.Toast;

import app.resources3.LayoutIds;
import app.resources3.StringIds;

class ClearClickListener2 implements View.OnClickListener {

  final MixPlugin owner;

  ClearClickListener2(MixPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.mode = MixPlugin.MixMode.CLEAR;
    Toast.makeText(owner.getContext(), StringIds.mix_wand_message, Toast.LENGTH_SHORT).show();
    owner.updateToolbar();
    owner.getHost().applyCharOption('x', LayoutIds.onboard_mix_wand);
  }
}
