/*
 * Saves the notifications checkbox state as ContentPackStore's show-notifications setting, then
 * asks the store to persist it in the background using the activity.
 */
package com.ixneren.content.packs.ui;

import android.widget.CompoundButton;

import app.content.unlock.ContentPackStore;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final DownloadPacksCardsActivity activity;
    private final ContentPackStore notificationPrefs;

    NotificationToggleListener(DownloadPacksCardsActivity activity, ContentPackStore notificationPrefs) {
        this.activity = activity;
        this.notificationPrefs = notificationPrefs;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notificationPrefs.setShowNotifications(isChecked);
        notificationPrefs.saveInBackground(activity);
    }
}
