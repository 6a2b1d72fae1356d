/*
 * Reports a NEUTRAL rating to the listener the rate row holder currently holds, and does nothing
 * while it is null.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {
  final RateViewHolder holder;
  NeutralClickListener(RateViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.listener != null) {
      holder.listener.onRate(RateRowItem.RateListener.Rating.NEUTRAL);
    }
  }
}
