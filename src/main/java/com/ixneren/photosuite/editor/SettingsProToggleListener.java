/*
 * Switch listener that writes the switch state unchanged through setHeavyEffectsTutorialShown and
 * saves persistently; unlike the ads toggle, the value is not inverted.
 */
package com.ixneren.photosuite.editor;

import android.widget.CompoundButton;

import app.startup.AppSettings;

class SettingsProToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    SettingsProToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
        AppSettings appSettings = AppSettings.getInstance(settingsActivity);
        appSettings.setHeavyEffectsTutorialShown(isEnabled);
        appSettings.savePersistently(settingsActivity);
    }
}
