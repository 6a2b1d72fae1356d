/*
 * Switch listener that stores the inverse of the switch state through setHdMediaRemoved and saves
 * the settings persistently: checking the switch stores false, and unchecking stores true.
 */
package com.ixneren.photosuite.editor;

import android.widget.CompoundButton;

import app.startup.AppSettings;

class SettingsAdsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    SettingsAdsToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        AppSettings appSettings = AppSettings.getInstance(settingsActivity);
        appSettings.setHdMediaRemoved(!enabled);
        appSettings.savePersistently(settingsActivity);
    }
}
