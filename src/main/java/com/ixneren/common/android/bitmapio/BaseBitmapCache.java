package com.ixneren.common.android.bitmapio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DiskCache;
import com.ixneren.common.android.Logger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Bitmaps by id, kept in memory up to a share of the heap and written as BitmapFile data to a
 * DiskCache directory, where they stay after leaving memory. Writes and loads run on the given
 * executor, so a load submitted after a store finds the written file.
 */
public class BaseBitmapCache {
  private static final String TAG = "BaseBitmapCache";

  /**
   * Gives the sample size for decoding the file at a path.
   */
  public interface SizeCalculator {
    int computeSize(String path);
  }

  protected MemoryBitmapCache memory;
  private DiskCache disk;
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public BaseBitmapCache(double heapShare, String directory) {
    memory = MemoryBitmapCache.create(heapShare);
    disk = new DiskCache(directory);
  }

  /**
   * Returns the new id at once; the bitmap must not change afterwards, since it is written later.
   */
  public String store(final Bitmap bitmap, ExecutorService executor) {
    final String bitmapId = UUID.randomUUID().toString();
    // Put in memory first, so a load or exists2 right after store finds the bitmap before the file
    // is written.
    memory.put(bitmapId, bitmap);
    executor.submit(new Runnable() {
      @Override
      public void run() {
        String path = disk.pathFor(bitmapId);
        // The cache directory may not exist yet.
        new File(path).getParentFile().mkdirs();
        try {
          BitmapFile.saveBitmap(path, bitmap);
        } catch (IOException e) {
          Logger.error(TAG, "Could not write " + path, e);
          // Removes a partly written file, so later loads do not read it.
          new File(path).delete();
        }
      }
    });
    return bitmapId;
  }

  public boolean exists2(String bitmapId) {
    return memory.get(bitmapId) != null || disk.contains(bitmapId);
  }

  /**
   * The listener gets, on the main thread, a mutable copy of the bitmap in memory, else the
   * bitmap read from disk (decoded with the calculator's sample size when it is not BitmapFile
   * data), or null.
   */
  public void load(final String bitmapId, ExecutorService executor, final SizeCalculator sizeCalculator,
      final ProgressListener<Bitmap> listener) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = memory.get(bitmapId);
        if (bitmap != null) {
          // A mutable copy, so the caller can draw on it without changing the cached bitmap.
          bitmap = bitmap.copy(bitmap.getConfig(), true);
        } else {
          String path = disk.pathFor(bitmapId);
          try {
            if (BitmapFile.exists(path)) {
              bitmap = BitmapFile.loadBitmap(path);
            }
          } catch (IOException e) {
            Logger.info(TAG, "Not a bitmap file: " + path);
          }
          if (bitmap == null && new File(path).exists()) {
            bitmap = BitmapHelper.loadImage(path, sizeCalculator.computeSize(path), 2);
          }
        }
        final Bitmap result = bitmap;
        // Posted to the main thread even when the result is null.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onResult(result);
          }
        });
      }
    });
  }

  public void remove(String bitmapId) {
    memory.remove(bitmapId);
    // Removes both copies. clearMemory, in contrast, keeps the files.
    disk.remove(bitmapId);
  }

  public void clearMemory() {
    // Files on disk stay, so loads still find these ids.
    memory.evictAll();
  }
}
