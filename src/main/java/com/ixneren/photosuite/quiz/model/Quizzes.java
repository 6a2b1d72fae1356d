/*
 * Holds a list of quizzes, answers whether an id is present, and narrows the list to quizzes
 * allowed for the default locale's language. applyFilters replaces the list, so later calls to
 * getQuizzes and containsQuizId see only the quizzes that passed.
 */
package com.ixneren.photosuite.quiz.model;

import com.ixneren.common.android.Proguard.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Quizzes implements Keep {
	private List<Quiz> quizzes = new ArrayList<Quiz>();
	
	public Quizzes() {
	}

	public Quizzes(List<Quiz> quizzes) {
		this.quizzes = quizzes;
	}

	public List<Quiz> getQuizzes() {
		return quizzes;
	}
	
	public boolean containsQuizId(String id) {
		for (Quiz quiz : quizzes) {
			// A quiz whose id is null makes this throw NullPointerException.
			if (quiz.getQuizId().equals(id)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void applyFilters() {
		String currentLanguage = Locale.getDefault().getLanguage();
		List<Quiz> selectedQuizzes = new ArrayList<Quiz>();
		for (Quiz quiz : quizzes) {
			
			boolean isQuizAllowed = true;
			String filterLanguagesString = quiz.getFilterLanguages();
			// A null filter keeps the quiz. Otherwise one comma-separated entry, once trimmed,
			// must equal the language code; for example, "en, de" keeps the quiz for "de".
			if (filterLanguagesString != null) {
				isQuizAllowed = false;
				String[] filteredLanguages = filterLanguagesString.split(",");
				for (String filteredLanguage : filteredLanguages) {
					if (currentLanguage.equals(filteredLanguage.trim())) {
						isQuizAllowed = true;
						break;
					}
				}
			}
			
			if (isQuizAllowed) {
				selectedQuizzes.add(quiz);
			}
		}
		
		// A new list replaces the field, so the list passed to the constructor is left unchanged.
		quizzes = selectedQuizzes;
	}
}
