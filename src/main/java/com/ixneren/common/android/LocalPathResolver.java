package com.ixneren.common.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class LocalPathResolver {
  private static final String LOG_TAG = "pa";

  public static String resolve(Context context, String targetDir, Uri uri) throws IOException {
    String uriString = uri.toString();

    // Lower-casing first makes the test case-insensitive, so HTTP and https both match.
    if (uriString.toLowerCase(Locale.US).startsWith("http")) {
      String localPath = buildTargetPath(context, targetDir, uri);
      Logger.info(LOG_TAG, "downloading: " + uriString + " to: " + localPath);
      NetworkUtils.downloadToFile(uriString, localPath);
      return localPath;
    }

    if (uriString.startsWith("file://")) {
      String localPath = uri.getPath();
      Logger.info(LOG_TAG, "got: " + uriString + "returning file: " + localPath);
      return localPath;
    }

    Cursor cursor = null;
    String localPath = null;
    try {
      Logger.info(LOG_TAG, "Getting local path from contentProvider for: " + uriString);
      String[] proj = {MediaStore.Images.Media.DATA};
      cursor = context.getContentResolver().query(uri, proj, null, null, null);

      // A null cursor means the provider couldn't answer the query; this is reported as
      // IOException instead of trying a copy.
      if (cursor == null) {
        throw new IOException("can't find: " + uriString);
      }

      int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();

      // A missing DATA column, a null value or a path whose file no longer exists all fall through
      // to the copy below.
      localPath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
      if (localPath != null && new File(localPath).exists()) {
        Logger.info(LOG_TAG, "returning: " + uriString);
        return localPath;
      }

      // file isn't available on local storage,
      // so read it through openInputStream and save it locally
      localPath = buildTargetPath(context, targetDir, uri);
      Logger.info(LOG_TAG, "downloading: " + uriString + " to: " + localPath);
      return writeStream(context.getContentResolver().openInputStream(uri), localPath);
    } finally {
      // Runs on every way out of the try, including the early return and any exception from the
      // copy.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private static String buildTargetPath(Context context, String dir, Uri uri) {
    String extension = AppUtils.getExtension(context, uri);
    // When no extension can be derived, the problem is logged and png is assumed, so the copy is
    // still named, as <millis>.png.
    if (extension == null) {
      LogRegistry.getLogger().logException(new IOException("Can't get extension from uri [" + uri + "]. Is this a content scheme?"));
      extension = "png";
    }
    return FileUtils.joinPath(dir, String.valueOf(System.currentTimeMillis()) + "." + extension);
  }

  private static String writeStream(InputStream inputStream, String localPath)
      throws IOException {
    FileUtils.copyStream(inputStream, localPath);
    return localPath;
  }
}
