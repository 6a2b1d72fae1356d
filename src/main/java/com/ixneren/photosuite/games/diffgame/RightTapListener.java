/*
 * Gesture callback for the right image: a single tap is passed, with the right image view, to the
 * activity's handleTouch, and its result is returned.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RightTapListener extends GestureDetector.SimpleOnGestureListener {

    final LevelLoadTask host;

    RightTapListener(LevelLoadTask host) {
        this.host = host;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DiffGameActivity activity = host.callback.activity;
        return activity.handleTouch(e, activity.rightImageView);
    }
}
