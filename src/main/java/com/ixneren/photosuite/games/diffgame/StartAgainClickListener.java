/*
 * Replays the current level: logs an analytics event with its level id, queues it as the next
 * game, and starts it.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class StartAgainClickListener implements View.OnClickListener {

    final DiffGameActivity activity;

    StartAgainClickListener(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsFactory.getAnalytics().trackEvent(
                "diffGameStartAgain",
                new String[] { activity.currentGame.getLevelId() });
        // Assigning nextGame before calling startNextGame is what makes the restart reuse the
        // current level.
        activity.nextGame = activity.currentGame;
        activity.startNextGame();
    }
}
