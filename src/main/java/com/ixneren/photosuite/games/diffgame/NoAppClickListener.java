/*
 * Click handler that calls shareResult with null instead of an ApplicationInfo, unlike
 * AppSelectClickListener.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

class NoAppClickListener implements View.OnClickListener {

    final DiffGameActivity activity;

    NoAppClickListener(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareResult(null);
    }
}
