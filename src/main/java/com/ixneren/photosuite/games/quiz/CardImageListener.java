/*
 * Receives QuizImageLoader results for one bind of a QuizCard and posts the UI updates to the main
 * thread. Each callback first checks that the card is still bound to the holder captured at bind
 * time. If the row has since been bound to another holder, the result is dropped, so a late
 * download never changes the wrong views.
 */
package com.ixneren.photosuite.games.quiz;

import java.util.List;

class CardImageListener implements QuizImageLoader.QuizImageListener {
  final QuizCardHolder cardHolder;
  final QuizImageView imageView;
  final QuizCard quizCard;
  
  CardImageListener(QuizCard quizCard, QuizCardHolder cardHolder, QuizImageView imageView) {
    this.quizCard = quizCard;
    this.cardHolder = cardHolder;
    this.imageView = imageView;
  }
  
  @Override
  public void onLoaded(String bitmapFilePath, String answerImagePath) {
    if (quizCard.cardHolder == cardHolder) {
      quizCard.postToMainThread(new LoadImageAndEnableTask(this, bitmapFilePath));
    }
  }
  
  @Override
  public void onFailed(List<String> failedUrls) {
    if (quizCard.cardHolder == cardHolder) {
      quizCard.postToMainThread(new DisableAnswersTask(this));
    }
  }
}
