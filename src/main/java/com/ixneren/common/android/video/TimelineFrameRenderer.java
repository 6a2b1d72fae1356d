/*
 * Renders timeline frames into a single reusable bitmap. The constructor takes the total duration
 * from the latest layer end, files every layer under each whole second it overlaps, and sets up a
 * TimedBitmapCache. renderFrame then looks only at the bucket for the requested second. It returns
 * the previous frame unchanged when the same static layers are active; otherwise it clears the
 * frame and draws each active layer in order. Source bitmaps for upcoming seconds are loaded on
 * background threads, and loadingKeys keeps any key from being loaded twice at once.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;

import com.ixneren.common.android.DisabledOptions;
import com.ixneren.common.android.FpsCounter;
import com.ixneren.common.android.Logger;
import com.ixneren.common.geometry.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Renders a single frame of a timeline.
 */
public class TimelineFrameRenderer {
  private static final String TAG = "Q";

  public enum RenderQuality {
    LOW_AND_FAST,
    HIGH_AND_SLOW
  }

  private Context context;
  private Bitmap frame;
  private Canvas canvas;
  private RenderQuality quality;
  private int clearColor = Color.BLACK;
  /**
   * Index s lists every clip overlapping the interval from s × 1000 up to, but not including, (s +
   * 1) × 1000 ms.
   */
  private List<TimedEffect>[] clipsPerSecond;
  private long duration = 0;

  private int lastSecond = 0;

  private TimedBitmapCache schedule;

  /**
   * Holds the clips drawn into the current frame, in draw order, for comparison on the next call;
   * rendering is refilled on each call.
   */
  private List<TimedEffect> lastRendered = new ArrayList<TimedEffect>();
  private List<TimedEffect> rendering = new ArrayList<TimedEffect>();
  private int height, width;

  /**
   * Synchronized because preload threads remove keys while the rendering thread adds them.
   */
  private Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<String>());
  
  private FpsCounter fpsMonitor = null;
  
  public TimelineFrameRenderer(Context context, int width, int height,
      TimelineBuilder builder, RenderQuality quality) {
    this.context = context;
    this.quality = quality;
    try {
      // On OutOfMemoryError it retries at 75% and then 50% of the size. The fields below read the
      // size back from the bitmap, so they hold the size actually allocated.
      frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError ooe) {
      try{
        frame = Bitmap.createBitmap((int)(0.75f*width), (int)(0.75f*height), Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError ooe2) {
        frame = Bitmap.createBitmap((int)(0.5f*width), (int)(0.5f*height), Bitmap.Config.ARGB_8888);
      }
    }
    this.width = frame.getWidth();
    this.height = frame.getHeight();
    canvas = new Canvas(frame);

    List<TimedEffect> clips = builder.getLayers();
    for (TimedEffect clip : clips) {
      duration = Math.max(duration, clip.getEndTime());
    }

    // Rounds up to whole seconds: 2500 ms gives 3 buckets.
    int seconds = (int) ((duration + 999) / 1000);

    schedule = new TimedBitmapCache(seconds, clips);

    clipsPerSecond = new List[seconds];
    for (int s = 0; s < seconds; s++) {
      clipsPerSecond[s] = new ArrayList<TimedEffect>();
    }
    for (TimedEffect clip : clips) {
      int startSecond = clip.getStartTime() / 1000;
      // Example: a clip from 0 to 2000 ms gives endSecond 1, while one ending at 2001 ms gives 2.
      int endSecond = (clip.getEndTime() - 1) / 1000;  // don't add end-second if this is an exact multiple of seconds
      for (int s=startSecond; s<=endSecond; s++) {
        clipsPerSecond[s].add(clip);
      }
    }

    // Starts loading sources for second 0 so the first frame is likelier to find them ready.
    preloadRange(0, 0);
  }

  public void setClearColor(int color) {
    clearColor = color;
  }

  public void reset() {
    schedule.clear(context);
    lastRendered.clear();
    rendering.clear();
    lastSecond = 0;
    loadingKeys.clear();
  }

  public long getDuration() {
    return duration;
  }

  public Bitmap renderFrame(long time) {
    // Times outside [0, duration) return the frame cleared to the background colour.
    if (time < 0 || time >= duration) {
      frame.eraseColor(clearColor);
      return frame;
    }
    
    long tStart = System.currentTimeMillis();

    int second = (int) (time / 1000);

    // do we need to change the bitmap schedule?
    schedule.updateForSecond(context, second);
    
    // The next two seconds are preloaded only when the requested second is not later than the last
    // one rendered.
    if (lastSecond >= second) {
      preloadRange(second + 1, second + 2);
    }

    lastSecond = second;

    rendering.clear();

    boolean allSame = true;
    int i = 0;
    for (TimedEffect clip: clipsPerSecond[second]) {
      if (clip.isActiveAt(time)) {
        // A frame is reused only when every active clip is static and sits at the same index as in
        // the previous frame; the size check below also requires the counts to match.
        allSame = allSame && (clip.isStatic() && lastRendered.size() > i && lastRendered.get(i) == clip);
        i++;
        rendering.add(clip);
      }
    }

    // TODO: consider clip changes (e.g. mattes)
    if (allSame && rendering.size() == lastRendered.size()) {
      return frame;
    }
    
    lastRendered.clear();
    lastRendered.addAll(rendering);
    
    frame.eraseColor(clearColor);

    boolean highQuality = RenderQuality.HIGH_AND_SLOW.equals(quality);
    
    // REPLACE resets the canvas clip to the whole frame before any layer draws.
    canvas.clipRect(0, 0, frame.getWidth(), frame.getHeight(), Region.Op.REPLACE);
    for (TimedEffect effect : rendering) {
      if (effect instanceof BitmapLayer) {
        BitmapLayer bitmapLayer = (BitmapLayer) effect;
        // Loads on this thread if the source still needs it, then registers the layer with the
        // cache for this frame's size.
        bitmapLayer.getSource().loadBitmap(context, width, height);
        schedule.addItem(context, bitmapLayer, width, height);
      }
      effect.draw(canvas, time, highQuality);
    }

    if (DisabledOptions.isEnabled()) {
      int durationMs = (int) (System.currentTimeMillis() - tStart);
      // When the option is enabled, a render slower than 40 ms or a rate below 24 fps is logged.
      if (durationMs > 40) {
        Logger.info(TAG, "Slow render time " + durationMs + " @" + time);
      }
      
      float fps = fpsMonitor.getFps();
      if (fps < 24 && time > 20) {
        Logger.info(TAG, "Slow FPS " + MathUtils.round(fps) + " @" + time);
      }
    }
    
    return frame;
  }

  
  /** Preload all bitmaps for clips between the given startSecond and endSecond */ 
  private void preloadRange(int startSecond, int endSecond) {
    // Stops at the last bucket, so a range past the end of the timeline is ignored.
    for (int s = startSecond; s <= endSecond; s++) {
      if (s >= clipsPerSecond.length) {
        break;
      }
      
      List<TimedEffect> clips = clipsPerSecond[s];
      for (TimedEffect clip: clips) {
        if (!(clip instanceof BitmapLayer)) {
          continue;
        }
        
        BitmapSource source = ((BitmapLayer) clip).getSource();
        if (!source.isLoaded()) {
          String key = source.getKey();
          // Starts at most one thread per source key at a time; unloaded sources already being
          // loaded are skipped.
          if (!loadingKeys.contains(key)) {
            loadingKeys.add(key);
            PreloadTask t = new PreloadTask(source);
            t.start();
          }
        }
      }
    }
  }

  class PreloadTask extends Thread {
    private BitmapSource source;

    PreloadTask(BitmapSource source) {
      this.source = source;
    }

    @Override
    public void run() {
      source.loadBitmap(context, width, height);
      // The key is removed once loading returns, so a source still unloaded afterwards can be
      // queued again by a later preload.
      loadingKeys.remove(source.getKey());
    }
  }
}
