/*
 * Runs on the main thread once the question image has downloaded. It decodes the file into the
 * quiz image view and enables the three answer views, which stay disabled from QuizCard.bind until
 * this task runs.
 */
package com.ixneren.photosuite.games.quiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class LoadImageAndEnableTask implements Runnable {
  final CardImageListener holder;
  final String imagePath;
  
  LoadImageAndEnableTask(CardImageListener holder, String imagePath) {
    this.holder = holder;
    this.imagePath = imagePath;
  }
  
  @Override
  public void run() {
    Bitmap b = BitmapFactory.decodeFile(imagePath);
    holder.imageView.setBitmap(b);
    holder.cardHolder.getAnswerView0().setEnabled(true);
    holder.cardHolder.getAnswerView1().setEnabled(true);
    holder.cardHolder.getAnswerView2().setEnabled(true);
  }
}
