/*
 * Row click handler that flips the stored notifications preference, sets the given toggle to the
 * new value and then saves in the background. The new value comes from the preference, not from
 * the toggle, so after each tap both hold the same state.
 */
package com.ixneren.photosuite.editor;

import android.view.View;
import android.widget.CompoundButton;

class SettingsRowClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final CompoundButton toggle;

    SettingsRowClickListener(SettingsActivity settingsActivity, CompoundButton toggle) {
        this.settingsActivity = settingsActivity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = !settingsActivity.preferences.isShowNotifications();
        settingsActivity.preferences.setShowNotifications(isChecked);
        toggle.setChecked(isChecked);
        settingsActivity.preferences.saveInBackground(settingsActivity);
    }
}
