/*
 * Downloads a quiz question's images into a quiz subfolder of the external cache and reports the
 * local paths through QuizImageListener. loadImages resolves the question and correct-answer URLs
 * through QuizManager and asks ImageCache to fetch either both images or only the question image.
 * QuizUrlsResolver then sorts the results back into a question path and an answer path.
 * deleteStaleImages removes cached copies of the same two images that are older than a given time.
 */
package com.ixneren.photosuite.games.quiz;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.ImageCache;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuizImageLoader {
  public enum ImageSet {
    ALL,
    QUESTION_IMAGE_ONLY
  }
  
  private final String cacheDir;
  private final Context context;
  
  public QuizImageLoader(Context context) {
    // The quiz cache directory is resolved and created once per loader, here in the constructor.
    cacheDir = resolveCacheDir(context);
    this.context = context.getApplicationContext();
  }
  
  public void loadImages(Quiz quiz, int questionIndex, final QuizImageListener callback) {
    loadImages(quiz, questionIndex, ImageSet.ALL, callback);
  }
  
  public void loadImages(Quiz quiz, int questionIndex, ImageSet imageSet, final QuizImageListener callback) {
    ImageCache imageCache = new ImageCache(context.getExternalCacheDir());
    long timeoutMillis = 10000L;
    // Sized for at most two URLs: the question image and the correct-answer image.
    List<String> urls = new ArrayList<String>(2);
    
    Question q = quiz.getQuestions().get(questionIndex);
    QuizManager quizManager = QuizManager.get(context);
    String questionUrl = quizManager.getUrl(q.getImageUrl());
    // Resolved even for QUESTION_IMAGE_ONLY, because QuizUrlsResolver needs both URLs to match
    // results.
    String correctAnswerUrl = quizManager.getUrl(q.getCorrectAnswer().getImageUrl());
    if (imageSet == ImageSet.QUESTION_IMAGE_ONLY) {
      urls.add(questionUrl);
    } else if (imageSet == ImageSet.ALL) {
      urls.add(questionUrl);
      urls.add(correctAnswerUrl);
    }
   
    // timeoutMillis is 10000, ten seconds, and it goes to ImageCache together with the count and
    // the cache directory.
    imageCache.startDownload(context, urls, cacheDir, 2, timeoutMillis, new QuizUrlsResolver(this, questionUrl, correctAnswerUrl, callback));
  }
  
  /**
   * Calls the listener directly with no thread change. CardImageListener posts its own UI work to
   * the main thread.
   */
  void notifyFailed(List<String> failedUrls, QuizImageListener callback) {
    callback.onFailed(failedUrls);
  }
  
  void notifyLoaded(String bitmapFilePath, String answerImagePath, QuizImageListener callback) {
    callback.onLoaded(bitmapFilePath, answerImagePath);
  }

  private String resolveCacheDir(Context context) {
    File externalCacheDir = context.getExternalCacheDir();
    String path = FileUtils.joinPath(externalCacheDir.getAbsolutePath(), "quiz");
    FileUtils.createDirectory(path, false);
    return path;
  }
  
  /**
   * since is compared with File.lastModified, so it is in milliseconds since the epoch.
   */
  public void deleteStaleImages(Question q, long since) {
    QuizManager qm = QuizManager.get(context);
    List<String> remoteUrls = new ArrayList<String>();
    remoteUrls.add(q.getImageUrl());
    remoteUrls.add(q.getCorrectAnswer().getImageUrl());
    for (String remoteUrl : remoteUrls) {
      // Remote URLs are resolved through QuizManager first, the same step loadImages takes before
      // it downloads.
      String localPath = ImageCache.buildCachePath(cacheDir, qm.getUrl(remoteUrl));
      File f = new File(localPath);
      // Only files that exist and were last modified before since are deleted.
      if (f.exists() && f.lastModified() < since) {
        f.delete();
      }
    }
  }
  
  public interface QuizImageListener {
    void onLoaded(String bitmapFilePath, String answerImagePath);
    void onFailed(List<String> failedUrls);
  }
}
