/*
 * Stores byte streams on disk under string keys. Each key maps to a file named from
 * StringUtils.hash of the key, inside one of ten bucket directories picked from the key's
 * hashCode. store, pathFor, contains and remove all get their path from filePath, so a path from
 * pathFor is valid before the entry exists. compressAll walks the same ten buckets.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixneren.common.FileUtils;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.bitmapio.BitmapFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A disk backed cache with keys as strings, stored under the external cache directory.
 */
public class DiskCache {


  private String cacheDir;

  public DiskCache(Context context, String component) throws IOException {

    File cacheDir = context.getExternalCacheDir();
    if (cacheDir == null) {
      throw new IOException("No external storage available.");
    }
    // The trailing slash lets bucketPath append "_" and the bucket number directly.
    this.cacheDir =  cacheDir.getAbsolutePath() + "/" + component + "/";
  }

  /**
   * A cache in the given directory.
   */
  public DiskCache(String directory) {
    this.cacheDir = directory + "/";
  }

  private void ensureBucket(String key) {
    new File(bucketDir(key)).mkdirs();
  }

  private  String bucketDir(String key) {
    // The remainder is taken before abs, so the bucket is always 0 to 9; a hashCode of -23 gives
    // -3 and so bucket 3.
    return bucketPath(Math.abs(key.hashCode() % 10));
  }

  private  String filePath(String key) {
    return  bucketDir(key) + "/_" + Long.toHexString(StringUtils.hash(key));
  }

  public boolean store(InputStream inputStream, String key) {
    ensureBucket(key);
    String filePath = filePath(key);
    try {
      FileUtils.copyStream(inputStream, filePath);
    } catch (IOException e) {
      // A failed copy removes the partial file, so contains won't report the key.
      new File(filePath).delete();
      return false;
    }
    return true;
  }

  public String pathFor(String key) {
    return filePath(key);
  }

  public void remove(String key) {
    new File(filePath(key)).delete();
  }


  public boolean contains(String key) {
    return new File(filePath(key)).exists();
  }

  /**
   * Rewrites every entry stored as raw BitmapFile data as a PNG file under the same name.
   */
  public void compressAll() throws IOException {
    for (int bucket = 0; bucket < 10; bucket++) {
      File[] files = new File(bucketPath(bucket)).listFiles();
      if (files == null) {
        continue;
      }
      for (File file : files) {
        String path = file.getAbsolutePath();
        if (!BitmapFile.exists(path)) {
          continue;
        }
        Bitmap bitmap = BitmapFile.loadBitmap(path);
        // The PNG goes to a sibling .tmp file first and is renamed over the original only after
        // the stream is closed.
        File tmp = new File(path + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
          out.close();
        }
        bitmap.recycle();
        tmp.renameTo(file);
      }
    }
  }

  private  String bucketPath(int bucket) {
    return  cacheDir + "_" + bucket;
  }

}
