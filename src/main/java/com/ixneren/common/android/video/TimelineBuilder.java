/*
 * Builds an ordered list of timed layers for a timeline. Every add method appends by calling its
 * insert counterpart with the list size as the index. All bitmap layers pass through
 * insertSourceLayer, which swaps a new source for an earlier one with the same key, so layers
 * showing the same image share one source object. getDuration reports the latest end time across
 * the layers.
 */
package com.ixneren.common.android.video;

import android.graphics.Bitmap;

import com.ixneren.common.android.textrendering.TextImageRenderer;
import com.ixneren.common.android.textrendering.TextSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for building a list of TimedEffect layers
 */
public class TimelineBuilder {
  private List<TimedEffect> layers = new ArrayList<TimedEffect>();
  /**
   * Maps each source key to the first source seen with that key. It is never cleared, so it lives
   * as long as the builder.
   */
  private Map<String, BitmapSource> sourceCache = new HashMap<String, BitmapSource>();

  public BitmapLayer addSolidLayer(int resourceId, int startTime, int duration) {
    return insertSolidLayer(layers.size(), resourceId, startTime, duration);
  }


  public List<TimedEffect> getLayers() {
    // This is the builder's own list, not a copy, so changes made through it change the timeline.
    return layers;
  }


  public BitmapLayer insertSolidLayer(int index, int resourceId, int startTime, int duration) {
    return insertSourceLayer(index, new ResourceBitmapSource(resourceId), startTime, duration);
  }


  public BitmapLayer addFileLayer(String fileName, int startTime, int duration) {
    return insertFileLayer(layers.size(), fileName, startTime, duration, FileBitmapSource.FileSupport.NOT_SUPPORTED, FileBitmapSource.ScaleMode.MAY_SCALE_DOWW);
  }
  
  
  public BitmapLayer addFileLayerWithOptions(String fileName, int startTime, int duration, FileBitmapSource.FileSupport support, FileBitmapSource.ScaleMode scaleMode) {
    return insertFileLayer(layers.size(), fileName, startTime, duration, support, scaleMode);
  }

  
  public BitmapLayer insertFileLayer(int index, String fileName, int startTime, int duration, FileBitmapSource.FileSupport support, FileBitmapSource.ScaleMode scaleMode) {
    return insertSourceLayer(index, new FileBitmapSource(fileName, support, scaleMode), startTime, duration);
  }


  public BitmapLayer addBitmapLayer(Bitmap bitmap, int startTime, int duration) {
    return insertBitmapLayer(layers.size(), bitmap, startTime, duration);
  }


  public BitmapLayer insertBitmapLayer(int index, Bitmap bitmap, int startTime, int duration) {
    return insertSourceLayer(index, new BitmapMediaSource(bitmap), startTime, duration);
  }


  public BitmapLayer addSourceLayer(BitmapSource source, int startTime, int duration) {
    return insertSourceLayer(layers.size(), source, startTime, duration);
  }


  /**
   * The index may range from 0 to the current size; ArrayList throws outside that range.
   */
  public BitmapLayer insertSourceLayer(int index, BitmapSource source, int startTime, int duration) {
    BitmapLayer layer = BitmapLayer.create(deduplicateSource(source), startTime, duration);
    layers.add(index, layer);
    return layer;
  }


  /**
   * A layer added here is appended as it is, without going through source deduplication.
   */
  public void addLayer(TimedEffect layer) {
    layers.add(layer);
  }


  /**
   * Gives the largest start plus duration, or 0 for no layers. Layers (0, 1000) and (500, 800)
   * give 1300.
   */
  public int getDuration() {
    int duration = 0;
    for (TimedEffect layer : layers) {
      duration = Math.max(duration, layer.getStartTime() + layer.getDuration());
    }
    return duration;
  }


  /**
   * Creates charCount + 1 consecutive layers, each with setMaxWidth(c) for c from 0 to charCount.
   * Each layer takes an even share of the time still left, and the last one takes the remainder,
   * so the durations add up to exactly the given duration. For 2 characters and 1000 ms the layers
   * get 333, 333 and 334.
   */
  public List<BitmapLayer> createTextLayers(TextSpec spec, TextImageRenderer renderer, float x, float y, float scale, float stretch, float rotation, int startTime, int duration) {
    List<BitmapLayer> textLayers = new ArrayList<BitmapLayer>();
    int charCount = spec.getText().length();
    for (int c = 0; c <= charCount; c++) {
      int thisDuration = duration / (charCount - c + 1);
      TextImage textImage = new TextImage(renderer);
      textImage.setMaxWidth(c);
      BitmapLayer layer = addSourceLayer(textImage, startTime, thisDuration);
      layer.setScale(scale);
      layer.setStretch(stretch, stretch);
      layer.setTranslation(x, y);
      layer.setRotation(rotation);
      textLayers.add(layer);

      duration -= thisDuration;
      startTime += thisDuration;
    }
    return textLayers;
  }
  
  
  /**
   * The first source with a given key wins. For example, two addFileLayer calls with the same file
   * name give equal keys, so both layers share one FileBitmapSource and the second source object
   * goes unused.
   */
  private BitmapSource deduplicateSource(BitmapSource source) {
    BitmapSource alreadyIncluded = sourceCache.get(source.getKey());
    if (alreadyIncluded != null) {
      return alreadyIncluded;
    } else {
      sourceCache.put(source.getKey(), source);
      return source;
    }
  }
}
