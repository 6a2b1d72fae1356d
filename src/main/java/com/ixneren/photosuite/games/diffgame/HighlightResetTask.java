/*
 * Delayed task that clears the wrong-tap cross from a DiffImageView and redraws it, but only if
 * that cross is still the one this task was created for.
 */
package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.geometry.Point2;

class HighlightResetTask implements Runnable {

    final DiffImageView view;
    final Point2 point;

    HighlightResetTask(DiffImageView view, Point2 point) {
        this.view = view;
        this.point = point;
    }

    @Override
    public void run() {
        // This is an identity comparison, so a newer flash set in the meantime is left alone.
        if (view.flashPoint == point) {
            view.flashPoint = null;
            view.invalidate();
        }
    }
}
