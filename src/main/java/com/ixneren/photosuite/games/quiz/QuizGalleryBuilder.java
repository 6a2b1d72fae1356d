/*
 * Adds one quiz card to a list of gallery rows and wires the analytics listeners that report when
 * the card is created and seen. addCards reuses the current quiz until QuizManager reports it as
 * unavailable, and always shows the quiz's first question with three random answers.
 * attachListeners works over the full row list: it clears every row's bind listener, then puts the
 * partial-visibility listener on each quiz card and the full-visibility listener on the row just
 * after one. The three logged flags keep each event to at most one report per builder.
 */
package com.ixneren.photosuite.games.quiz;

import android.app.Activity;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import java.util.List;

public class QuizGalleryBuilder {
  Activity activity;
  Quiz quiz;
  private QuizCard card;
  private boolean cardCreatedLogged = false;
  boolean partialLogged = false;
  boolean fullLogged = false;
  
  public QuizGalleryBuilder(Activity activity) {
    this.activity = activity;
  }
  
  public void addCards(List<RowItem> items, int viewsHeight, int position) {
    if (quiz != null && !QuizManager.get(activity).isLevelAvailable(quiz.getQuizId())) {
      quiz = null;
    }
    
    if (quiz == null) {
      // If no next quiz exists, quiz stays null and the early return below adds no card.
      quiz = QuizManager.get(activity).getNextQuiz();
    }
    
    if (quiz == null) {
      return;
    }

    int answersCount = 3;
    // Only question 0 is ever shown on the gallery card.
    Question question = quiz.getQuestions().get(0);
    String[] answers = question.getRandomAnswers(answersCount);
    card = new QuizCard(quiz, 0, answers);
    card.setTopMargin(viewsHeight);
    // Card taps and answer taps share the same answers array, so QuizActivity receives the answers
    // in the order the card shows them.
    card.setClickListener(new AnswerClickListener(this, answers, position));
    card.setBindListener(new GalleryAnswerListener(this, answers, position));
    items.add(card);
  }
  
  public void attachListeners(List<RowItem> items) {
    for (RowItem i : items) {
      // Clearing first means only the rows chosen in this pass keep a bind listener.
      i.setBindListener(null);
    }
    
    // The row right after a quiz card reports that the card is fully visible
    boolean hasPrevious = false;
    for (RowItem i : items) {
      // hasPrevious is true only when the previous row was a quiz card. For [quiz, photo, quiz],
      // the photo row gets FullyVisibleListener and nothing follows the last card. For [quiz,
      // quiz], the second card's FullyVisibleListener is replaced below by
      // PartiallyVisibleListener while partialLogged is false.
      if (hasPrevious && !fullLogged) {
        i.setBindListener(new FullyVisibleListener(this));
      }
      
      if (!(i instanceof QuizCard)) {
        hasPrevious = false;
        continue;
      }
      
      hasPrevious = true;
      
      // This is logged the first time attachListeners finds a quiz card, not when addCards creates
      // one.
      if (!cardCreatedLogged) {
        cardCreatedLogged = true;
        AnalyticsFactory.getAnalytics().trackUserEvent("quizGalleryCardCreated");
      }
      
      if (!partialLogged) {
        i.setBindListener(new PartiallyVisibleListener(this));
      }
    }
  }
 }
