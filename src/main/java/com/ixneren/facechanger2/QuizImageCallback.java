/*
 * Handles the result of loading a quiz's question image for a pending game notification. On
 * success it builds a launch intent for QuizActivity with the quiz id under "qid", decodes the
 * image into a thumbnail and uses the quiz title in the current locale. It then calls
 * postGameNotification, which records the item and releases the manager's latch. On failure it
 * releases the latch directly, so maybeNotifyQuiz resumes without an item, and then logs.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.games.quiz.QuizActivity;
import com.ixneren.photosuite.games.quiz.QuizImageLoader;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import java.util.List;

class QuizImageCallback implements QuizImageLoader.QuizImageListener {
  final GameNotificationManager notifier;
  final Context context;
  final Quiz quiz;

  QuizImageCallback(GameNotificationManager source, Context context, Quiz quiz) {
    this.notifier = source;
    this.context = context;
    this.quiz = quiz;
  }

  @Override
  public void onLoaded(String imagePath, String imageUrl) {
    Intent gameLaunchIntent = new Intent(context, QuizActivity.class);
    gameLaunchIntent.putExtra("qid", quiz.getQuizId());
    // decodeFile returns null for an unreadable file, and that null is passed on unchanged.
    Bitmap thumbnail = BitmapFactory.decodeFile(imagePath);
    notifier.postGameNotification(
        context,
        thumbnail,
        quiz.getTitle().getCurrentLocaleString(),
        gameLaunchIntent,
        QuizActivity.class);
  }

  @Override
  public void onFailed(List<String> ids) {
    notifier.releaseLatch();
    Logger.error(GameNotificationManager.TAG, "failed to load quiz image");
  }
}
