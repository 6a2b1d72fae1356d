/*
 * A quiz level holding an id, title, question list, optional language filter and priority, with
 * the quiz id doubling as the Level id. The three-argument constructor uses the given question
 * list as is, leaves filterLanguages null so no filtering applies, and keeps the default priority
 * of 100.
 */
package com.ixneren.photosuite.games.quiz.model;

import com.ixneren.common.Proguard;
import com.ixneren.photosuite.games.Level;

import java.util.ArrayList;
import java.util.List;

public class Quiz implements Level, Proguard.Keep {

  private String quizId;
  private MultilanguageString title;
  private List<Question> questions = new ArrayList<Question>();
  private String filterLanguages;
  private int priority = 100;

  public Quiz() {
  }

  public String getFilterLanguages() {
    return filterLanguages;
  }

  @Override
  public String getLevelId() {
    return quizId;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  public List<Question> getQuestions() {
    return questions;
  }

  public String getQuizId() {
    return quizId;
  }

  public MultilanguageString getTitle() {
    return title;
  }

  public Quiz(String quizId, MultilanguageString title, List<Question> questions) {
    this.quizId = quizId;
    this.title = title;
    this.questions = questions;
  }
}
