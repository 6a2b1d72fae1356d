/*
 * Sends every raw touch on the left image to the activity's left gesture detector, which
 * LevelLoadTask creates before attaching this listener.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.MotionEvent;
import android.view.View;

class LeftTouchListener implements View.OnTouchListener {

    final LevelLoadTask host;

    LeftTouchListener(LevelLoadTask host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DiffGameActivity activity = host.callback.activity;
        return activity.leftGestureDetector.onTouchEvent(event);
    }
}
