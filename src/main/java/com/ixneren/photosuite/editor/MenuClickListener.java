/*
 * A click on the view hides MainActivity's help overlay; the clicked view is not used.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideHelpOverlay();
    }
}
