/*
 * Runs on the UI thread once both level images have paths. It loads them into the two image views,
 * colours the layout from the left image, and wires tap handling and linked zooming. It then
 * switches the activity to GAME and starts the timer. If loading fails, it shows the load error
 * and stops.
 */
package com.ixneren.photosuite.games.diffgame;

import android.support.v4.view.GestureDetectorCompat;

import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.games.DominantColors;

import java.io.IOException;

class LevelLoadTask implements Runnable {

    final LevelLoadCallback callback;
    final String rightPath;
    final String leftPath;

    LevelLoadTask(
            LevelLoadCallback callback,
            String leftPath,
            String rightPath) {
        this.callback = callback;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public void run() {

        DiffGameActivity activity = callback.activity;

        // The left image path is the one kept for sharing the result.
        activity.shareImagePath = leftPath;

        try {
            activity.loadImageInto(leftPath, activity.leftImageView);
            activity.loadImageInto(rightPath, activity.rightImageView);
        } catch (IOException e) {
            // Returning here skips all later setup, so the game state and timer stay unchanged.
            Logger.error(DiffGameActivity.TAG, "Error loading bitmap: " + e);
            activity.showLoadError();
            return;
        }

        // Entry 0 becomes the layout background and entry 1 the text colour.
        int[] dominantColors = DominantColors.extract(activity.leftImageView.getBitmap());

        activity.gameLayout.setBackgroundColor(dominantColors[0]);
        activity.applyTextStyle(activity.gameLayout, activity.gameFont, dominantColors[1]);

        // The detectors are created before the touch listeners are attached, because those
        // listeners pass every event to them.
        activity.leftGestureDetector = new GestureDetectorCompat(activity, new LeftTapListener(this));
        activity.rightGestureDetector = new GestureDetectorCompat(activity, new RightTapListener(this));

        activity.leftImageView.setOnTouchListener(new LeftTouchListener(this));
        activity.rightImageView.setOnTouchListener(new RightTouchListener(this));

        // zooming or panning one image moves the other one too
        activity.leftImageView.setSynchronizedView(activity.rightImageView);
        // Each view forwards its touches to the other's gesture handler, so zooming or panning one
        // image moves both.
        activity.rightImageView.setSynchronizedView(activity.leftImageView);

        activity.updateScoreText();
        activity.updateDiffCount();
        activity.setGameState(DiffGameActivity.GameState.GAME);
        activity.timerStarted = true;
        activity.resumeTimer();
    }
}
