/*
 * Logs an analytics event with the current level id, then starts whatever game the activity
 * already holds in nextGame, without replacing it first as StartAgainClickListener does.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class StartAnotherClickListener implements View.OnClickListener {

        final DiffGameActivity activity;

        StartAnotherClickListener(DiffGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AnalyticsFactory.getAnalytics().trackEvent("diffGameStartAnother", new String[] {activity.currentGame.getLevelId() });
            activity.startNextGame();
        }
    }
