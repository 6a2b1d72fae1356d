/*
 * Forwards every click on the view it is attached to into the picker activity's confirm handler;
 * the clicked view itself is ignored.
 */
package com.ixneren.photopicker;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PhotoPickerActivity activity;

    ActionClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClicked();
    }
}
