/*
 * Static Android helpers grouped by topic: activity state and screen orientation, this app's
 * version and install times, other apps and store links, intents for sharing, mail and alarms,
 * toasts, dialogs and the soft keyboard, device and memory facts, process and thread checks, and
 * app file locations. The version and time getters all go through getPackageInfo, which gives null
 * when the package is not found, and each turns that null into an empty string or zero. The only
 * state kept is the percentile stored in the default preferences.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppUtils {

  /**
   * Milliseconds in a day, 24*60*60*1000 = 86,400,000; the L suffix makes the whole product a
   * long.
   */
  private static final long DAY_MS = 24L * 60 * 60 * 1000;

  // Activity state

  @SuppressLint({"NewApi"})
  public static boolean isActivityDestroyed(Activity activity) {
    // isDestroyed exists only from API 17, so on older versions only a finish in progress counts,
    // and the short-circuit keeps the call off those versions.
    return activity.isFinishing()
      || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
  }

  public static ViewGroup getContentContainer(Activity activity) {
    // android.R.id.content is the frame that holds the layout given to setContentView.
    return (ViewGroup) activity.findViewById(android.R.id.content);
  }

  public static void lockScreenOrientation(Activity activity) {
    // Pins the orientation the activity shows now, so a rotation leaves it alone until
    // unlockScreenOrientation; any value other than landscape pins portrait.
    boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public static void unlockScreenOrientation(Activity activity) {
    // UNSPECIFIED hands the choice of orientation back to the system.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  // Package, versions, install times

  public static String getPackageName(Context context) {
    // Any throwable becomes an empty string, so getPackageInfo and getCookie always get a non-null
    // name.
    try {
      return context.getPackageName();
    } catch (Throwable t) {
      return "";
    }
  }

  /**
   * The application label; also the gallery folder (bucket) that exported photos go to.
   */
  public static String getPhotoDir(Context context) {
    // loadLabel gives a CharSequence that may carry styling; toString keeps just the text for use
    // as a folder name.
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }

  /**
   * Info for this app's own package with no extra flags; null when the manager does not know the
   * name, which each getter below maps to its empty default.
   */
  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(getPackageName(context), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static String getVersionName(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info != null ? info.versionName : "";
  }

  public static int getVersionCode(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info != null ? info.versionCode : 0;
  }

  public static long getFirstInstallTime(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info != null ? info.firstInstallTime : 0;
  }

  public static long getLastUpdateTime(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info != null ? info.lastUpdateTime : 0;
  }

  /**
   * The date the installed build was put on the device.
   */
  public static String getBuildDate(Context context) {
    // Formats the last update time in the locale's default date style; with no package info the
    // time is 0, the epoch.
    return DateFormat.getDateInstance().format(new Date(getLastUpdateTime(context)));
  }

  public static long getDaysSinceInstall(Context context) {
    // Integer division drops the partial day: 36 hours after install gives 1. With no package info
    // the install time is 0, so the count runs from the epoch.
    return (System.currentTimeMillis() - getFirstInstallTime(context)) / DAY_MS;
  }

  public static long getDaysSinceUpdate(Context context) {
    return (System.currentTimeMillis() - getLastUpdateTime(context)) / DAY_MS;
  }

  /**
   * Sent as the HTTP referer of the app's requests: the app's package, then the caller's tag.
   */
  public static String getCookie(Context context, String tag) {
    return "android-app://" + getPackageName(context) + (tag != null ? "/" + tag : "");
  }

  // Other apps and the store

  public static boolean isAppInstalled(Context context, String packageName) {
    // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
    // means the package is installed.
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static List<String> getInstalledPackageNames(Context context) {
    List<String> names = new ArrayList<String>();
    // Flags 0 asks for basic info only; the names come in whatever order the package manager
    // returns.
    for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
      names.add(info.packageName);
    }
    return names;
  }

  public static void launchApp(Context context, String packageName, int flags) {
    // Null when the package is missing or has no launcher activity, and then nothing is started.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) {
      return;
    }
    intent.addFlags(flags);
    context.startActivity(intent);
  }

  public static String getMarketUrl(String packageName) {
    // The market: scheme is opened by a store app; no web link is built here.
    return "market://details?id=" + packageName;
  }

  /**
   * With a source, the store link carries a referrer naming the source and this app as campaign.
   */
  public static void openStorePage(Activity activity, AppSource source, String packageName) {
    String url = getMarketUrl(packageName);
    if (source != null) {
      // The utm pairs are URL-encoded (%3D for =, %26 for &) so the whole string stays inside the
      // one referrer parameter: for source name x and package p the link ends
      // &referrer=utm_source%3Dx%26utm_campaign%3Dp.
      url += "&referrer=utm_source%3D" + source.getFullName() + "%26utm_campaign%3D" + getPackageName(activity);
    }
    try {
      // With no activity to handle the link the exception is swallowed and the call does nothing.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (ActivityNotFoundException e) {
      // No store app is installed to handle the link.
    }
  }

  // Intents

  public static boolean canHandleIntent(Context context, Intent intent) {
    // resolveActivity returns null when no installed activity matches the intent.
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  public static Intent getGalleryPickIntent(Activity activity) {
    // ACTION_PICK on the external images collection lets the user choose one image from the
    // gallery.
    return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  /**
   * The type is that of the first uri, image/* when the resolver does not know it.
   */
  public static Intent createShareIntent(Context context, ArrayList<Uri> uris, String text) {
    Intent intent;
    // One uri uses ACTION_SEND with a single stream extra, more use ACTION_SEND_MULTIPLE with the
    // list; the list must not be empty, since uris.get(0) is read below for the type.
    if (uris.size() == 1) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    } else {
      intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
    String type = context.getContentResolver().getType(uris.get(0));
    intent.setType(type != null ? type : "image/*");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    // Lets the receiving app read the content uris without holding its own permission for them.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }

  public static void sendEmail(Context context, String subject, String text, Uri attachment,
      String chooserTitle, String address) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // The message/rfc822 type narrows the chooser to mail apps.
    intent.setType("message/rfc822");
    // EXTRA_EMAIL takes an array of recipients; here it holds the one address.
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    if (attachment != null) {
      intent.putExtra(Intent.EXTRA_STREAM, attachment);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    // The chooser shows the given title and a list of apps each time instead of going straight to
    // a stored default.
    context.startActivity(Intent.createChooser(intent, chooserTitle));
  }

  public static void scheduleRepeatingAlarm(Context context, String action, long firstDelayMs, long intervalMs) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Request code 0 and flags 0, so a later call with the same action gets an equal PendingIntent
    // and its alarm replaces the earlier one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), 0);
    // RTC uses wall-clock time without waking the device, and the inexact form lets the system
    // batch alarms, so both the first delay and the interval are approximate.
    alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + firstDelayMs, intervalMs, pendingIntent);
  }

  // Messages and keyboard

  public static void showToast(Context context, int messageId) {
    Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
  }

  public static void showMessage(Context context, int titleId, int messageId) {
    // Resolves both string ids, then shows the same dialog as the String overload.
    showMessage(context, context.getString(titleId), context.getString(messageId));
  }

  public static void showMessage(Context context, String title, String message) {
    // A null listener on the OK button means a tap just dismisses the dialog.
    new AlertDialog.Builder(context)
      .setTitle(title)
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, null)
      .show();
  }

  public static void showKeyboard(Context context, View view) {
    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Focus is taken first so the keyboard is shown for this view.
    view.requestFocus();
    // Posted so it runs once the view is attached to a window.
    view.post(new ShowKeyboardTask(manager, view));
  }

  public static void hideKeyboard(Context context, View view) {
    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags 0 hides the keyboard however it was shown.
    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  // Device

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
      Settings.Secure.ANDROID_ID);
  }

  public static String getManufacturer(Context context) {
    // The context is not used; the value is the static Build constant.
    return Build.MANUFACTURER;
  }

  /**
   * A device counts as a tablet when the shorter side of its screen is at least 600dp.
   */
  public static boolean isTablet(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // dpToPx multiplies by density: at density 2.0, 600dp is 1200px, so a 1080x1920 screen
    // (shorter side 1080) is not a tablet while a 1600x2560 one is.
    return Math.min(metrics.widthPixels, metrics.heightPixels) >= DensityUtils.dpToPx(context, 600);
  }

  public static float getDensity() {
    // Uses the system resources' density, not a context's, so per-context overrides do not apply.
    return Resources.getSystem().getDisplayMetrics().density;
  }

  public static int scaleToDensity(Context context, int size) {
    // The cast truncates: 10dp at density 1.5 gives 15, and 3dp at 1.5 gives 4 (4.5 cut down).
    return (int) DensityUtils.dpToPx(context, size);
  }

  /**
   * Columns and rows of items of the given pixel size that one screen shows, partly shown ones
   * included.
   */
  public static int[] computeGridSize(Context context, int itemSize) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Ceiling division: a width of 1080 with items of 200 gives (1080+199)/200 = 6 columns, the
    // sixth shown in part; an itemSize of 0 throws ArithmeticException.
    return new int[] {(metrics.widthPixels + itemSize - 1) / itemSize,
      (metrics.heightPixels + itemSize - 1) / itemSize};
  }

  /**
   * A number 0-99 drawn once for this installation and kept in the default preferences.
   */
  public static int getUserRandomPercentile(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // -1 lies outside 0-99 and marks a value not yet drawn.
    int percentile = prefs.getInt("userRandomPercentile", -1);
    if (percentile < 0) {
      // nextInt(100) gives 0 to 99 inclusive.
      percentile = new Random().nextInt(100);
      // apply writes in the background; the drawn value is returned at once either way.
      prefs.edit().putInt("userRandomPercentile", percentile).apply();
    }
    return percentile;
  }

  /**
   * Bytes the app's heap can still grow by.
   */
  public static long getAvailableMemory() {
    Runtime runtime = Runtime.getRuntime();
    // Heap in use is total minus free; taking it from the max heap gives both the free part of the
    // current heap and the room still unallocated.
    return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
  }

  public static long getFreeStorageBytes() {
    // Usable bytes on the primary shared storage volume, not the app's private storage.
    return Environment.getExternalStorageDirectory().getUsableSpace();
  }

  public static boolean isExternalStorageAvailable(Context context) {
    // Only MEDIA_MOUNTED counts, so a read-only mount is not available; the context is not used.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean isNotificationsEnabled(Context context) {
    // The compat call also answers on API levels that lack the platform method.
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  // Processes and threads

  /**
   * Null if the current process is not listed.
   */
  public static String getProcessName(Context context) {
    // Finds this process by matching its pid among the running app processes.
    int pid = android.os.Process.myPid();
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      if (process.pid == pid) {
        return process.processName;
      }
    }
    return null;
  }

  /**
   * True in any process other than the main one, which is named after the package.
   */
  public static boolean isSeparateProcess(Context context) {
    // A null name from getProcessName also counts as separate.
    return !context.getPackageName().equals(getProcessName(context));
  }

  public static boolean isMainThread() {
    // A thread with no looper has null here and never matches the main looper.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public static void runOnUiThread(Runnable task) {
    // A new Handler on the main looper per call; the task is queued and runs later even when
    // called from the main thread.
    new Handler(Looper.getMainLooper()).post(task);
  }

  /**
   * Runs the task on a new thread of background priority.
   */
  public static void runInBackground(Runnable task) {
    // Each call starts a fresh thread; no pool bounds how many run at once.
    new Thread(new PriorityRunnable(task)).start();
  }

  // Files

  /**
   * The directory that cached ads are stored in.
   */
  public static File getAdsFile(Context context) {
    // Only builds the path; unlike getPackIconDir, it does not create the directory.
    return new File(context.getExternalFilesDir(null), "ads");
  }

  public static File getPackIconDir(Context context) {
    // mkdirs runs on every call and its result is ignored, since the directory usually exists
    // already.
    File dir = new File(context.getCacheDir(), "pack_icons");
    dir.mkdirs();
    return dir;
  }

  /**
   * The external cache dir; throws when shared storage is unavailable.
   */
  public static File getDefaultDownloadDir(Context context) throws IOException {
    // getExternalCacheDir returns null when shared storage is not available.
    File dir = context.getExternalCacheDir();
    if (dir == null) {
      throw new IOException("No external cache dir");
    }
    return dir;
  }

  /**
   * Copies the file into the gallery folder (Pictures/getPhotoDir) under a new name with the
   * given extension; returns the copy's path.
   */
  public static String getExportPath(Context context, String path, String extension) throws IOException {
    // The public Pictures directory with the app label as subfolder; mkdirs does nothing when it
    // already exists.
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getPhotoDir(context));
    dir.mkdirs();
    // The copy is named by the current milliseconds, so exports sort by name in time order.
    return copyToGallery(context, path, new File(dir, System.currentTimeMillis() + "." + extension).getAbsolutePath());
  }

  public static String copyToGallery(Context context, String fromPath, String toPath) throws IOException {
    // Returns the destination path as given, after the copy succeeds.
    FileUtils.copyFile(fromPath, toPath);
    return toPath;
  }

  /**
   * The extension for the uri's MIME type, null when the resolver gives none.
   */
  public static String getExtension(Context context, Uri uri) {
    // getType gives the MIME type, say image/jpeg, which the map turns into jpg.
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
  }

  public static String readAssetAsString(Context context, String assetPath, byte[] buffer) throws IOException {
    // The stream is closed in finally even when reading throws; the caller's buffer is passed on
    // to readStream.
    InputStream in = context.getAssets().open(assetPath);
    try {
      return FileUtils.readStream(in, buffer);
    } finally {
      in.close();
    }
  }
}
