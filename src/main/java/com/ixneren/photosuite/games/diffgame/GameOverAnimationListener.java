/*
 * When the game-over animation ends, hides the game layout and switches the activity to END_GAME;
 * the start and repeat callbacks do nothing.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;
import android.view.animation.Animation;

class GameOverAnimationListener implements Animation.AnimationListener {

    final DiffGameActivity activity;

    GameOverAnimationListener(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The layout is hidden only here, so it stays visible while the animation plays.
        activity.gameLayout.setVisibility(View.INVISIBLE);
        activity.setGameState(DiffGameActivity.GameState.END_GAME);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // empty
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // empty
    }
}
