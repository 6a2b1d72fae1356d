/*
 * Builds paths under the app's external files directory. getRootDir resolves and caches that root,
 * and the other path methods join a fixed subfolder or the caller's subpath onto it, giving null
 * wherever the root is unavailable. The layout is root/custom_images, root/packs and
 * root/packs/stickers/<name>. getFileUri turns a file into a content Uri through FileProvider.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.media.model.AssetUri;

import java.io.File;

/**
 * Returns paths for files if External Storage is available.
 * All paths are on external storage if it is available, or null.
 */
public abstract class StorageDirs {
  private static String sCachedRoot = null;

  public static String getCustomImagesDir(Context context) {
    String root = getRootDir(context);
    return (root != null) ? FileUtils.joinPath(root, "custom_images") : null;
  }

  public static String getPacksDir(Context context) {
    String root = getRootDir(context);
    return (root != null) ? FileUtils.joinPath(root, "packs") : null;
  }

  public static String getRootDir(Context context) {
    if (context == null) {
      Logger.reportAssertion("Passed null context to getRoot - returning null!");
      return null;
    }

    // Only a non-null root is cached, so a later call tries again when external storage was
    // unavailable before; the cache is static and shared by all contexts.
    if (sCachedRoot != null) {
      return sCachedRoot;
    }

    File externalDir = context.getExternalFilesDir(null);

    if (externalDir == null) {
      // Logs the external storage state and the internal files directory before returning null.
      LogSink log = LogRegistry.getLogger();
      log.logSet("ExternalStorageState",
          Environment.getExternalStorageState());
      log.logSet("FilesDir", String.valueOf(context.getFilesDir()));
      return null;
    } else {
      sCachedRoot = externalDir.getAbsolutePath();
      return sCachedRoot;
    }

  }

  private static String getStickersDir(Context context) {
    String packsDir = getPacksDir(context);
    return  (packsDir != null) ? FileUtils.joinPath(packsDir, "stickers") : null;
  }

  public static String getStickerPath(Context context, AssetUri sticker) {
    return FileUtils.joinPath(getStickersDir(context), sticker.getName());
  }

  public static String getRootPath(Context context, String subpath) {
    String root = getRootDir(context);
    return (root != null) ? FileUtils.joinPath(root, subpath) : null;
  }

  public static String getPacksPath(Context context, String subpath) {
    String packDir = getPacksDir(context);
    return (packDir != null) ? FileUtils.joinPath(packDir, subpath) : null;
  }

  public static Uri getFileUri(Context context, File file) {
    // The authority is the package name plus .provider, and it must match a FileProvider declared
    // with that authority for the call to resolve the file.
    return FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".provider", file);
  }
}
