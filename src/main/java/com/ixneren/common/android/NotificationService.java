/*
 * Handles each queued intent on the IntentService worker thread. It looks up the app's drawable
 * named notification_icon and passes its id to NotificationDispatcher.
 */
package com.ixneren.common.android;

import android.app.IntentService;
import android.content.Intent;

public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getIdentifier returns 0 when no drawable with that name exists in the app's package.
        int iconResId = getResources().getIdentifier("notification_icon", "drawable", AppUtils.getPackageName(this));
        Logger.checkTrue(iconResId!=0, "Application must include a notification icon name 'notification_icon'");
        NotificationDispatcher.getInstance().process(this, iconResId);
    }
}
