/*
 * Turns ImageCache's download results back into the two paths that QuizImageListener expects, by
 * matching each result's URL against the question URL and the correct-answer URL. When every
 * download succeeds, notifyLoaded receives the question path and the answer path. With
 * QUESTION_IMAGE_ONLY, the answer path stays null. A failed download, or a result whose URL
 * matches neither URL, ends in notifyFailed.
 */
package com.ixneren.photosuite.games.quiz;

import com.ixneren.common.android.ImageCache;
import com.ixneren.common.android.Logger;

import java.util.List;

class QuizUrlsResolver implements ImageCache.DownloadListener {
  final QuizImageLoader loader;
  final QuizImageLoader.QuizImageListener callback;
  final String questionUrl, correctAnswerUrl;
  
  QuizUrlsResolver(QuizImageLoader parent, String questionUrl, String correctAnswerUrl, QuizImageLoader.QuizImageListener callback) {
    this.loader = parent;
    this.questionUrl = questionUrl;
    this.correctAnswerUrl = correctAnswerUrl;
    this.callback = callback;
  }
  
  @Override
  public void onDownloadComplete(boolean allOk, List<ImageCache.DownloadResult> results, List<String> failedDownloadUrls) {
    if (allOk) {
      String answerImagePath = null;
      String bitmapFilePath = null;
      for (ImageCache.DownloadResult result : results) {
        String url = result.getUrl();
        String imagePath = result.getLocalPath();
        // The question URL is checked first. If both URLs are equal, each matching result fills
        // bitmapFilePath, and answerImagePath stays null.
        if (url.equals(questionUrl)) {
          bitmapFilePath = imagePath;
        } else if (url.equals(correctAnswerUrl)) {
          answerImagePath = imagePath;
        } else {
          // An unmatched URL reports an assertion and stops at once, so no later results are
          // examined.
          Logger.reportAssertion("Inconceivable");
          loader.notifyFailed(failedDownloadUrls, callback);
          return;
        }
      }
      loader.notifyLoaded(bitmapFilePath, answerImagePath, callback);
    }  else {
      loader.notifyFailed(failedDownloadUrls, callback);
    }
  }
}
