/*
 * A click on the view calls MainActivity.onNewDocumentClicked; the clicked view itself is not
 * used.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final MainActivity activity;

    ToolbarBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNewDocumentClicked();
    }

}
