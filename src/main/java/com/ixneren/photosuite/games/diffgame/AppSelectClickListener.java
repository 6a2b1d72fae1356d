/*
 * Click handler that passes the ApplicationInfo it was built with to the game activity's
 * shareResult when the view is tapped.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.pm.ApplicationInfo;
import android.view.View;

class AppSelectClickListener implements View.OnClickListener {

    final DiffGameActivity activity;
    final ApplicationInfo info;

    AppSelectClickListener(DiffGameActivity activity, ApplicationInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.shareResult(info);
    }
}
