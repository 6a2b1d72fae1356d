/*
 * Click handler that calls execute(true) on its TipOverlay owner.
 */
package com.ixneren.common.android;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

  final TipOverlay owner;

  ToggleClickListener(TipOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.execute(true);
  }
}
