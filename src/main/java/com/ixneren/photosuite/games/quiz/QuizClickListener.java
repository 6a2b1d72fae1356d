/*
 * Forwards a click to the owning QuizCard's notifyAnswer, passing the view and answer position
 * fixed at construction plus the view actually clicked.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

class QuizClickListener implements View.OnClickListener {
    final View view;
    final int position;
    final QuizCard owner;

    QuizClickListener(QuizCard owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.notifyAnswer(view, v, position);
    }
}
