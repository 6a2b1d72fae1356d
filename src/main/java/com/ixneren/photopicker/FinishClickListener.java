/*
 * Closes the picker activity on any click of its view, without setting a result itself.
 */
package com.ixneren.photopicker;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PhotoPickerActivity activity;

    FinishClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
