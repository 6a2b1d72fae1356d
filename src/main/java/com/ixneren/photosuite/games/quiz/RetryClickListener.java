/*
 * Click handler that records a quizRetryClick analytics event with the quiz id, then calls the
 * activity's onRetry.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class RetryClickListener implements View.OnClickListener {
	final QuizActivity activity;
	
	RetryClickListener(QuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsFactory.getAnalytics().trackEvent("quizRetryClick", new String[] {activity.quiz.getQuizId()});
		activity.onRetry();
	}
}
