/*
 * Runs the app's launch work once per main process: it installs auto packs on a background thread,
 * unlocks packs, loads installed and dynamic fonts, and schedules the cleanup broadcast with
 * AlarmManager. Secondary processes skip it, and a second call in the same process only logs an
 * IllegalStateException. The latch and startupRunning flag are released as soon as the work
 * begins, before any of it has finished, so awaitStartup and isStartupRunning report that startup
 * has started, not that it is done.
 */
package app.startup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.content.unlock.ContentPackManager;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DisabledFeatures;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.common.sync.Latch;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.photosuite.editor.CleanUpIntentService;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.textpicker.DynamicFontCatalog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Startup tasks to be run each time app gets restarted
 */
public class StartupTasks {
    static final String TAG = "h";
    /**
     * getAndSet makes the once-only check and the marking one atomic step, so two concurrent
     * callers cannot both pass.
     */
    private static AtomicBoolean startupDone = new AtomicBoolean(false);
    private static boolean startupRunning = false;
    private static Latch monitor = new Latch();

    /**
     * Returns true once the startup tasks have been started.
     * @return status of the startup tasks
     */
    public static boolean isStartupRunning() {
        return startupRunning;
    }

    /**
     * Blocks until the startup tasks have been started.
     * To be used by tasks/classes that depend on the startup to be done
     * @throws InterruptedException if interrupted while waiting
     */
    public static void awaitStartup() throws InterruptedException {
        monitor.await();
    }

    public static void run(Context context) {
        // Returns before the flag and latch are touched, so in such a process the latch is never
        // counted down.
        if (AppUtils.isSeparateProcess(context)) {
            Logger.info(TAG, AppUtils.getProcessName(context) + " is a separate process, shouldn't perform startup tasks");
            return;
        }

        if (startupDone.getAndSet(true)) {
            LogRegistry.getLogger().logException(new IllegalStateException("Can't perform startup tasks more than once"));
            return;
        }
        Logger.flush();
        startupRunning = true;

        // Released before the tasks below run, so waiters may proceed while packs and fonts are
        // still loading.
        monitor.countDown();

        // Pack installation runs concurrently with the unlocking and font loading that follow.
        new PackInstallThread(context).start();

        ContentPackManager.getInstance().getUpdater().unlockPacksOnInstall();

        String documentsDir = DocumentStorage.getPacksDir(context);
        FontManager.getInstance().loadFontsFromDir(FileUtils.joinPath(documentsDir, ContentItem.ItemType.FONT.getValue()));

        DynamicFontCatalog.installPreviouslyInstalledDynamicFonts(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(CleanUpIntentService.getCleanUpAction(context)), 0);

        // With DisabledFeatures active the cleanup fires once, immediately; otherwise it repeats
        // inexactly with an interval of 1000*60*60*24 = 86,400,000 ms, one day.
        if (DisabledFeatures.isActive()) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
            Logger.info(TAG, "Scheduled cleanup for right now.");
        } else {
            alarmManager.setInexactRepeating(AlarmManager.RTC, 1000 * 60 * 60, 1000 * 60 * 60 * 24, pendingIntent);
        }
    }

}
