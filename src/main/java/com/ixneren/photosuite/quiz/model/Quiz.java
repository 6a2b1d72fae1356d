/*
 * Holds a quiz's id, title, questions and filter-language string, which are read through getters
 * and have no setters.
 */
package com.ixneren.photosuite.quiz.model;

import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.List;

public class Quiz implements Proguard.Keep {
	private String quizId;
	private MultilanguageString title;
	private List<Question> questions = new ArrayList<Question>();
	private String filterLanguages;
	
	/**
	 * Leaves questions as an empty list and the other fields null.
	 */
	public Quiz(){
	}
	
	public Quiz(String quizId, MultilanguageString title, List<Question> questions) {
		this.quizId = quizId;
		this.title = title;
		// Keeps the caller's list itself, so getQuestions returns that same list and changes made
		// to it show through this quiz.
		this.questions = questions;
	}

	public String getQuizId() {
		return quizId;
	}

	public MultilanguageString getTitle() {
		return title;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public String getFilterLanguages() {
		return filterLanguages;
	}

}
