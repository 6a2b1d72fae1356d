/*
 * Process-wide entry point for quiz levels, created on the first get from the application context.
 * It owns a LevelTracker keyed "quiz" whose parser turns JSON into Quiz levels. Most methods
 * delegate to that tracker and cast returned levels to Quiz. The JSON file name comes from a
 * config key unless DisabledExperiment is enabled, and the first get also queues a CleanupTask
 * that removes stale images of finished quizzes.
 */
package com.ixneren.photosuite.games;

import android.content.Context;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.DisabledExperiment;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.photosuite.editor.gallery.PendingRunnables;
import com.ixneren.photosuite.games.quiz.QuizImageLoader;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import java.util.Set;

public class QuizManager {
	private static final String TAG = QuizManager.class.getSimpleName();
	private static QuizManager instance;
	private LevelTracker levels;

	private QuizManager(Context context, String url, String serverUrl) {
	    levels = new LevelTracker(context, new QuizParser(this), "quiz", url, serverUrl);

	}

	private static void initialize(Context context, String url, String serverUrl) {
		instance = new QuizManager(context.getApplicationContext(), url, serverUrl);
	}

	/**
	 * Creates the instance only on the first call; later calls ignore their context and return the
	 * same object.
	 */
	public static QuizManager get(Context context) {
		if (instance == null) {
			if (DisabledExperiment.isEnabled()) {
                initialize(context, "quizzes4_dev.json",
                        "http://quiz-content.example/");
			} else {
				initialize(context, PrefsProvider.getProvider().getString("quizzes_new_json_filename"),
						"http://quiz-content.example/");
			}
			// The task keeps the caller's context but fetches the application context itself when
			// run.
			PendingRunnables.addRunnable(new CleanupTask(context));
		}

		return instance;
	}

    public boolean isLevelAvailable(String quizId) {
        return levels.isLevelAvailable(quizId);
    }

	public void markLevelDone(String quizId) {
	    levels.markLevelDone(quizId);
	}

	public boolean awaitLoaded() {
	    return levels.awaitLoaded();
	}

	public void onLevelStart(String quizId) {
	    levels.onLevelStart(quizId);
	}

    public static String[] getConfigKeys() {
        return new String[] { "quizzes_new_json_filename", "quizzes4.json" };
    }

    public String getUrl(String json) {
        return levels.buildUrl(json);
    }

    public boolean hasMoreLevels() {
        return levels.hasMoreLevels();
    }

    /**
     * Can block up to five seconds waiting for levels. For each finished quiz still in the level
     * set, it deletes each question's images older than two hours; done ids missing from the set
     * yield null and are skipped.
     */
    public void cleanup(Context context) {
        if (context.getExternalCacheDir() == null) {
            Logger.warn(TAG, "can't run cleanup, no disk mounted?");
            return;
        }
        // 2 * 60 * 60 * 1000 is 7,200,000 ms, well within int range before being subtracted from
        // the long time.
        long twoHoursAgo = System.currentTimeMillis() -  2 * 60 * 60 * 1000;

        QuizImageLoader imageLoader = new QuizImageLoader(context);

        if (!levels.awaitLoaded()) {
            return;
        }
        Set<String> doneIds = levels.getDoneIds();
        for (String id : doneIds) {
            Quiz quiz = getQuiz(id);
            if (quiz == null) {
                continue;
            }
            for (Question question : quiz.getQuestions()) {
                imageLoader.deleteStaleImages(question, twoHoursAgo);
            }
        }
    }

    public Quiz getQuiz(String quizId) {
        return (Quiz) levels.getLevel(quizId);
    }

    public Quiz getNextQuiz() {
        return (Quiz) levels.pickNextLevel();
    }

    public boolean hasDoneLevels() {
        return !levels.hasNoneDone();
    }

    public void shareLevel(String quizId, String method) {
        levels.logLevelShared(quizId, method);
    }

    public void trackAnswer(String quizId, int questionIndex) {
        // Combines quiz id and question index, e.g. "abc" and 2 give "abc_q2".
        String event = quizId + "_q" + questionIndex;
        AnalyticsFactory.getAnalytics().trackEvent("quizAnswered", event);
    }
}
