/*
 * Row click handler that flips movieRenderSwitch, so tapping the row works like tapping the
 * switch, whose own change listener then handles the new state.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class SettingsSwitchClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsSwitchClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        settingsActivity.movieRenderSwitch.toggle();
    }
}
