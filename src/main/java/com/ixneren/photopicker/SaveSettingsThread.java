/*
 * Worker thread that runs one synchronous save of the recent-search store off the calling thread
 * and then ends.
 */
package com.ixneren.photopicker;

import android.content.Context;

class SaveSettingsThread extends Thread {
    final RecentSearchStore manager;
    final Context context;
    SaveSettingsThread(RecentSearchStore manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.save(context);
    }
}
