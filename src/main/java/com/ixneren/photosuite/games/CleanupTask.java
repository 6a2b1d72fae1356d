/*
 * Runnable that has the shared quiz manager delete stale question images of finished quizzes,
 * using the application context.
 */
package com.ixneren.photosuite.games;

import android.content.Context;

final class CleanupTask implements Runnable {
    final Context context;

    CleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        QuizManager.get(context).cleanup(context.getApplicationContext());
    }
}
