/*
 * Keeps bitmap sources alive only around the seconds in which their layers are visible. The
 * constructor precomputes, for each second of the timeline, the set of source keys needed then,
 * starting five seconds before each layer begins. addItem registers a layer's source, and the
 * source wrapped by a CutBitmapSource, under their keys. updateForSecond releases and removes
 * every cached source whose key is not wanted in the new second, and clear releases all of them.
 */
package com.ixneren.common.android.video;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TimedBitmapCache {
  public Map<String, BitmapSource> cache = new HashMap<String, BitmapSource>();
  /**
   * Indexed by second from 0 to totalSeconds - 1.
   */
  public Set<String>[] keysPerSecond;
  public int currentSecond = -1;
  
  public TimedBitmapCache(int totalSeconds, List<TimedEffect> items) {
    keysPerSecond = new Set[totalSeconds];
    
    for (int i=0;i<totalSeconds;i++){
      keysPerSecond[i] = new HashSet<String>();
    }
    
    for (TimedEffect item : items) {
      if(!(item instanceof BitmapLayer)){
        continue;
      }
      BitmapLayer itemClip=(BitmapLayer)item;
      int startSecond = item.getStartTime() / 1000;
      // A layer from 3000 to 6000 ms gives startSecond 3, lowered to 0 after the five-second lead,
      // and endSecond 5999 / 1000 = 5. The minus one keeps an end on an exact second boundary out
      // of that next second.
      int endSecond = (item.getEndTime() - 1) / 1000;
      startSecond = Math.max(0, startSecond - 5);
      for (int s = startSecond; s <= endSecond; s++) {
        BitmapSource bitmapSource = itemClip.getSource();
        if (bitmapSource != null) {
          String key = bitmapSource.getKey();
          if (key != null) {
            // Every layer must end within totalSeconds * 1000 ms, or this index goes out of range.
            keysPerSecond[s].add(key);
          }

          if (bitmapSource instanceof CutBitmapSource) {
            // also keep the key of the wrapped source
            CutBitmapSource cutBitmapSource = (CutBitmapSource)bitmapSource;
            String sourceKey = cutBitmapSource.getSource().getKey();
            
            if (sourceKey != null) {
              keysPerSecond[s].add(sourceKey);
            }
          }
        }
      }
    }
  }
  
  public void updateForSecond(final Context context, int second) {
    if (currentSecond != second) {
      // The cache is pruned only when the second changes, so repeated calls within one second do
      // nothing.
      Set<String> setForSecond = keysPerSecond[second];

      Iterator<String> iter = cache.keySet().iterator();

      while (iter.hasNext()) {
        String key = iter.next();
        if (!setForSecond.contains(key)) {
          BitmapSource bs = cache.get(key);
          bs.release(context);
          // Removing through the iterator lets the map be changed while it is being walked.
          iter.remove();
        }
      }
      
      currentSecond = second;
    }
  }
  
  public void addItem(final Context context, BitmapLayer item, int availableFullScreenWidth, int availableFullScreenHeight) {
    BitmapSource bitmapSource = item.getSource();
    
    if (bitmapSource != null) {
      addSource(context, bitmapSource, availableFullScreenWidth, availableFullScreenHeight);
    }
  }
  
  private void addSource(final Context context, BitmapSource bitmapSource, int availableFullScreenWidth, int availableFullScreenHeight) {
    String key  = bitmapSource.getKey();
    // A source already stored under the same key is kept, and a different instance with an equal
    // key is not stored.
    if (cache.get(key) == null) {
      cache.put(key, bitmapSource);
    }

    if (bitmapSource instanceof CutBitmapSource) {
      CutBitmapSource cutBitmapSource = (CutBitmapSource)bitmapSource;

      addSource(context, cutBitmapSource.getSource(), availableFullScreenWidth, availableFullScreenHeight);
    }
  }
  
  public void clear(final Context context) {
    for (BitmapSource bs : cache.values()) {
      bs.release(context);
    }
    cache.clear();
  }
  
  

}
