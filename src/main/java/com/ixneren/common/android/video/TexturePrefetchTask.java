/*
 * Loads one source's texture on an EGL prefetch task. The constructor records the task in a shared
 * map under the source key. work() sizes the bitmap and hands it to TextureRenderer.loadTexture.
 * Both work() and onError() remove the entry, so the key stays in the map only while the task is
 * outstanding.
 */
package com.ixneren.common.android.video;

import android.content.Context;

import com.ixneren.common.android.Logger;

import java.util.Map;

class TexturePrefetchTask extends EglPrefetchTask {
  private static final String TAG = TexturePrefetchTask.class.getSimpleName();
  private Context context;
  private BitmapSource source;
  private float scale;
  private int width;
  private int height;
  private GlMoviePlayer.BitmapSlot quality;
  private Map<String, TexturePrefetchTask> pending;
  private Long startTime = null;

  TexturePrefetchTask(EglState eglState, Context context, BitmapSource source, float scale, int width, int height, GlMoviePlayer.BitmapSlot quality, Map<String, TexturePrefetchTask> pending) {
    super(eglState);
    this.context = context;
    this.source = source;
    this.scale = scale;
    this.width = width;
    this.height = height;
    this.quality = quality;
    this.pending = pending;
    // The entry is added at construction, before work runs, so callers checking the map see the
    // source as pending right away.
    pending.put(source.getKey(), this);
  }

  @Override
  protected void work() {
    startTime = System.currentTimeMillis();

    // The scale is capped at 2, and each side is then capped at 2048. With a width of 1280 and a
    // scale of 2.5, the scale becomes 2 and the width 2560, which is capped to 2048.
    scale = Math.min(scale, 2.0f);

    int bitmapWidth = (int) (width * scale);
    int bitmapHeight = (int) (height * scale);
    final int maxMemorySize = 2048; // largest texture side to load
    bitmapWidth = Math.min(maxMemorySize, bitmapWidth);
    bitmapHeight = Math.min(maxMemorySize, bitmapHeight);
    TextureRenderer.loadTexture(context, quality, source, bitmapWidth, bitmapHeight);
    Logger.info(TAG, "Prefetched texture for: " + source.getKey() + " bitmap Width: " + bitmapWidth);
    // The entry is removed only after loadTexture returns, so a source counts as pending for the
    // whole load.
    pending.remove(source.getKey());
  }

  @Override
  protected void onError() {
    pending.remove(source.getKey());
  }

  @Override
  public String toString() {
    return "GLThreadBitmapPrefetcher for " + source.getKey();
  }
}
