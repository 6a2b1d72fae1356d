/*
 * Plays a movie timeline as a GLSurfaceView renderer. Each onDrawFrame call first drains discarded
 * timelines, then works out the play time from a shared Clock and the FrameSource. It then starts
 * or seeks the video renderers of active clips and hands the clamped time to the timeline's
 * FrameRenderer. Bitmap textures and video decoders are prefetched on separate threads into
 * per-source slots, and are released once the play time leaves a window around each slot. Callers
 * outside the GL thread change playback only through the synchronized clock and the
 * pendingTimelines list, and are notified through the step, ready, error and invalidation
 * callbacks.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.opengl.util.GlUtil;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmap.LoadError;
import com.ixneren.common.time.FrameSource;
import com.ixneren.common.geometry.Interpolation;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL renderer that plays a movie timeline.
 */
public class GlMoviePlayer implements GLSurfaceView.Renderer {
  public static enum MediaType {
    PHOTO,
    VIDEO
  }
  
  public interface StepListener {
    public void onStep();
  }

  public interface ReadyListener {
    public void onReady();
  }
  
  public interface ErrorListener {
    public void onError(Exception e);
  }
  
  public interface Invalidator {
    public void invalidate();
  }
  
  class FrameRenderer {
    
    void render(Timeline timeline, Context context, int timeSec) {
    }
  }
  
  static class BitmapSlot extends TimedSlot {
    
    /**
     * Zero means no texture is loaded; hasTexture() and releaseExpired rely on this.
     */
    private int textureId = 0;

    private FloatBuffer vertexBuffer = null;

    public void setTextureId(int textureId) {
      this.textureId = textureId;
    }

    public int getTextureId() {
      return textureId;
    }

    FloatBuffer getVertexBuffer() {
      return vertexBuffer;
    }
    
    boolean hasTexture() {
      return textureId != 0;
    }

    void setVertexBuffer(FloatBuffer vertexBuffer) {
      this.vertexBuffer = vertexBuffer;
    }
  }

  private static class Clock {
    
    /**
     * Stored in FrameSource milliseconds, and read together with currentTime through copyTimes.
     */
    private long startTime;

    /**
     * Zero means the clock is running; any other value freezes the position at currentTime -
     * startTime.
     */
    private long currentTime;

    public synchronized void setTimes(long startTime, long currentTime) {
      this.startTime = startTime;
      this.currentTime = currentTime;
    }

    public synchronized long getCurrentTime() {
      return currentTime;
    }

    public synchronized void setCurrentTime(long currentTime) {
      this.currentTime = currentTime;
    }

    /**
     * Copies both fields under one lock, so the caller sees a consistent pair without allocating a
     * new array.
     */
    public synchronized void copyTimes(long[] timesArray) {
      timesArray[0] = startTime;
      timesArray[1] = currentTime;
    }

    /**
     * Moves startTime so that currentTime - startTime equals durationMs; for example, a
     * currentTime of 50000 and 4000 give a startTime of 46000 and a position of 4000.
     */
    public synchronized void rewindBy(int durationMs) {
      startTime = currentTime - durationMs;
    }
  }
  
  static class GlBuffers {
    
    private FloatBuffer positionBuffer = null;

    private FloatBuffer texCoordBuffer = null;

    private int vertexCount = 0;
  }

  abstract static class TimedSlot {
    
    /**
     * A null start or end time keeps the slot out of release in isOutsideWindow.
     */
    private Integer startMs = null;

    private Integer endMs = null;

    public Integer getStartTime() {
      return startMs;
    }

    public Integer getEndTime() {
      return endMs;
    }
  } // TimedSlot

  static class VideoSlot extends TimedSlot {
    
    private VideoTextureRenderer videoRenderer;

    /**
     * Set once a load has started, so later frames do not start a second load while a prefetch
     * thread is still building the renderer; reset() clears it after release.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean(false);

    void setVideoRenderer(VideoTextureRenderer videoRenderer) {
      this.videoRenderer = videoRenderer;
    }

    void reset() {
      videoRenderer = null;
      loadingFlag.set(false);
    }

    VideoTextureRenderer getVideoRenderer() {
      return videoRenderer;
    }
    
    /**
     * Only the first caller after construction or reset() gets true.
     */
    boolean tryStartLoading() {
      return loadingFlag.compareAndSet(false, true);
    }
  } // VideoSlot
  private class Timeline {

    private int durationMs;

    private List<TimelineClip> clips;

    private List<ProviderBackedObject> bitmapItems;

    private Set<VideoClip> videoSources;

    /**
     * Maps each video source to the clips that play from it; syncVideoPositions reads entry 0 as a
     * starting value, so each list must be non-empty.
     */
    private Map<VideoClip, List<TimelineClip>> sourceClips;

    // preloading stuff
    private List<TimelineItem>[] clipTracks;

    private Map<VideoClip, VideoSlot> videoSlots;

    private Map<BitmapSource, BitmapSlot> bitmapSlots;

    private boolean clipToBounds;

    private FrameRenderer frameRenderer;

    /**
     * Cleared by preloadRange once it actually runs, so preloading happens once per timeline
     * unless the flag is set again.
     */
    private boolean needsPreload;
  }

  private TextureRenderer renderer;

  private ProviderBackedObject spinner;

  private ProviderBackedObject ringSpinner;

  private Exception playbackError = null;

  private Context appContext;

  private EglState glContext;

  private int viewWidth;

  private int viewHeight;

  private FrameSource timeSource;

  private long startTimeMs;

  private int lastPositionMs;

  private StepListener frameListener;

  private ReadyListener readyListener;
  private ErrorListener errorListener;
  private Invalidator invalidator;

  private String logTag = "GlMoviePlayer";
  
  /**
   * Keyed by source key; a computed scale of 0 is also cached.
   */
  private Map<String, Float> scaleCache = new HashMap<String, Float>();

  /** Stores the play time since startTime. */
  private Clock clock = new Clock();
  // Snapshot arrays to prevent garbage collections.
  private long[] timeSnapshot = new long[2];

  /**
   * Kept separate from timeSnapshot because getPositionMs can run on a thread other than the GL
   * thread.
   */
  private long[] positionSnapshot = new long[2];
  
  private Timeline timeline = null;

  /**
   * Filled from other threads and drained by flushTimelines on the GL thread, where textures can
   * be deleted.
   */
  private List<Timeline> pendingTimelines = Collections.synchronizedList(new ArrayList<Timeline>());
  
  /**
   * Keyed by bitmap source key; startPrefetch will not start a second task for a key that is
   * present.
   */
  private Map<String, TexturePrefetchTask> activePrefetchers = 
      Collections.synchronizedMap(new HashMap<String, TexturePrefetchTask>());

  // Preloading stuff
  private BitmapSlot placeholderSlot = new BitmapSlot();
  private GlBuffers glBuffers = new GlBuffers();
  /**
   * -1 means no forced value, and updateSpinnerOffset then uses viewHeight.
   */
  private int forcedScrollY = -1;
  private Map<Integer, Integer> textureIdMap = new HashMap<Integer, Integer>();
  private boolean seekPending = false;
  private boolean preloadEnabled;
  private MediaType pendingPrefetch;
  private LoadError loadErrorType;
  /**
   * Sets up the movie playback.
   */
  public GlMoviePlayer(Context context, FrameSource frameSource, boolean preloadEnabled) {
    this.appContext = context.getApplicationContext();
    this.timeSource = frameSource;
    this.preloadEnabled = preloadEnabled;
    // Start and current time are equal here, so the clock begins frozen at position 0.
    long currentTimeMs =timeSource.getTimeMs(); 
    clock.setTimes(currentTimeMs, currentTimeMs);
    renderer = new TextureRenderer(context);
    
    boolean haveAepFeature = context.getPackageManager().hasSystemFeature("android.hardware.opengles.aep");
    
    LogRegistry.getLogger().logSet("OpenGLSupportsAEP", String.valueOf(haveAepFeature));
  }

  private void updateSpinnerOffset() {
    if (viewHeight == 0) return;
    // Converts the vertical offset into units where viewWidth spans 2; for example, viewHeight
    // 1000, forcedScrollY 600 and viewWidth 800 give y = 500 - 300 = 200 and translateY = 0.5.
    // With no forced value, y is 0.
    int offsetHeight = forcedScrollY == -1 ? viewHeight : forcedScrollY;
    int y = viewHeight / 2 - offsetHeight / 2;
    float translateY =  y / (float) viewWidth * 2;
    if (spinner != null) {
      spinner.setPosition(0, translateY);
    }
  }

  private void invalidateView() {
    if (invalidator != null) {
      invalidator.invalidate();
    }
  }

  public void setGlContext(EglState glContext) {
    this.glContext = glContext;
  }

  float getProgress() {
    // Position divided by duration; for example, 2500 ms of a 10000 ms timeline gives 0.25.
    return timeline == null ? 0 : getPositionMs() / (float) timeline.durationMs;
  }

  boolean hasTimeline() {
    return timeline != null;
  }

  public boolean isPlaying() {
    // Playing is reported while the current time is zero; a non-zero current time is a frozen pause
    // point.
    return clock.getCurrentTime() == 0;
  }

  void pausePlayback() {
    // Runs only when isPlaying() is true, then stores a non-zero current time, which makes
    // isPlaying() false from then on.
    if (isPlaying()) {
      if (timeline != null) {
        for (VideoSlot videoSlot : timeline.videoSlots.values()) {
          VideoTextureRenderer videoRenderer = videoSlot.getVideoRenderer();
          if (videoRenderer == null)
            continue;
          videoRenderer.pause();
        }
      }
      // Storing the FrameSource time as currentTime freezes the position at its current distance
      // from startTime.
      clock.setCurrentTime(timeSource.getTimeMs());
      invalidateView();
    }
  }

  @Override
  public void onDrawFrame(GL10 unused) {
    if (playbackError != null) {
      return;
    }

    boolean endOfTimeline = false;
    // Drains discarded timelines before drawing, so their textures and decoders are freed on this
    // thread.
    flushTimelines(true, true);
    loadErrorType = null;
    pendingPrefetch = null;
    GlUtil.clearGlError();
    // Update time.
    int timeMs = 0;
    // Snapshot to prevent garbage collection when using primitives.
    clock.copyTimes(timeSnapshot);
    long startTime = timeSnapshot[0];
    long currentTime = timeSnapshot[1];
    // A frozen clock gives a fixed position; a running one gives the FrameSource time minus
    // startTime, for example 61200 - 60000 = 1200 ms.
    if (currentTime != 0) {
      timeMs = (int) (currentTime - startTime);
    } else {
      timeMs = (int) (timeSource.getTimeMs() - startTime);
    }
    // Determine active slides and videos.
    if (timeline != null) {
      // Set by seekToProgress; video decoders are moved to the new position once, before any clip
      // is loaded.
      if (seekPending) {
        seekPending = false;
        syncVideoPositions(timeMs);
      }

      // Start  loading active videos.
      for (TimelineClip clip : timeline.clips) {
        // Loads synchronously here (prefetchOnly false), so an active clip whose video was not
        // prefetched still gets a renderer this frame.
        if (clip.isActiveAt(timeMs)) {
          loadVideoSlot(timeline, clip, false);
        }
      }
      // Update frames.
      boolean needsUpdate = false;

      for (VideoSlot slot : timeline.videoSlots.values()) {
        VideoTextureRenderer videoRenderer = slot.getVideoRenderer();
        if (videoRenderer == null)
          continue;
        needsUpdate |= videoRenderer.updateFrame();
      }

      if (needsUpdate) {
        invalidateView();
      }

      // Handle looping videos
      boolean clocksSynced = true;
      for (TimelineClip clip : timeline.clips) {
        if (clip.isActiveAt(timeMs)) {
          VideoClip source = clip.getSource();
          if (source.isLooping()) {
            VideoTextureRenderer videoRenderer = timeline.videoSlots.get(clip.getSource())
                .getVideoRenderer();
            if (videoRenderer != null) {
              int renderedFrameTimeMs = videoRenderer.getRenderedFrameTimeMs();
              // Maps the decoder's frame time back to timeline time; for example, a rendered frame
              // at 7000 ms, source.getHeight() of 2000 and a clip start of 1000 give 6000 ms. A
              // looping clip's timeline time follows its video.
              int videoTimeMs = renderedFrameTimeMs - source.getHeight() + clip.getStartFrame();
              if (videoTimeMs != timeMs) {
                clocksSynced = false;
                timeMs = videoTimeMs;
              }
            }
            // Only the first active looping clip is checked.
            break;
          }
        }
      }

      // Runs only when the looping video moved timeMs, so that clips active at the corrected time
      // also get renderers.
      if (!clocksSynced) {
        // Start active videos.
        for (TimelineClip clip : timeline.clips) {
          if (clip.isActiveAt(timeMs)) {
            loadVideoSlot(timeline, clip, false);
          }
        }
      }
    }

    if (timeline != null && timeline.clipToBounds) {
      GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
      GLES20.glScissor(0, 0, viewWidth, viewHeight);
    } else {
      GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GlUtil.checkGlError("glClear");

    int endTimeMs = 0;
    if (timeline != null) {
      try {
        // The last drawable millisecond; timeMs is clamped into 0 to durationMs - 1 before
        // rendering.
        endTimeMs = timeline.durationMs - 1;
        if (timeline.needsPreload) {
          preloadRange(0, 1);
        }
        timeMs = Interpolation.clampInt(timeMs, 0, endTimeMs);
        // The FrameRenderer receives whole seconds, so 1999 ms is passed as 1.
        timeline.frameRenderer.render(timeline, appContext, timeMs/1000);
      } catch (Exception e) {
        // Any exception from preloading or rendering stops playback, because later frames return
        // at the top while playbackError is set.
        playbackError = e;
        releaseUnusedVideos(timeMs, timeline);
      }
    }

    GLES20.glFinish();
    if (playbackError == null) {
      if (timeline != null) {
        // Only true while the clock runs (currentTime 0) and the clamped time has reached the last
        // millisecond.
        endOfTimeline = currentTime == 0 && timeMs >= endTimeMs && lastPositionMs <= endTimeMs;
        lastPositionMs = timeMs;
        if (frameListener != null) {
          frameListener.onStep();
        }
        // Last frame reached? Stop playback.
        if (endOfTimeline) {
          pausePlayback();
          long nowTime = timeSource.getTimeMs();
          // Re-freezes the clock with exactly endTimeMs elapsed, so getPositionMs reports the last
          // frame.
          clock.setTimes(nowTime - endTimeMs, nowTime);
          if (readyListener != null) {
            readyListener.onReady();
          }
        }
      }
      // Invalidation is requested while isPlaying() is true, so the running clock keeps redrawing
      // frames.
      if (isPlaying()) {
        invalidateView();
      }
      // Release expired slots.
      if (timeline != null) {
        // Runs after the listeners so that slots left behind at this timeMs are freed within the
        // same frame.
        releaseExpired(timeline, timeMs);
      }
    } else {
      LogRegistry.getLogger().logException(playbackError);
      if (errorListener != null) {
        errorListener.onError(playbackError);
      }
    }
  }
  
  @Override
  public void onSurfaceChanged(GL10 unused, int width, int height) {
    // Stored for spinner placement, the scissor rectangle and the sizes passed to the prefetch
    // tasks.
    viewWidth = width;
    viewHeight = height;
    updateSpinnerOffset();
    GLES20.glViewport(0, 0, width, height);
    renderer.setViewport(width, height);
  }

  /**
   * Prepares GL state.
   */
  @Override
  public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    // We don't care about these things.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glDisable(GLES20.GL_DITHER);
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glClearColor(0, 0, 0, 1f);
    GlUtil.checkGlError("glClearColor");
    renderer.createPrograms();
    // Draws the spinner texture: a 400 px ring of radius 180 and stroke 28, shaded by a
    // white-to-black sweep gradient.
    Bitmap bitmap = Bitmap.createBitmap(400,400, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float s = 400;
    paint.setStrokeWidth(s * 0.07f);
    paint.setStyle(Paint.Style.STROKE);
    int[] colors = new int[] {0xFFFFFFFF, 0xFF000000};
    paint.setShader(new SweepGradient(s / 2,
        s / 2, colors , null));
    cv.drawCircle(s / 2, s / 2, 0.45f * s, paint);
    BitmapMediaSource drawableSource = new BitmapMediaSource(bitmap);
    // Both spinners share one bitmap source.
    spinner = ProviderBackedObject.create(drawableSource, 0, 1000);
    spinner.setAnchor(0.25f);
    spinner.setTranslation(360, 0);
    ringSpinner = ProviderBackedObject.create(drawableSource, 0, 1000);
    ringSpinner.setAnchor(0.25f);
    ringSpinner.setTranslation(360, 0);
    ringSpinner.setScale(0, 1);
    ringSpinner.setValueAt(600, 0.0f);
  }

  public void setFrameListener(StepListener frameListener) {
    this.frameListener = frameListener;
  }

  public void setReadyListener(ReadyListener readyListener) {
    this.readyListener = readyListener;
  }

  private void syncVideoPositions(int currentTimeMs) {
    if (timeline == null)
      return;
    for (VideoClip videoSource : timeline.videoSources) {
      List<TimelineClip> clips = timeline.sourceClips.get(videoSource);
      // Starts from the first clip's start and widens to the minimum start and the maximum end
      // over all clips of this source.
      int videoStartMs = clips.get(0).getStartFrame();
      int videoEndMs = 0;
      for (TimelineClip clip : clips) {
        videoEndMs = Math.max(videoEndMs, clip.getEndFrame());
        videoStartMs = Math.min(videoStartMs, clip.getStartFrame());
      }

      if (videoStartMs <= currentTimeMs && videoEndMs > currentTimeMs) {
        // Video is active.
        int usedVideoDurationMs = 0;
        for (TimelineClip clip : clips) {
          // Adds the video time of each clip that has already finished, counting only from the
          // latest counted end, so overlapping clips are not counted twice.
          if (clip.getEndFrame() < currentTimeMs) {
            // This clip has been played.
            if (clip.getEndFrame() > videoStartMs) {
              usedVideoDurationMs +=
                  clip.computeDuration(Math.max(videoStartMs, clip.getStartFrame()), clip.getEndFrame());
              videoStartMs = clip.getEndFrame();
            }
            continue;
          } else if (clip.getStartFrame() <= currentTimeMs) {
            // This is the active clip.
            usedVideoDurationMs +=
                clip.computeDuration(Math.max(videoStartMs, clip.getStartFrame()), currentTimeMs);
          }
          break;
        }
        loadVideoSlot(timeline, clips.get(0), false);
        VideoTextureRenderer videoRenderer =
            timeline.videoSlots.get(videoSource).getVideoRenderer();
        if (videoRenderer == null) {
          continue;
        }
        // Seeks to source.getHeight() plus the used duration scaled by source.getDuration().
        int seekTimeMs =
            (int) (videoSource.getHeight() + usedVideoDurationMs * videoSource.getDuration());
        videoRenderer.seekTo(seekTimeMs);
      } else {
        // A video that has not started yet is rewound to source.getHeight(); a video that has
        // already ended is left alone.
        if (videoStartMs > currentTimeMs) {
          // Video not started yet.
          VideoTextureRenderer videoRenderer =
              timeline.videoSlots.get(videoSource).getVideoRenderer();
          if (videoRenderer == null) {
            continue;
          }
          videoRenderer.seekTo(videoSource.getHeight());
        }
      }
    }
  }

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  public void setInvalidator(Invalidator invalidator) {
    this.invalidator = invalidator;
  }

  /**
   * Used on the error path to pause each video whose clips are all inactive at the failing time.
   */
  private void releaseUnusedVideos(int timeMs, Timeline timeline) {
    // Release unused videos.
    for (VideoClip videoSource : timeline.videoSources) {
      boolean videoUsed = false;
      for (TimelineItem item : timeline.sourceClips.get(videoSource))
        if (item.isActiveAt(timeMs)) {
          videoUsed = true;
          break;
        }
      if (!videoUsed) {
        VideoTextureRenderer videoRenderer =
            timeline.videoSlots.get(videoSource).getVideoRenderer();
        if (videoRenderer != null && videoRenderer.isPlaying()) {
          videoRenderer.pause();
        }
      }
    }
  }

  private void releaseExpired(Timeline timeline, long timeMs) {
    for (Map.Entry<VideoClip, VideoSlot> entry : timeline.videoSlots.entrySet()) {
      VideoSlot slot = entry.getValue();
      VideoTextureRenderer videoRenderer = slot.getVideoRenderer();
      if (videoRenderer == null)
        continue;
      // Release videos more than 0.1s after used.
      if (isOutsideWindow(slot, timeMs)) {
        // After reset() the slot has no renderer and an open loading flag, so it can be loaded
        // again when it comes back into range.
        videoRenderer.release(true, false);
        slot.reset();
        Logger.info(logTag, timeMs + ": released " + entry.getKey().getPath() + " ("
            + "times: " + slot.getStartTime() + " - " + slot.getEndTime() + "/" + timeMs + ")");
      }
    }
    for (Map.Entry<BitmapSource, BitmapSlot> entry : timeline.bitmapSlots.entrySet()) {
      BitmapSlot slot = entry.getValue();
      // Release bitmaps outside window and more than 0.1s after used.
      if (slot.hasTexture() && isOutsideWindow(slot, timeMs)) {
        BitmapSource source = entry.getKey();
        source.release(appContext);
        renderer.deleteTexture(slot);
        Logger.info(logTag, timeMs + ": released " + source.getKey() + " ("
            + "times: " + slot.getStartTime() + " - " + slot.getEndTime() + "/" + timeMs + ")");
      }
    }
  }

  private void startPrefetch(Timeline timeline, BitmapSource source) {
    // Returns early when the texture is already loaded or a prefetch for the same key is running.
    if (timeline.bitmapSlots.get(source).hasTexture()) {
      return;
    }
    String path = source.getKey();
    if (activePrefetchers.containsKey(path)) {
      return;
    }
    Logger.checkTrue(glContext != null, "Can't prefetch bitmaps without ready glContext to share with");
    BitmapSlot slot = timeline.bitmapSlots.get(source);
    TexturePrefetchTask prefetchTask = new TexturePrefetchTask(glContext,
        appContext, source, computeBitmapScale(timeline, source), viewWidth, viewHeight, slot,
        activePrefetchers);
    try {
      // If the thread cannot be created, only a warning is logged; no retry is made here, so a
      // later call may try again.
      new Thread(prefetchTask).start();
    } catch (OutOfMemoryError e) {
      Logger.warn(logTag, "OOM when trying to create a prefetcher thread.");
    }
  }

  private boolean isOutsideWindow(TimedSlot slot, long timeMs) {
    // Window runs from 3.1 s before the start to 0.1 s after the end; for a slot of 10000-12000 ms
    // it is 6900-12100 ms. A slot without a start or end time is kept.
    if (slot.getStartTime() == null || slot.getEndTime() == null) {
      return false;
    }
    long windowStart = slot.getStartTime() - 3000 - 100;
    long windowEnd = slot.getEndTime() + 100;
    return timeMs < windowStart || timeMs > windowEnd;
  }

  private float computeBitmapScale(Timeline timeline, BitmapSource source) {
    String key = source.getKey();
    if (scaleCache.get(key) != null) {
      return scaleCache.get(key);
    }
    float maxScale = 0;
    // Takes, over the objects drawn from this source, the largest getMaxAnchor() divided by the
    // bounds width; for example, an anchor of 0.25 and a width of 0.5 give 0.5. Objects using
    // other sources only have their effects prepared.
    for (ProviderBackedObject pbo : timeline.bitmapItems) {
      if (pbo.getProvider() != source) {
        for (TimelineItem.Effect effect : pbo.getEffects()) {
          effect.getEffect().prepare();
        }
      } else {
        RectF bounds = pbo.getBounds();
        float scaleX = bounds != null ? 1f / bounds.width() : 1;
        maxScale = Math.max(maxScale, pbo.getMaxAnchor() * scaleX);
      }
    }
    if (maxScale == 0) {
      // Bitmap isn't used by any object; fall back to the clips' effects.
      List<TimelineClip> clips = timeline.clips;
      for (int i = 0;  i < clips.size() && maxScale == 0; i++) {
        TimelineClip clip = clips.get(i);
        List<TimelineItem.Effect> effects = clip.getEffects();
        if (effects.size() > 0) {
          if (maxScale == 0) {
            effects.get(0).getEffect().prepare();
          }
        } // if (effects.size() > 0)
      } // for (int i = 0; i < clips.size() && maxScale == 0; i++)
    } // if (maxScale == 0)
    // The result is cached even when it is 0, so later calls return 0 without looping again.
    scaleCache.put(key, maxScale);
    return maxScale;
  }

  private void loadVideoSlot(Timeline timeline, TimelineClip clip, boolean prefetchOnly) {
    VideoClip videoSource = clip.getSource();
    if (videoSource == null)
      return;
    VideoSlot slot = timeline.videoSlots.get(videoSource);
    if (slot.getVideoRenderer() != null)
      return;
    // Only the call that wins the flag loads; while a prefetch thread is still working, the
    // renderer stays null and further calls return here.
    if (!slot.tryStartLoading()) {
      return;
    }
    if (prefetchOnly) {
      VideoPrefetchTask task = new VideoPrefetchTask(glContext, videoSource, viewWidth,
          viewHeight, timeSource, textureIdMap, slot);
      new Thread(task).start();
    } else {
      // The synchronous path builds the decoder on the GL thread; load failures install a no-op
      // renderer carrying the error type, so the slot counts as loaded.
      try {
        slot.setVideoRenderer(new VideoTextureRenderer(timeSource, videoSource, textureIdMap, viewWidth,
            viewHeight));
        Logger.info(logTag, "Had to initialize video renderer in runtime as it wasn't prefetched for: " + 
            videoSource.getPath() + ":" + videoSource.getHeight());
      } catch (IOException e) {
        LogRegistry.getLogger().logException(new IllegalStateException(
            "Couldn't load user video. Assuming the user deleted it. " + e.getMessage() + " " + videoSource.getPath()));
        slot.setVideoRenderer(new NoOpVideoTextureRenderer(LoadError.FILE_NOT_FOUND));
      } catch (OutOfMemoryError e) {
        LogRegistry.getLogger().logException(e);
        slot.setVideoRenderer(new NoOpVideoTextureRenderer(LoadError.OUT_OF_MEMORY));
      }
    }
  }

  public void setForcedScrollY(int forcedScrollY) {
    this.forcedScrollY = forcedScrollY;
    updateSpinnerOffset();
  }

  private void flushTimelines(boolean releaseVideo, boolean createRenderer) {
    // Each timeline is removed before it is released, so one added by another thread during the
    // loop is also drained.
    while (pendingTimelines.size() > 0) {
      Timeline timeline = pendingTimelines.remove(0);
      for (BitmapSource source : timeline.bitmapSlots.keySet()) {
        source.release(appContext);
        if (releaseVideo) {
          BitmapSlot slot = timeline.bitmapSlots.get(source);
          if (slot != null) {
            renderer.deleteTexture(slot);
          }
        }
      }
      timeline.bitmapSlots.clear();
      for (VideoClip videoSource : timeline.videoSources) {
        VideoTextureRenderer videoRenderer =
            timeline.videoSlots.get(videoSource).getVideoRenderer();
        if (videoRenderer != null) {
          videoRenderer.release(releaseVideo, createRenderer);
        }
      }
      timeline.videoSources.clear();
      timeline.videoSlots.clear();
    }
  }

  int getPositionMs() {
    if (timeline == null) {
      return 0;
    } else {
      clock.copyTimes(positionSnapshot);
      long startTime = positionSnapshot[0];
      long currentTime = positionSnapshot[1];
      // While running the position is the last drawn frame and not the clock difference.
      return isPlaying() ? lastPositionMs : (int) (currentTime - startTime);
    }
  }

  /**
   * Seeks to the given fraction of the timeline.
   */
  public void seekToProgress(float progress) {
    if (timeline == null) {
      return;
    }
    // Seeking is ignored while isPlaying() is true, that is, while the clock is running.
    if (isPlaying()) {
      return;
    }
    int maxEndTime = timeline.durationMs;
    // For example, a progress of 0.5 on a 10000 ms timeline seeks to 5000 ms, and a progress of
    // 1.0 is clamped to 9999 ms.
    int currentTimeMs = Interpolation.clampInt((int) (progress * maxEndTime), 0, maxEndTime - 1);
    clock.rewindBy(currentTimeMs);
    lastPositionMs = 0;
    startTimeMs = timeSource.getTimeMs();
    seekPending = true;
    invalidateView();
  }

  private void preloadRange(int from, int to) {
    if (!preloadEnabled) {
      return;
    }
    // Returning before needsPreload is cleared means the preload is tried again on the next frame,
    // once the surface has a size.
    if (viewWidth == 0 || viewHeight == 0) {
      return;
    }
    if (timeline == null) {
      return;
    }
    timeline.needsPreload = false;
    // Both bounds are inclusive, and tracks past the end of clipTracks are skipped.
    for (int i = from; i <= to; i++) {
      if (i >= timeline.clipTracks.length) {
        break;
      }
      List<TimelineItem> items = timeline.clipTracks[i];
      for (TimelineItem item : items) {
        if (item instanceof ProviderBackedObject) {
          ProviderBackedObject pbo = (ProviderBackedObject) item;
          startPrefetch(timeline, pbo.getProvider());
          for (TimelineItem.Effect effect : pbo.getEffects()) {
            effect.getEffect().prepare();
          }
        } else if (item instanceof TimelineClip) {
          TimelineClip clip = (TimelineClip) item;
          VideoClip videoItem = clip.getSource();
          VideoSlot slot = timeline.videoSlots.get(videoItem);
          if (slot.getVideoRenderer() == null) {
            loadVideoSlot(timeline, clip, true);
          }
          for (TimelineItem.Effect effect : clip.getEffects()) {
            effect.getEffect().prepare();
          }
        }
      }
    }
  }
}
