package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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
    this.cacheDir =  cacheDir.getAbsolutePath() + "/" + component + "/";
  }

  private void ensureBucket(String key) {
    new File(bucketDir(key)).mkdirs();
  }

  private  String bucketDir(String key) {
    // Keys spread over ten subdirectories by hash. Math.abs is applied after the modulo, so
    // buckets stay in 0..9.
    return bucketPath(Math.abs(key.hashCode() % 10));
  }

  private  String filePath(String key) {
    // The file name comes from a long hash of the key, so two keys with the same hash share one
    // file.
    return  bucketDir(key) + "/_" + Long.toHexString(StringUtils.longHash(key));
  }

  public boolean store(InputStream inputStream, String key) {
    ensureBucket(key);
    String filePath = filePath(key);
    try {
      FileUtils.writeStream(filePath, inputStream);
    } catch (IOException e) {
      // A partly written file is removed, so contains() does not report a broken entry.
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

  private  String bucketPath(int bucket) {
    return  cacheDir + "_" + bucket;
  }

}
