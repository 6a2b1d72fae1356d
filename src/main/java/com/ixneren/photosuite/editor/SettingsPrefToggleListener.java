/*
 * Switch listener that copies the switch state into the notifications preference and then calls
 * saveInBackground, so every flip of the switch is written out.
 */
package com.ixneren.photosuite.editor;

import android.widget.CompoundButton;

class SettingsPrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    SettingsPrefToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
        settingsActivity.preferences.setShowNotifications(isEnabled);
        settingsActivity.preferences.saveInBackground(settingsActivity);
    }
}
