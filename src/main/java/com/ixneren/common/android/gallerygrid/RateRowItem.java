/*
 * Rating row item that hands its listener to the holder on bind. The holder's button handlers read
 * it only at tap time, so the item bound most recently receives the rating.
 */
package com.ixneren.common.android.gallerygrid;

public class RateRowItem extends RowItem {
  private RateListener listener;

  public RateRowItem() {
    super(RowTypes.RATE);
  }

  public void setRateListener(RateListener rateListener) {
    this.listener = rateListener;
  }

  @Override
  public void bind(RowViewHolder holder) {
    ((RateViewHolder) holder).setListener(listener);
  }

  public interface RateListener {
    enum Rating {BAD, NEUTRAL, GOOD}

    void onRate(Rating rating);
  }
}
