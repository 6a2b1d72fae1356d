/*
 * A LevelSet of quizzes: applyFilters drops those whose language filter rejects the device
 * language, and containsQuizId scans the current list for an id.
 */
package com.ixneren.photosuite.games.quiz.model;

import com.ixneren.common.Proguard;
import com.ixneren.photosuite.games.Level;
import com.ixneren.photosuite.games.LevelSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Quizzes implements LevelSet, Proguard.Keep {

  private List<Quiz> quizzes = new ArrayList<Quiz>();

  public Quizzes() {

  }

  /**
   * A null filter accepts; "!de, fr" lists excluded languages and "en,es" the only allowed ones,
   * each entry trimmed. With device language "fr" both examples reject the quiz, while a lone "!"
   * excludes nothing. The list is replaced rather than edited, so lists fetched earlier from
   * getQuizzes stay unfiltered.
   */
  public void applyFilters() {
    String deviceLanguage = Locale.getDefault().getLanguage();
    List<Quiz> filtered = new ArrayList<Quiz>();

    for (Quiz quiz : quizzes) {
      String filterLanguages = quiz.getFilterLanguages();
      boolean accepted = true;
      if (filterLanguages != null) {
        if (filterLanguages.startsWith("!")) {
          String[] filterOut = filterLanguages.substring(1).split(",");
          for (String language : filterOut) {
            if (deviceLanguage.equals(language.trim())) {
              accepted = false;
              break;
            }
          }
        } else {
          accepted = false;
          for (String language : filterLanguages.split(",")) {
            if (deviceLanguage.equals(language.trim())) {
              accepted = true;
              break;
            }
          }
        }
      }

      if (accepted) {
        filtered.add(quiz);
      }
    }

    quizzes = filtered;
  }

  @Override
  public boolean containsLevelId(String quizId) {
    return containsQuizId(quizId);
  }

  public boolean containsQuizId(String quizId) {
    for (Quiz quiz : quizzes) {
      if (quiz.getQuizId().equals(quizId)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public List<? extends Level> getLevels(){
    return getQuizzes();
  }

  public List<Quiz> getQuizzes() {
    return quizzes;
  }

  public Quizzes(List<Quiz> quizzes) {
    this.quizzes = quizzes;
  }
}
