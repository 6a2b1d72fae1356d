/*
 * Background thread that reads level JSON through the tracker's loader, parses it into the
 * tracker's level set and then opens its load latch. An IOException is logged and retried after
 * ten seconds, for at most three attempts. A parse failure is logged, resets the loader's cached
 * text state and ends the thread at once. In both failure cases the latch is never released.
 */
package com.ixneren.photosuite.games;

import android.os.Process;

import com.google.gson.JsonParseException;
import com.ixneren.common.ThreadUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.IOException;

class LevelsFetchThread extends Thread {
    final LevelTracker tracker;

    LevelsFetchThread(LevelTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        int attempts = 0;
        while (attempts < 3) {
            try {
                String json = tracker.loader.readText();
                tracker.levels = tracker.parser.parse(json);
                tracker.loadedLatch.countDown();
                break;
            } catch (IOException ioe) {
                Logger.error(LevelTracker.TAG, "Could not fetch levels: ", ioe);
                ThreadUtils.sleep(10 * 1000L);
                attempts++;
            } catch (JsonParseException jpe) {
                LogRegistry.getLogger().logException(jpe);
                Logger.error(LevelTracker.TAG, "Could not parse levels: ", jpe);
                tracker.loader.reset();
                return;
            }
        }
    }
}
