/*
 * Runs on the main thread after the question images fail to load. It passes false to the image
 * view's load-failed setter and disables all three answer views.
 */
package com.ixneren.photosuite.games.quiz;

class DisableAnswersTask implements Runnable {
  final CardImageListener holder;
  
  DisableAnswersTask(CardImageListener holder) {
    this.holder = holder;
  }
  
  @Override
  public void run() {
    holder.imageView.setBitmapLoadFailed(false);
    holder.cardHolder.getAnswerView0().setEnabled(false);
    holder.cardHolder.getAnswerView1().setEnabled(false);
    holder.cardHolder.getAnswerView2().setEnabled(false);
  }
}
