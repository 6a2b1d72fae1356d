/*
 * Handles a tap on the whole quiz gallery card. It records an analytics event and opens
 * QuizActivity with the builder's current quiz, the answers shown on the card, the card's image
 * view and the row position.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;

class AnswerClickListener implements View.OnClickListener {
  final QuizGalleryBuilder owner;
  final String[] answers;
  final int position;

  AnswerClickListener(QuizGalleryBuilder owner, String[] answers, int position) {
    this.owner = owner;
    this.answers = answers;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    AnalyticsFactory.getAnalytics().trackEvent("playItemClicked", "quiz_gallery_card");
    // Passes -1 in the answer-index slot, where GalleryAnswerListener passes the index of the
    // tapped answer.
    QuizActivity.startQuiz(owner.activity, owner.quiz.getQuizId(), answers, -1, v.findViewById(ViewIds.quiz_image), position);
  }
}
