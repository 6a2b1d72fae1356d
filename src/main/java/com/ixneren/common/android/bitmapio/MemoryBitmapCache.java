package com.ixneren.common.android.bitmapio;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixneren.common.android.BitmapHelper;

/**
 * Bitmaps by key in memory, least recently used dropped first once their byte count passes a
 * share of the VM's maximum heap. Dropped bitmaps are not recycled.
 */
public class MemoryBitmapCache extends LruCache<String, Bitmap> {

  private MemoryBitmapCache(int maxBytes) {
    super(maxBytes);
  }

  /**
   * @param heapShare share of Runtime.maxMemory(), e.g. 0.25 of a 256 MB heap gives 64 MB.
   */
  public static MemoryBitmapCache create(double heapShare) {
    // The floor of 1 keeps LruCache from getting a max size of 0, which it rejects. A share large
    // enough to pass the int range is capped at Integer.MAX_VALUE by the cast.
    return new MemoryBitmapCache((int) Math.max(1, Runtime.getRuntime().maxMemory() * heapShare));
  }

  @Override
  protected int sizeOf(String key, Bitmap bitmap) {
    // Sizes are in bytes to match the max size. LruCache needs an entry's size to stay the same
    // while it is cached, or its running total drifts.
    return BitmapHelper.getByteCount(bitmap);
  }
}
