/*
 * Holds the views of one inflated quiz row: the title, the image, the answers container and three
 * answer views. The constructor looks each one up by id once, so QuizCard.bind and the image tasks
 * can reach them through package-private getters without searching again.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources3.ViewIds;

import com.ixneren.common.android.gallerygrid.RowViewHolder;

public class QuizCardHolder extends RowViewHolder {
  private TextView titleView;
  private QuizImageView imageView;
  private View answersContainer;
  private TextView answerView0;
  private TextView answerView1;
  private TextView answerView2;

  public QuizCardHolder(ViewGroup container) {
    super(container);
    
    titleView = (TextView) container.findViewById(ViewIds.quiz_title);
    imageView = (QuizImageView) container.findViewById(ViewIds.quiz_image);
    answersContainer = container.findViewById(ViewIds.quiz_answers);
    answerView0 = (TextView) container.findViewById(ViewIds.quiz_answer_0);
    answerView1 = (TextView) container.findViewById(ViewIds.quiz_answer_1);
    answerView2 = (TextView) container.findViewById(ViewIds.quiz_answer_2);
  }
  
  /**
   * Writes the height straight into the container's existing layout params, so the container must
   * already have params. requestLayout makes the new height take effect on the next layout pass.
   */
  void setAnswersHeight(int heightPixels) {
    answersContainer.getLayoutParams().height = heightPixels;
    answersContainer.requestLayout();
  }
  
  TextView getAnswerView0() {
    return answerView0;
  }

  TextView getAnswerView1() {
    return answerView1;
  }

  TextView getAnswerView2() {
    return answerView2;
  }

  QuizImageView getImageView() {
    return imageView;
  }

  TextView getTitleView() {
    return titleView;
  }
}
