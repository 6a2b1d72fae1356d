/*
 * Keeps content pack state in a process-wide singleton that is loaded once from encrypted
 * preferences: pack id sets, install and update times, recently used ids, a notification flag, and
 * downloaded pack records stored as JSON strings. Callers change fields through setters or live
 * collections, then call save or saveInBackground to write every field back in one commit. Some
 * accessors return copies and others return the live collections, so edits made through a live
 * collection reach disk only on the next save.
 */
package app.content.unlock;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.encryptedprefs.EncryptedPreferences;
import com.ixneren.common.android.encryptedprefs.EncryptedSharedPreferences;
import com.ixneren.content.catalog.ContentPack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentPackStore {
  /**
   * ContentPackInstaller reads this set as its set of installed pack ids.
   */
  private Set<String> ignoredPackIds;
  private Set<String> updatedPackIds;
  private boolean showNotifications;
  private Map<String, Long> updateTimes;
  private Map<String, Long> installTimes;
  private boolean hasRunInstallCheck;
  private List<String> recentlyUsedPackIds;

  /**
   * Downloaded pack records keyed by pack id; a later record with the same id replaces an earlier
   * one.
   */
  private Map<String, ContentPack> packsById;

  private ContentPackStore(Context context) {
    EncryptedSharedPreferences prefs = EncryptedPreferences.getPreferences(context);

    ignoredPackIds = prefs.getStringSet(KEY_IGNORED_PACKS, new HashSet<String>());
    updatedPackIds = prefs.getStringSet(KEY_UPDATED_PACKS, new HashSet<String>());
    showNotifications = prefs.getBoolean(KEY_SHOW_NOTIFICATIONS, true);
    updateTimes = prefs.getLongMap(KEY_UPDATE_TIMES, new HashMap<String, Long>());
    installTimes = prefs.getLongMap(KEY_INSTALL_TIMES, new HashMap<String, Long>());
    hasRunInstallCheck = prefs.getBoolean(KEY_HAS_RUN_INSTALL_CHECK, false);
    recentlyUsedPackIds = prefs.getList(KEY_RECENTLY_USED_PACKS, new ArrayList<String>());
    // This runs last because loadPacks may call save, which writes every other field loaded above.
    loadPacks(context, prefs.getList(KEY_DOWNLOADED_PACKS, new ArrayList<String>()));
  }

  private static ContentPackStore instance;

  /**
   * Synchronized so that concurrent first calls build only one instance; the application context
   * is kept, not the caller's.
   */
  public synchronized static ContentPackStore getInstance(Context context) {
    if (instance == null) {
      instance = new ContentPackStore(context.getApplicationContext());
    }
    return instance;
  }

  private List<String> serializePacks() {
    Gson gson = new Gson();
    List<String> packs = new ArrayList<>(packsById.size());
    for (ContentPack pack : packsById.values()) {
      String json = gson.toJson(pack);
      // pipes are reported and replaced with spaces before storing
      if (json.contains("|")) {
        LogRegistry.getLogger().logException(new IllegalStateException("Replacing pipes in json with blanks: " + json));
        json = json.replace("|", " ");
      }
      packs.add(json);
    }
    return packs;
  }

  /**
   * Writes every field, changed or not, and commits them together; the packs are serialized fresh
   * on each call.
   */
  public synchronized void save(Context context) {
    EncryptedSharedPreferences prefs = EncryptedPreferences.getPreferences(context);

    prefs.putStringSet(KEY_IGNORED_PACKS, ignoredPackIds);
    prefs.putStringSet(KEY_UPDATED_PACKS, updatedPackIds);
    prefs.putBoolean(KEY_SHOW_NOTIFICATIONS, showNotifications);
    prefs.putLongMap(KEY_UPDATE_TIMES, updateTimes);
    prefs.putLongMap(KEY_INSTALL_TIMES, installTimes);
    prefs.putBoolean(KEY_HAS_RUN_INSTALL_CHECK, hasRunInstallCheck);
    prefs.putList(KEY_RECENTLY_USED_PACKS, recentlyUsedPackIds);
    prefs.putList(KEY_DOWNLOADED_PACKS, serializePacks());

    prefs.commit();
  }

  /**
   * Starts a new thread with the application context on each call; overlapping saves are
   * serialized by the instance lock on save.
   */
  public void saveInBackground(Context context) {
    context = context.getApplicationContext();
    Thread backgroundSave = new SaveThread(this, context);

    backgroundSave.start();
  }

  public List<String> getRecentlyUsedPackIds() {
    return recentlyUsedPackIds;
  }

  Map<String, Long> getUpdateTimes() {
    return updateTimes;
  }

  /**
   * Returns a copy, so callers must pass changes back through setUpdatedPackIds.
   */
  synchronized Set<String> getUpdatedPackIds() {
    return new HashSet<>(updatedPackIds);
  }

  public boolean isShowNotifications() {
    return showNotifications;
  }

  /**
   * Stores a copy, so later changes to the passed set are not seen until it is set again.
   */
  void setIgnoredPackIds(Set<String> ignoredPacks) {
    ignoredPackIds = new HashSet<>(ignoredPacks);
  }

  Collection<ContentPack> getPacks() {
    return packsById.values();
  }

  public void setShowNotifications(boolean showNotifications) {
    this.showNotifications = showNotifications;
  }

  /**
   * Returns a copy, so the installer can edit its own map without touching the stored one until it
   * calls setInstallTimes.
   */
  synchronized Map<String, Long> getInstallTimes() {
    Map<String, Long> copy = new HashMap<>();
    copy.putAll(installTimes);
    return copy;
  }

  synchronized void setInstallTimes(Map<String, Long> installTimes) {
    this.installTimes = installTimes;
  }

  void putPack(ContentPack pack) {
    packsById.put(pack.getId(), pack);
  }

  /**
   * Entries that fail to parse are logged and dropped, and the surviving list is saved at once so
   * the bad JSON is not read again; for example, three stored strings with one malformed leave at
   * most two packs.
   */
  private void loadPacks(Context context, List<String> packsJsons) {
    Gson gson = new Gson();
    packsById = new HashMap<>(packsJsons.size());
    boolean needSave = false;
    for (String packJson : packsJsons) {
      try {
        ContentPack contentPack = gson.fromJson(packJson, ContentPack.class);
        putPack(contentPack);
      } catch (Throwable t) {
        LogSink logSink = LogRegistry.getLogger();
        logSink.logMessage("Malformed json:" + packJson);
        logSink.logMessage("Entire value:" + packsJsons);
        logSink.logException(t);
        needSave = true;
      }
    }
    if (needSave) {
      save(context);
    }

  }

  Set<String> getIgnoredPackIds() {
    return ignoredPackIds;
  }

  synchronized void setUpdatedPackIds(Set<String> updatedPackIds) {
    this.updatedPackIds = new HashSet<>(updatedPackIds);
  }

  void setUpdateTimes(Map<String, Long> updateTimes) {
    this.updateTimes = updateTimes;
  }

  /**
   * Moves the id to the front, so ids stay ordered most recent first; for [a, b, c], marking c
   * gives [c, a, b] and marking d gives [d, a, b, c].
   */
  public void markRecentlyUsed(String packId) {
    int index = recentlyUsedPackIds.indexOf(packId);
    if (index >= 0) {
      recentlyUsedPackIds.remove(index);
    }

    recentlyUsedPackIds.add(0, packId);
  }

  /**
   * Each key names where a field lives in the preferences; renaming one drops the value saved
   * under the old key.
   */
  private static final String KEY_IGNORED_PACKS = "com.ixneren.contentpacks.ip";
  private static final String KEY_UPDATED_PACKS = "com.ixneren.contentpacks.up";
  private static final String KEY_SHOW_NOTIFICATIONS = "com.ixneren.contentpacks.sn";
  private static final String KEY_UPDATE_TIMES = "com.ixneren.contentpacks.ut";

  private static final String KEY_INSTALL_TIMES = "com.ixneren.conttentpacks.it";

  private static final String KEY_DOWNLOADED_PACKS = "com.ixneren.contentpacks.dap";
  private static final String KEY_HAS_RUN_INSTALL_CHECK = "com.ixneren.contentpacks.hsrnai";

  private static final String KEY_RECENTLY_USED_PACKS = "com.ixneren.contentpacks.rus";
}
