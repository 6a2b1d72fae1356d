/*
 * Models one quiz question with a title, image URL, a correct answer and wrong answers.
 * getRandomAnswers builds a shuffled array of current-locale strings for display, and
 * isCorrectAnswer checks a picked string against the correct answer's current-locale text. Both
 * read the default locale when called, so a locale change between them can make a displayed answer
 * fail the check.
 */
package com.ixneren.photosuite.quiz.model;

import com.ixneren.common.android.Proguard.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Question implements Keep {

	private MultilanguageString questionTitle;
	private String questionImageUrl;
	private CorrectAnswer correctAnswer;
	
	private List<MultilanguageString> otherAnswers = new ArrayList<MultilanguageString>();
	
	public Question() {
	}

	public Question(MultilanguageString questionTitle, String questionImageUrl,
			CorrectAnswer correctAnswer,
			List<MultilanguageString> otherAnswers) {
		this.questionTitle = questionTitle;
		this.questionImageUrl = questionImageUrl;
		this.correctAnswer = correctAnswer;
		this.otherAnswers = otherAnswers;
	}

	public MultilanguageString getQuestionTitle() {
		return questionTitle;
	}

	public String getImageUrl() {
		return questionImageUrl;
	}

	public CorrectAnswer getCorrectAnswer() {
		return correctAnswer;
	}

	public List<MultilanguageString> getOtherAnswers() {
		return otherAnswers;
	}
	
	public String[] getRandomAnswers(int numberOfAnswers) {
		List<String> answers = new ArrayList<String>(numberOfAnswers);
		
		answers.add(correctAnswer.getAnswer().getCurrentLocaleString());
		
		// Shuffling a copy leaves the stored wrong-answer list in its original order.
		List<MultilanguageString> otherAnswersClone = new ArrayList<MultilanguageString>();
		otherAnswersClone.addAll(otherAnswers);
		Collections.shuffle(otherAnswersClone);
		
		// Stops when the list is full or the wrong answers run out; for example, 4 requested with
		// 2 wrong answers yields 3 real entries.
		for (int i = 0; answers.size() < numberOfAnswers && i < otherAnswersClone.size(); i++) {
			answers.add(otherAnswersClone.get(i).getCurrentLocaleString());
		}
		
		// Shuffling happens before padding, so blank entries always sit at the end. The correct
		// answer is always included, even when numberOfAnswers is 0 or 1, and then the returned
		// array is longer than requested.
		Collections.shuffle(answers);
		
		while (answers.size() < numberOfAnswers) {
			answers.add("");
		}
		
		return answers.toArray(new String[numberOfAnswers]);
	}

	public boolean isCorrectAnswer(String answer) {
		String correctString = correctAnswer.getAnswer().getCurrentLocaleString();
		// The match is exact and case-sensitive, and a null answer throws NullPointerException.
		return answer.equals(correctString);
	}
}
