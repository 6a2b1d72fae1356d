/*
 * Reports a BAD rating to the listener the rate row's holder currently holds, doing nothing while
 * no listener is set.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

class BadClickListener implements View.OnClickListener {
  final RateViewHolder holder;
  BadClickListener(RateViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.listener != null) {
      holder.listener.onRate(RateRowItem.RateListener.Rating.BAD);
    }
  }
}
