/*
 * Sends every raw touch on the right image to the activity's right gesture detector, which
 * LevelLoadTask creates before attaching this listener.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.MotionEvent;
import android.view.View;

class RightTouchListener implements View.OnTouchListener {

    final LevelLoadTask host;

    RightTouchListener(LevelLoadTask host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DiffGameActivity activity = host.callback.activity;
        return activity.rightGestureDetector.onTouchEvent(event);
    }
}
