/*
 * A quiz question with a title, image URL, one correct answer and a list of wrong answers, plus
 * helpers that build shuffled answer choices and check a pick against locale-resolved text.
 */
package com.ixneren.photosuite.games.quiz.model;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Question implements Proguard.Keep {

  private CorrectAnswer correctAnswer;
  private List<MultilanguageString> otherAnswers = new ArrayList<MultilanguageString>();
  private String questionImageUrl;
  private MultilanguageString questionTitle;

  public Question() {

  }

  public CorrectAnswer getCorrectAnswer() {
    return correctAnswer;
  }

  public String getImageUrl() {
    return questionImageUrl;
  }

  public List<MultilanguageString> getOtherAnswers() {
    return otherAnswers;
  }

  public MultilanguageString getQuestionTitle() {
    return questionTitle;
  }

  /**
   * The correct answer goes in first, then shuffled others until count is reached; the mix is
   * shuffled and blanks are appended after that shuffle, so padding always sits at the end.
   * Example: count 3 with correct "A" and one other "B" gives "A","B" in random order then "". A
   * count of 0 still returns the correct answer alone.
   */
  public String[] getRandomAnswers(int count) {
    List<String> ret = new ArrayList<String>(count);
    ret.add(correctAnswer.getAnswer().getCurrentLocaleString());

    List<MultilanguageString> shuffledAnswers = new ArrayList<MultilanguageString>();
    shuffledAnswers.addAll(otherAnswers);
    Collections.shuffle(shuffledAnswers);

    int i = 0;
    while (ret.size() < count && i < shuffledAnswers.size()) {
      ret.add(shuffledAnswers.get(i).getCurrentLocaleString());
      i++;
    }
    Collections.shuffle(ret);

    while (ret.size() < count) {
      ret.add("");
    }

    return ret.toArray(new String[count]);
  }

  /**
   * Compares in the current locale, so choices built under another language will not match; answer
   * must be non-null.
   */
  public boolean isCorrectAnswer(String answer) {
    return answer.equals(correctAnswer.getAnswer().getCurrentLocaleString());
  }

  public Question(MultilanguageString questionTitle, String questionImageUrl, CorrectAnswer correctAnswer, List<MultilanguageString> otherAnswers) {
    this.questionTitle = questionTitle;
    this.questionImageUrl = questionImageUrl;
    this.correctAnswer = correctAnswer;
    this.otherAnswers = otherAnswers;
  }
}
