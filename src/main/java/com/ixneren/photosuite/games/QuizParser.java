/*
 * Parses level JSON with Gson into a Quizzes object, applies that object's filters and returns it
 * as the tracker's level set.
 */
package com.ixneren.photosuite.games;

import com.google.gson.Gson;
import com.ixneren.photosuite.games.quiz.model.Quizzes;

class QuizParser implements LevelParser {

    final QuizManager manager;

    QuizParser(QuizManager manager) {
        this.manager = manager;
    }

    @Override
    public LevelSet parse(String json) {
        Quizzes quizzes = new Gson().fromJson(json, Quizzes.class);
        quizzes.applyFilters();
        return quizzes;
    }
}
