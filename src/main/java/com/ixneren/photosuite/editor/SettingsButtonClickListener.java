/*
 * Button handler that calls startPurchase on the settings activity, whichever view was clicked.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsButtonClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        settingsActivity.startPurchase();
    }
}
