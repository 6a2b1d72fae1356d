package com.ixneren.common.android.bitmapio;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

/**
 * A BaseBitmapCache bound to one executor, whose memory can be freed on demand; the bitmaps stay
 * readable from disk.
 */
public class SwapBitmapCache extends BaseBitmapCache {
  private ExecutorService executor;

  public SwapBitmapCache(double heapShare, String directory, ExecutorService executor) {
    super(heapShare, directory);
    this.executor = executor;
  }

  public String cacheBitmap(Bitmap bitmap) {
    return store(bitmap, executor);
  }

  /**
   * Drops least recently used bitmaps from memory until the given number of bytes is free.
   */
  public void ensureMemory(int bytes) {
    // Keeps at most maxSize minus the requested bytes. For example, with a 64 MB cache a request
    // for 10 MB trims to 54 MB. A request of maxSize or more empties memory.
    memory.trimToSize(Math.max(0, memory.maxSize() - bytes));
  }

  /**
   * Runs on the executor passed here, which need not be the one that cacheBitmap stores with.
   */
  public void clearAsync(ExecutorService executor) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        clearMemory();
      }
    });
  }
}
