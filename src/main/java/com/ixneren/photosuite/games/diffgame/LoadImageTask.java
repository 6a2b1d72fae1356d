/*
 * Runs on the main thread. It decodes the downloaded image file into the card's ImageView and then
 * hides the progress view.
 */
package com.ixneren.photosuite.games.diffgame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

class LoadImageTask implements Runnable {
  final ImageShareListener holder;
  final String imagePath;
  
  LoadImageTask(ImageShareListener holder, String imagePath) {
    this.holder = holder;
    this.imagePath = imagePath;
  }
  
  @Override
  public void run() {
    // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null) then
    // leaves the ImageView empty.
    Bitmap b = BitmapFactory.decodeFile(imagePath);
    holder.imageView.setImageBitmap(b);
    holder.progressView.setVisibility(View.GONE);
  }
}
