/*
 * Handles the choice of one answer on a quiz gallery card by opening QuizActivity with the quiz
 * id, the card's answers, the chosen index, the card's image view and the row position. The
 * isAnswerCorrect flag that QuizCard computes is not used here.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import app.resources3.ViewIds;

class GalleryAnswerListener implements QuizCard.AnswerListener {
    final QuizGalleryBuilder owner;
    final String[] answers;
    final int position;

    GalleryAnswerListener(QuizGalleryBuilder owner, String[] answers, int position) {
        this.owner = owner;
        this.answers = answers;
        this.position = position;
    }

    @Override
    public void onAnswerSelected(View cardContentView, View v, int answerIndex, boolean isAnswerCorrect) {
        QuizActivity.startQuiz(owner.activity, owner.quiz.getQuizId(), answers, answerIndex, cardContentView.findViewById(ViewIds.quiz_image), position);
    }
}
