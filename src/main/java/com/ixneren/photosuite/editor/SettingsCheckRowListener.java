/*
 * Row click handler that flips movieBannerSwitch, so a tap anywhere on the row acts like a tap on
 * the switch, and the switch's own change listener then sees the new state.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class SettingsCheckRowListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsCheckRowListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        settingsActivity.movieBannerSwitch.toggle();
    }
}
