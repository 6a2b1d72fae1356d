/*
 * Forwards any click on the view it is attached to to the about activity's openCredits, using the
 * activity it was built with.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class AboutButtonListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutButtonListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCredits();
    }
}
