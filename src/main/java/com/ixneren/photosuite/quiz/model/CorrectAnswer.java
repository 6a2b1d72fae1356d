/*
 * Holds the correct answer to a question: its localized text, an image URL, and float values for
 * centre position, scale and alpha, all read through getters.
 */
package com.ixneren.photosuite.quiz.model;

import com.ixneren.common.android.Proguard.Keep;

public class CorrectAnswer implements Keep {

	private MultilanguageString answer;
	private String answerImageUrl;
	
	/**
	 * These defaults stay in effect when the no-argument constructor is used: 0.5 for both centre
	 * coordinates, scale 1 and alpha 1.
	 */
	private float centerX = 0.5f;
	private float centerY = 0.5f;
	private float scale = 1.0f;
	private float alpha = 1.0f;
	
	public CorrectAnswer() {
	}

	public CorrectAnswer(String answerText, String answerImageUrl, float centerX,
			float centerY, float scale, float alpha) {
		// The plain text becomes the fallback of a new MultilanguageString whose per-language map
		// starts empty.
		this.answer = new MultilanguageString(answerText);
		this.answerImageUrl = answerImageUrl;
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		this.alpha = alpha;
	}

	public MultilanguageString getAnswer() {
		return answer;
	}

	public String getImageUrl() {
		return answerImageUrl;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScale() {
		return scale;
	}

	public float getAlpha() {
		return alpha;
	}
}
