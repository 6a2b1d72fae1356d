/*
 * Keeps a local copy of a text file fetched over HTTP and stores its download time in the
 * RemoteTextFiles shared preferences under a per-key entry. readText must run off the main thread.
 * With no local file it downloads synchronously; otherwise, when the copy is older than
 * maxAgeMillis, it queues a refresh on a shared three-thread pool and returns the current copy.
 * Reads and writes of the file synchronize on the instance so they do not interleave.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.FileUtils;
import com.ixneren.common.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class RemoteTextFile {

  static final String TAG = "_a";
  final String key;
  private final String localPath;
  private final String url;
  private final long maxAgeMillis;
  private final Pattern magicPattern;
  private Context context;

  private String cookie = null;

  public RemoteTextFile(Context context, String key, long maxAgeMillis,
      String localStorageBaseDir, String url, Pattern magicPattern) {
    super();
    this.context = context;
    this.key = key;
    this.maxAgeMillis = maxAgeMillis;
    this.url = url;
    this.localPath = FileUtils.joinPath(localStorageBaseDir, key);
    this.magicPattern = magicPattern;

    Logger.info(TAG, "Making sure local copy storage base dir exist: "
        + localStorageBaseDir);
    // mkdirs creates any missing parent directories; its boolean result is ignored, so a directory
    // that already exists is fine.
    new File(localStorageBaseDir).mkdirs();
  }

  private String getPrefsKey() {
    return "lastDownloaded_" + key;
  }

  private SharedPreferences getPrefs() {
    return context.getSharedPreferences("RemoteTextFiles", Context.MODE_PRIVATE);
  }

  private void refreshIfStale() {
    Logger.dump(key);

    long lastDownloaded = getPrefs().getLong(getPrefsKey(), 0);

    long age = System.currentTimeMillis() - lastDownloaded;
    // For example, with maxAgeMillis of one hour and no stored time, lastDownloaded is 0, so the
    // age far exceeds the limit and a refresh is queued.
    if (age > maxAgeMillis) {
      executor.submit(new RefreshTask(this, lastDownloaded));
    } else {
      Logger.info(TAG, "No need to refresh.");
    }
  }

  public synchronized void reset() {
    new File(localPath).delete();
    // With the file gone and the time set back to 0, the next readText downloads synchronously.
    saveLastDownloaded(0);
  }

  public String readText() throws IOException {
    Logger.dump(key);
    Logger.checkTrue(!AppUtils.isMainThread());
    if (!isDownloaded()) {
      downloadIfModified(0);
    } else {
      refreshIfStale();
    }
    // The refresh runs in the background, so this may return the old copy while a newer one is
    // still being fetched.
    synchronized (this) {
      return FileUtils.readTextFile(localPath);
    }
  }

  public synchronized boolean isDownloaded() {
    return new File(localPath).exists();
  }

  public void setCookie(String cookie) {
    this.cookie = cookie;
  }

  public synchronized void saveText(String text) throws IOException {
    FileUtils.writeText(localPath, text);
    saveLastDownloaded(System.currentTimeMillis());
  }

  void downloadIfModified(long lastDownloaded) throws IOException {
    Logger.dump(key);

    if (isDownloaded()) {
      Logger.info(TAG, "fetching last-modified from: " + url);
      long lastModified = HttpUtils.getLastModified(url,
          AppUtils.getCookie(context, "rtf.getlastmodified"));
      // A server time older than our last download means nothing changed. The check applies only
      // when a local file exists, so a first download always goes ahead.
      if (lastModified < lastDownloaded) {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        Logger.info(
            TAG,
            String.format("Not downloading unchanged file %s, our version from: %s, server version from: %s",
            FileUtils.getFileName(url),
            dateFormat.format(new Date(lastDownloaded)),
            dateFormat.format(new Date(lastModified))));
        return;
      }
    }

    byte[] buffer = new byte[8192];
    Logger.info(TAG, "reading: " + url);
    String text = HttpUtils.fetch(url, cookie, 15000, 15000, buffer);


    if (magicPattern != null) {
      // matches requires the whole text to fit the pattern; on a mismatch nothing is saved and the
      // stored time stays as it was.
      if (!magicPattern.matcher(text).matches()) {
        throw new IOException("File from url [" + url
            + "] has invalid file magic, expected: "
            + magicPattern.toString());
      }
    }

    saveText(text);
  }

  private void saveLastDownloaded(long lastDownloaded) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putLong(getPrefsKey(), lastDownloaded);
    editor.apply();
  }




  private static ExecutorService executor =
      Executors.newFixedThreadPool(3);
}
