/*
 * Receives DiffGameSharer results for one diff-game card and forwards them to the main thread. A
 * success posts a LoadImageTask with the local image path, and a failure posts a ShowFailureTask.
 * Both tasks read the card's views from this listener's fields.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

class ImageShareListener implements DiffGameSharer.ShareListener {
  final DiffGameCardBuilder owner;
  final ImageView imageView;
  final View progressView, failedView;
  
  ImageShareListener(DiffGameCardBuilder owner, ImageView imageView, View progressView, View failedView) {
    this.owner = owner;
    this.imageView = imageView;
    this.progressView = progressView;
    this.failedView = failedView;
  }
  
  @Override
  public void onUploaded(final String imagePath, String sperlogUrl) {
    // Only the local image path is used; sperlogUrl is ignored.
    owner.postToMainThread(new LoadImageTask(this, imagePath));
  }

  @Override
  public void onUploadFailed(List<String> localImagePaths) {
    // The list of local paths is ignored.
    owner.postToMainThread(new ShowFailureTask(this));
  }
}
