/*
 * Holds a question's correct answer text with an image URL and placement values named center,
 * scale and alpha. The no-arg constructor keeps the defaults (center 0.5/0.5, scale 1, alpha 1)
 * and leaves answer and URL null; the other constructor sets every field and wraps the text in a
 * MultilanguageString with no per-language variants.
 */
package com.ixneren.photosuite.games.quiz.model;

import com.ixneren.common.Proguard;

public class CorrectAnswer implements Proguard.Keep {
  private MultilanguageString answer;
  private float alpha = 1;
  private String answerImageUrl;
  private float centerX = .5f;
  private float centerY = .5f;
  private float scale = 1;

  public CorrectAnswer() {

  }

  public float getAlpha() {
    return alpha;
  }

  public MultilanguageString getAnswer() {
    return answer;
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public String getImageUrl() {
    return answerImageUrl;
  }

  public float getScale() {
    return scale;
  }

  public CorrectAnswer(String answer, String answerImageUrl, float centerX, float centerY, float scale, float alpha) {
    this.answer = new MultilanguageString(answer);
    this.answerImageUrl = answerImageUrl;
    this.centerX = centerX;
    this.centerY = centerY;
    this.scale = scale;
    this.alpha = alpha;
  }
}
