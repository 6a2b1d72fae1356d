/*
 * Runs on the main thread after the share call fails, replacing the card's progress view with its
 * failure view.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

class ShowFailureTask implements Runnable {
  final ImageShareListener holder;
  
  ShowFailureTask(ImageShareListener holder) {
    this.holder = holder;
  }
  
  @Override
  public void run() {
    holder.progressView.setVisibility(View.GONE);
    holder.failedView.setVisibility(View.VISIBLE);
  }
}
