/*
 * Reports a GOOD rating to the listener the rate row holder currently holds, ignoring taps while
 * none is set.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

class GoodClickListener implements View.OnClickListener {
  final RateViewHolder holder;
  GoodClickListener(RateViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.listener != null) {
      holder.listener.onRate(RateRowItem.RateListener.Rating.GOOD);
    }
  }
}
