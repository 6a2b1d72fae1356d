/*
 * Loads a bitmap from a file path once and keeps it until release. loadBitmap takes one of two
 * paths. When raw support is enabled and the file is taken to exist, BitmapFile reads it, and it
 * may then be scaled down by an integer ratio. Otherwise BitmapHelper measures the image and
 * decodes it with a sample ratio chosen from the requested size. Each failure records a LoadError,
 * and a small placeholder bitmap is returned instead of null.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.android.bitmap.LoadError;
import com.ixneren.common.geometry.MathUtils;

import java.io.File;
import java.io.IOException;

/**
 * a bitmap source from a file
 */
public class FileBitmapSource extends BitmapSource {
  private static final String TAG = FileBitmapSource.class.getSimpleName();

  public enum FileSupport {
    /**
     * supports loading of the "raw" format
     */
    SUPPORTED,

    /**
     * No "raw" support
     */
    NOT_SUPPORTED
  }
  
  public enum ScaleMode {
    MAY_SCALE_DOWW,
    KEEP_ORIGINAL_SIZE
  }

  private String path;
  private float scale = 0;
  private FileSupport support = FileSupport.NOT_SUPPORTED;
  private ScaleMode scaleMode = ScaleMode.MAY_SCALE_DOWW;
  private Bitmap bitmap;
  private String key;

  public FileBitmapSource(String path, FileSupport support, ScaleMode scaleMode) {
    this.path = path;
    this.support = support;
    this.scaleMode = scaleMode;
    // The key joins path, support and scale mode, so the same file with different options gets a
    // different key and is never treated as the same bitmap.
    this.key = "file:" + this.path + ";" + this.support + ";"+ this.scaleMode;
  }



  @Override
  public synchronized Bitmap loadBitmap(Context context, int bitmapWidth, int bitmapHeight) {
    // A loaded bitmap, the placeholder included, is returned as it is, and the requested size of
    // later calls is ignored until release.
    if (bitmap != null) {
      return bitmap;
    }
    
    int exists = 0;
    
    if (support == FileSupport.SUPPORTED) {
      try {
        // Only with SUPPORTED is the raw loader tried: a path ending in "rbf" is assumed to exist
        // and other paths are probed. If the probe throws, the error is recorded and the decode
        // path below runs.
        if (path.endsWith("rbf")) {
          exists = 1;
        } else {
          exists = BitmapFile.exists(path) ? 1 : 0;
        }
      } catch (IOException e) {
        Logger.error(TAG, "error: ", e);
        setLoadError(LoadError.FILE_NOT_FOUND);
      }
    }

    if (exists != 0) {
      try {
        bitmap = BitmapFile.loadBitmap(path);
        if (scaleMode == ScaleMode.MAY_SCALE_DOWW) {
          // The ratio is the smaller of the two side ratios and at least 1. A 4000x3000 file with
          // a 1000x1000 request gives min(4, 3) = 3, so it is scaled to 1333x1000.
          int sizeRatio = Math.min(Math.max(1, bitmap.getWidth()/bitmapWidth),
              Math.max(1, bitmap.getHeight()/bitmapHeight));
          if (sizeRatio > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/sizeRatio, 
                bitmap.getHeight()/sizeRatio, true);
          }
        }
      } catch (IOException e) {
        Logger.warn(TAG, "Bitmap (raw) load failed " + e);
        setLoadError(LoadError.FILE_NOT_FOUND);
      } catch (OutOfMemoryError e) {
        setLoadError(LoadError.OUT_OF_MEMORY);
      }
      
    } else {
      Point size = BitmapHelper.getImageDimensions(path);
      
      int sizeRatioW;
      int sizeRatioH;
      // With MAY_SCALE_DOWW the ratio follows the requested size; with KEEP_ORIGINAL_SIZE it
      // depends only on the image size measured against 2048.
      if (scaleMode == ScaleMode.MAY_SCALE_DOWW) {
        sizeRatioW = size.x / bitmapWidth;
        sizeRatioH = size.y / bitmapHeight;
      } else {
        final int maxMemorySize = 2048; // largest bitmap side to load
        sizeRatioW = MathUtils.roundAway(1.0f * size.x / maxMemorySize);
        sizeRatioH = MathUtils.roundAway(1.0f * size.y / maxMemorySize);
      }
  
      // The smaller ratio limits the shrink to what both sides allow. The floor of 1 covers images
      // smaller than the request, where integer division gives 0.
      int sizeRatio = MathUtils.max(Math.min(sizeRatioW, sizeRatioH), 1);
  
      bitmap = BitmapHelper.loadImage(path, sizeRatio, 3);
      
      // A null result counts as out of memory when the path is an existing regular file, and as a
      // missing file otherwise.
      if (bitmap == null) {
        File f = new File(path);
        if (f.exists() && f.isFile()) {
          setLoadError(LoadError.OUT_OF_MEMORY);
        } else {
          setLoadError(LoadError.FILE_NOT_FOUND);
        }
        Logger.warn(TAG, "Bitmap load failed " + path + " reason:" + getLoadError());
      }
    }
    // Any failure ends with an 8x8 placeholder, so callers get a non-null bitmap and isLoaded
    // turns true, while getLoadError still gives the reason.
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    }

    return bitmap;

  }

  @Override
  public String getKey() {
    return key;
  }


  @Override
  public boolean isLoaded() {
    return bitmap != null;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public void release(Context context) {
    // Dropping the reference lets the next loadBitmap read the file again; the recorded load error
    // stays.
    if (bitmap != null) {
      bitmap = null;
    }
  }

}
