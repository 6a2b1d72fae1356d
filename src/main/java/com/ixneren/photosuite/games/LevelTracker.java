/*
 * Tracks a set of game levels loaded from a remote JSON file and which of them the player has
 * finished. The constructor reads finished ids from shared preferences under "ul", builds a
 * RemoteTextFile cache in external storage and starts a LevelsFetchThread. That thread parses the
 * text through the given LevelParser into levels and then releases loadedLatch. Callers wait with
 * awaitLoaded before querying: hasMoreLevels, isLevelAvailable and getLevel accept a null level
 * set, while getRemainingLevels, onLevelStart and markLevelDone dereference it. Finished ids live
 * in memory and are written back on each new completion.
 */
package com.ixneren.photosuite.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DisabledFeatures;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.RemoteTextFile;
import com.ixneren.common.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LevelTracker {
    static final String TAG = LevelTracker.class.getSimpleName();
    /**
     * When non-null, this text is saved into the loader's cache before loading starts; being
     * static, it applies to every tracker built while it is set.
     */
    private static String pendingJson;
    private final String prefsKey;
    private final String serverUrl;
    /**
     * Counted down once by the fetch thread after a successful parse; if every fetch attempt fails
     * or parsing fails it stays closed, and awaitLoaded times out.
     */
    CountDownLatch loadedLatch = new CountDownLatch(1);
    LevelParser parser;
    private SharedPreferences prefs;
    /**
     * Owned by this tracker and changed only through markLevelDone; getDoneIds hands out this same
     * instance.
     */
    private final Set<String> doneIds;
    /**
     * Written by the fetch thread and read by callers; null until a parse succeeds.
     */
    LevelSet levels;
    private Thread fetchThread;
    RemoteTextFile loader;

    public LevelTracker(Context context, LevelParser parser, String prefsKey,
            String url, String serverUrl) {
        this.prefsKey = prefsKey;
        this.parser = parser;
        this.serverUrl = serverUrl;

        prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        // Copy, the set returned by the preferences must not be modified
        doneIds = new HashSet<String>(prefs.getStringSet("ul", new HashSet<String>()));

        String externalFilesDir = null;
        // Without external storage getExternalFilesDir returns null, so getAbsolutePath throws
        // here; construction then stops with loader and fetchThread unset, levels stay null and
        // awaitLoaded returns false.
        try {
            externalFilesDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (NullPointerException npe) {
            LogRegistry.getLogger().logException(
                    new IllegalStateException("Can't initialize Levels, no external storage available."));
            return;
        }

        // Cached levels effectively never expire unless disabled
        loader = new RemoteTextFile(context, url,
                DisabledFeatures.isEnabled() ? 0 : 100L * 365 * 24 * 3600 * 1000,
                externalFilesDir, FileUtils.joinPath(serverUrl, url), Pattern.compile(".*,\"_eof\":\"eof\"\\}.*", Pattern.DOTALL));
        loader.setCookie(AppUtils.getCookie(context, null));
        // The pending text replaces the cached copy before the fetch thread reads it; a failed
        // save is only reported, and loading still starts.
        if (pendingJson != null) {
            try {
                loader.saveText(pendingJson);
            } catch (IOException ex) {
                Logger.reportAssertion("Can't load json for testing");
            }
        }
        // Loading runs on its own thread, so the constructor returns before levels is set.
        startLoading();
    }

    private void startLoading() {
        fetchThread = new LevelsFetchThread(this);
        fetchThread.start();
    }

    /**
     * Chooses uniformly at random among unfinished levels that share the highest priority; e.g.
     * remaining priorities 1, 3, 3 leave a choice between the two priority-3 levels. Returns null
     * when nothing remains or levels are not loaded yet.
     */
    public Level pickNextLevel() {
        if (!hasMoreLevels()) {
            return null;
        }

        List<? extends Level> remaining = getRemainingLevels();
        // Starting at MIN_VALUE lets any priority, even a negative one, win; hasMoreLevels has
        // already ensured at least one remaining level, so the list below is never empty and
        // nextInt gets a positive bound.
        int highestPriority = Integer.MIN_VALUE;
        for (Level level : remaining) {
            highestPriority = Math.max(highestPriority, level.getPriority());
        }
        List<Level> highestPriorities = new ArrayList<Level>();
        for (Level level : remaining) {
            if (level.getPriority() == highestPriority) {
                highestPriorities.add(level);
            }
        }

        int index = new Random(System.currentTimeMillis())
                .nextInt(highestPriorities.size());
        return highestPriorities.get(index);
    }

    /**
     * The start event is tracked even for an unknown id, which is only reported, not rejected.
     */
    public void onLevelStart(String levelId) {
        AnalyticsFactory.getAnalytics().trackEvent(prefsKey + "_levelStart", levelId);

        if (!levels.containsLevelId(levelId)) {
            Logger.reportAssertion("This can't be: " + levelId
                    + " marked as start but does not exist");
        }
    }

    public Set<String> getDoneIds() {
        return doneIds;
    }

    public boolean hasMoreLevels() {
        // Looks for any level whose id is not done, so done ids no longer in the level set are
        // ignored.
        if (levels == null) {
            return false;
        }
        for (Level level : levels.getLevels()) {
            if (!doneIds.contains(level.getLevelId())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNoneDone() {
        return doneIds.isEmpty();
    }

    /**
     * True only for a loaded id that is not yet done.
     */
    public boolean isLevelAvailable(String id) {
        return levels != null && !doneIds.contains(id) && levels.containsLevelId(id);
    }

    public Level getLevel(String levelId) {
        if (levels == null) {
            Logger.warn(TAG, "A level requested before levels were initialized");
            return null;
        }
        for (Level level : levels.getLevels()) {
            if (level.getLevelId().equals(levelId)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Blocks up to five seconds for the first successful parse. Because a failed fetch sleeps ten
     * seconds before retrying, a first failure makes this time out and return false.
     */
    public boolean awaitLoaded() {
        if (fetchThread == null) {
            Logger.reportAssertion("should not happen, thread should be started before ensure is called.");
            return false;
        }
        try {
            return loadedLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ie) {
            Logger.error(TAG, "Interrupted: ", ie);
            return false;
        }
    }

    public String buildUrl(String key) {
        return FileUtils.joinPath(serverUrl, key);
    }

    public List<? extends Level> getRemainingLevels() {
        // Assumes levels are loaded; a null level set throws here. The capacity hint is kept
        // non-negative even if more ids are done than levels exist.
        List<Level> result = new ArrayList<Level>(Math.max(0, levels.getLevels().size() - doneIds.size()));
        for (Level level : levels.getLevels()) {
            if (!doneIds.contains(level.getLevelId())) {
                result.add(level);
            }
        }
        return result;
    }

    public void logLevelShared(String quizId, String method) {
        AnalyticsFactory.getAnalytics().trackEvent(prefsKey + "_levelShareClicked", quizId);
        AnalyticsFactory.getAnalytics().trackEvent("levelShareClickedWith", method);
    }

    /**
     * The done event is tracked for any id, but only an id that is in the level set and not yet
     * done changes state. Such an id raises the done-count event and stores a fresh copy of the
     * set, so the stored set is not the live one that later additions change; apply writes it
     * asynchronously.
     */
    public void markLevelDone(String levelId) {
        AnalyticsFactory.getAnalytics().trackEvent(prefsKey + "_levelDone", levelId);

        if (levels.containsLevelId(levelId)) {
            if (!doneIds.contains(levelId)) {
                doneIds.add(levelId);
                AnalyticsFactory.getAnalytics().trackEvent(prefsKey + "_numberOfLevelsDone", String.valueOf(doneIds.size()));

                SharedPreferences.Editor edit = prefs.edit();
                edit.putStringSet("ul", new HashSet<String>(doneIds));
                edit.apply();
            }
        }
    }

}
