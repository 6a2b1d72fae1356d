/*
 * A view that plays a TimelineBuilder script by asking a TimelineFrameRenderer for the frame at
 * the elapsed time on every draw, and invalidating itself until the end. Playback is tracked with
 * wall-clock fields only: startTime marks time zero, a nonzero pauseTime freezes the elapsed time,
 * and resumeTime drives the fade-out of the controls. The frame rect, button bitmaps and renderer
 * are rebuilt from onSizeChanged and from some setters once the view has a size. Touches pause
 * playback, press the play or share button, or drag the timeline knob while paused. Listeners hear
 * of start, pause, resume, seek and completion, and of each frame drawn while playing.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.FpsCounter;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.geometry.Interpolation;

public class MoviePlayerView extends View {
  /**
   * Control the current gesture began on; it picks the pressed icon, hides the buttons during a
   * drag and decides what ACTION_UP triggers.
   */
  private enum TouchTarget {
    NONE,
    PLAY,
    SHARE,
    SLIDER
  }

  public interface OnDrawFrameListener {
    void onDrawFrame(MoviePlayerView moviePlayerView, int frameNumber);
  }

  public interface OnPlayStateChangeListener  {
    void onCompleted(MoviePlayerView moviePlayerView);
    void onPaused(MoviePlayerView moviePlayerView, int currentFrame);
    void onResumed(MoviePlayerView moviePlayerView);
    void onSeeked(MoviePlayerView moviePlayerView, int currentFrameAfterSeek);
    void onStarted(MoviePlayerView moviePlayerView);
  }

  private int accentColor;
  private Bitmap playBitmap;
  private float playIconRadius;
  private Bitmap playPressedBitmap;
  private int shareButtonLeft;
  private Bitmap shareBitmap;
  private Bitmap sharePressedBitmap;
  private int buttonTop;
  private int buttonSize;
  private FpsCounter iconCache;
  /**
   * Area inside the view where frames are drawn, keeping frameWidthToHeightRatio; button, slider
   * and touch positions are all derived from it.
   */
  private RectF frameRect = new RectF();
  private int playButtonLeft;

  private int backgroundColor = 0xff333333;
  private Paint backgroundPaint = new Paint();
  private TimelineFrameRenderer frameExtractor;

  /**
   * Wall-clock ms at which elapsed time is zero; 0 means playback never started, and it lies in
   * the future during a countdown.
   */
  private long startTime = 0;
  /**
   * Nonzero while paused, holding the wall-clock ms of the pause so elapsed stays pauseTime -
   * startTime.
   */
  private long pauseTime = 0;
  /**
   * Wall-clock ms of the last resume, used for the 200 ms fade-out of the controls and reset to 0
   * once the fade ends.
   */
  private long resumeTime = 0;
  /**
   * Set on the first playing draw after the countdown, which also re-anchors startTime and fires
   * onStarted.
   */
  private boolean startNotified = false;

  /**
   * Offset between the touch and the knob position at ACTION_DOWN, so dragging keeps the knob at
   * the same point under the finger.
   */
  private float dragOffset;

  private float sliderHeight;
  private float sliderKnobRadius;
  private TimelineBuilder script;

  /**
   * Marks that the end was reached, so completion is handled only once; resume and startPlayback
   * clear it.
   */
  private boolean ended = false;
  private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private OnDrawFrameListener drawFrameListener;
  private OnPlayStateChangeListener playStateListener;

  private View.OnClickListener shareClickListener = null;

  private TouchTarget touchTarget = TouchTarget.NONE;
  private boolean pauseEnabled = true;
  private int gravity = Gravity.CENTER;

  private boolean showTimeLine = true;
  private int frameBackgroundColor = 0xff000000;
  private float frameWidthToHeightRatio = 1.0f;
  /**
   * When false, the buttons stay hidden after the end, even though playback counts as paused then.
   */
  private boolean showButtonsAtEnd = false;

  public MoviePlayerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public MoviePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MoviePlayerView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    // Sizes come from dp so the controls keep their physical size across screen densities.
    buttonSize = (int) DensityUtils.dpToPx(context, 48);
    playIconRadius = DensityUtils.dpToPx(context, 18);
    sliderKnobRadius = DensityUtils.dpToPx(context, 6);
    sliderHeight = DensityUtils.dpToPx(context, 3);
    iconCache = new FpsCounter(context);
    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setStyle(Style.FILL);
    accentColor = ThemeUtils.getAccentColor(context);
  }

  // Recomputes the frame rect, the button bitmaps and their positions, and the frame renderer
  private void rebuildLayout() {
    updateFrameRect();

    // Icon size is the larger of a quarter of the frame width and a fifth of its height: a
    // 1000x500 frame gives max(250, 100) = 250.
    int size = Math.max((int)(frameRect.width() * 0.25f), (int)(frameRect.height() * 0.2f));
    int arrowSize = (int) (0.33f * size);
    float arrowArrowPadding = size * 0.05f;

    playBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
    playPressedBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);

    Path path = new Path();
    // Right-pointing triangle inset by arrowSize and shifted right by the padding; for size 250
    // (arrowSize 82, padding 12.5) it runs from x 94.5 to a tip at 180.5 at mid-height.
    path.moveTo(arrowSize + arrowArrowPadding, arrowSize);
    path.lineTo(size - arrowSize + arrowArrowPadding, size / 2);
    path.lineTo(arrowSize + arrowArrowPadding, size - arrowSize);
    path.close();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    drawButtonIcon(playBitmap, path, paint, 0x80333333);
    drawButtonIcon(playPressedBitmap, path, paint, accentColor);

    // Both buttons share this top edge, which centers them vertically in the frame.
    buttonTop = (int) ((frameRect.top + frameRect.bottom) / 2) - (size / 2);

    // The share icon is built only if a share listener was set before this rebuild; setting one
    // later takes effect only at the next rebuild.
    if (shareClickListener != null) {
      shareBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
      sharePressedBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
      path = new Path();
      // Three dots joined by two thin bars, each bar 2 * lineWidth thick; winding fill makes the
      // overlapping shapes fill as one.
      path.setFillType(FillType.WINDING);

      float radius = 0.06f * size;
      float origWidth = 0.32f * size;
      float destWidth = 0.62f * size;
      float upperHeight = 0.35f * size;
      float lowerHeight = size - upperHeight;
      float lineWidth = 0.02f * size;

      path.addCircle(origWidth, 0.5f * size, radius, Path.Direction.CW);
      path.addCircle(destWidth, upperHeight, radius, Path.Direction.CW);
      path.addCircle(destWidth, lowerHeight, radius, Path.Direction.CW);
      path.moveTo(origWidth, 0.5f * size - lineWidth);
      path.lineTo(destWidth, upperHeight - lineWidth);
      path.lineTo(destWidth, upperHeight + lineWidth);
      path.lineTo(origWidth, 0.5f * size + lineWidth);
      path.close();
      path.moveTo(origWidth, 0.5f * size - lineWidth);
      path.lineTo(destWidth, lowerHeight - lineWidth);
      path.lineTo(destWidth, lowerHeight + lineWidth);
      path.lineTo(origWidth, 0.5f * size + lineWidth);
      path.close();

      drawButtonIcon(shareBitmap, path, paint, 0x80333333);
      drawButtonIcon(sharePressedBitmap, path, paint, accentColor);
    }

    int centerX = (int) ((frameRect.left + frameRect.right) / 2);
    // With a share button, the pair straddles the center with a gap of 0.2 size: for size 250 and
    // center 500, play starts at 225 and share at 525.
    if (shareBitmap == null) {
      playButtonLeft = centerX - (size / 2);
    } else {
      playButtonLeft = centerX - (int) (size * 1.100f);
      shareButtonLeft = centerX + (int) (size * 0.100f);
    }

    if (script != null) {
      // The renderer is recreated at the frame's pixel size, so later frames come out at the new
      // size.
      frameExtractor = new TimelineFrameRenderer(getContext(), (int) frameRect.width(), (int) frameRect.height(),
              script, TimelineFrameRenderer.RenderQuality.LOW_AND_FAST);
      frameExtractor.setClearColor(frameBackgroundColor);
    }
  }

  /**
   * Buttons show only while paused, not after the end unless showButtonsAtEnd is set, and never
   * during a slider drag.
   */
  private boolean buttonsVisible() {
    if (pauseTime == 0) {
      return false;
    }

    if (ended && !showButtonsAtEnd) {
      return false;
    }

    return touchTarget != TouchTarget.SLIDER;
  }

  public boolean isPaused() {
    return pauseTime != 0;
  }

  public void pause() {
    if (isPaused()) {
      return;
    }

    pauseTime = System.currentTimeMillis();

    if (playStateListener != null) {
      // Reports the elapsed ms at the moment of pausing.
      playStateListener.onPaused(this, (int) (pauseTime - startTime));
    }

    // The screen may turn off while paused; resume and startPlayback turn keep-screen-on back on.
    setKeepScreenOn(false);

    invalidate();
  }

  public void resume() {
    if (!isPaused()) {
      return;
    }

    // Resuming at or past the end restarts from 0 instead of pausing again straight away. Without
    // a renderer the duration is 0.
    if (pauseTime - startTime >= getDuration()) {
      replay();
    } else {
      long now = System.currentTimeMillis();
      // Moves startTime forward by the length of the pause, so playback continues where it
      // stopped: paused at 4000 ms elapsed, startTime becomes now - 4000.
      startTime = now - (pauseTime - startTime);
      // Starts the 200 ms fade-out of the controls in onDraw.
      resumeTime = now;

      if (playStateListener != null) {
        playStateListener.onResumed(this);
      }

      // Cleared after the listener call, so onResumed still sees isPaused() return true.
      pauseTime = 0;
      ended = false;

      setKeepScreenOn(true);

      invalidate();
    }
  }

  public void replay() {
    startPlayback(0);
  }

  protected long getDuration() {
    return frameExtractor != null ? frameExtractor.getDuration() : 0;
  }

  public int getFrameHeight() {
    return (int) frameRect.height();
  }

  public int getFrameLeft() {
    return (int) frameRect.left;
  }

  public int getFrameTop() {
    return (int) frameRect.top;
  }

  public int getFrameWidth() {
    return (int) frameRect.width();
  }

  int getMovieHeight() {
    return (int) frameRect.height();
  }

  int getMovieWidth() {
    return (int) frameRect.width();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    final int width = getWidth();
    final int height = getHeight();

    // A background color of 0 skips the fill entirely.
    if (backgroundPaint.getColor() != 0) {
      canvas.drawRect(0, 0, width, height, backgroundPaint);
    }

    final long now = System.currentTimeMillis();

    // Until a renderer exists and startPlayback has set startTime, only the background is drawn.
    if (frameExtractor == null || startTime <= 0) {
      return;
    }

    // While playing this is the time since startTime; while paused it is frozen at the pause.
    long elapsed = pauseTime == 0 ? now - startTime : pauseTime - startTime;
    boolean end = false;

    // Elapsed time is negative while a countdown runs, so the first frame is held until it ends.
    if (elapsed < 0) {
      elapsed = 0;
    } else if (!startNotified && pauseTime == 0) {
      startNotified = true;
      startTime = now;
      if (playStateListener != null) {
        playStateListener.onStarted(this);
      }
      elapsed = 0;
    }

    // While playing, reaching the duration clamps to the last frame and flags the end once;
    // otherwise invalidate queues the next frame, which is what keeps playback moving.
    if (pauseTime == 0) {
      if (elapsed >= frameExtractor.getDuration()) {
        elapsed = frameExtractor.getDuration() - 1;
        if (!ended) {
          end = true;
          ended = true;
        }
      } else {
        invalidate();
      }
    }

    // Also clamps paused positions: after the end, pauseTime - startTime is at least the duration,
    // so a 5000 ms movie renders at 4999.
    elapsed = Math.min(elapsed, frameExtractor.getDuration() - 1);

    Bitmap bitmap = frameExtractor.renderFrame(elapsed);

    if (bitmap != null) {
      canvas.drawBitmap(bitmap, frameRect.left, frameRect.top, null);
    }

    // Control visibility from 0 (hidden) to 1 (shown); it scales the knob, slider position and
    // button alpha.
    float ctrlIn = 0;

    if (pauseTime != 0) {
      // Paused. If the pause started only a little ago, start drawing the controls
      int playDuration = (int) (now - pauseTime);
      final int length = 160;
      if (playDuration < length) {
        ctrlIn = Interpolation.remap(0f, length, playDuration, 0f, 1f);
        // A paused view does not otherwise invalidate, so keep redrawing until the fade-in
        // completes.
        invalidate();
      } else {
        ctrlIn = 1.0f;
      }
    } else if (resumeTime != 0) {
      // Playing. If the play started only a little ago, start hiding the controls
      int playDuration = (int) (now - resumeTime);
      final int length = 200;
      // No invalidate is needed here, because the playing branch above already queues the next
      // frame.
      if (playDuration < length) {
        ctrlIn = Interpolation.remap(0f, length, playDuration, 1f, 0f);
      } else {
        // Zeroing resumeTime ends the fade, so later draws skip this branch.
        resumeTime = 0;
        ctrlIn = 0;
      }
    }

    float playButtonSize = buttonSize * ctrlIn;
    float playButtonRadius = playButtonSize * 0.5f;
    // Progress is the track width times elapsed/duration, where the track is the frame width minus
    // the scaled button size: for a 1000 px frame, ctrlIn 0 and 2500 of 5000 ms, it is 500 px.
    float sliderWidth = (frameRect.width() - playButtonSize) * elapsed / (float) frameExtractor.getDuration();
    // The slider moves from the frame's bottom edge when the controls are hidden up to half a
    // button above it when they are fully shown.
    float sliderTop = Interpolation.remap(0f, 1f, ctrlIn,
        frameRect.bottom - sliderHeight * 0.5f, frameRect.bottom - buttonSize * 0.5f);

    if (showTimeLine) {
      float sliderCenter = sliderTop - (sliderHeight * 0.5f);
      overlayPaint.setColor(0xd0808080);
      overlayPaint.setStyle(Style.FILL);
      // Grey track first, then the accent-colored progress over it, both inset by half the scaled
      // button size.
      canvas.drawRect(frameRect.left + playButtonRadius, sliderCenter,
          frameRect.right - playButtonRadius, sliderCenter + sliderHeight, overlayPaint);

      overlayPaint.setColor(accentColor);
      canvas.drawRect(frameRect.left + playButtonRadius, sliderCenter,
          frameRect.left + playButtonRadius + sliderWidth, sliderCenter + sliderHeight, overlayPaint);

      if (ctrlIn > 0f) {
        float sliderKnobX = frameRect.left + playButtonRadius + sliderWidth;

        // A larger translucent halo, brighter during a drag, then a solid knob on top of it.
        if (touchTarget == TouchTarget.SLIDER) {
          overlayPaint.setAlpha(0xc0);
        } else {
          overlayPaint.setAlpha(0x80);
        }
        canvas.drawCircle(sliderKnobX, sliderTop, playIconRadius * ctrlIn, overlayPaint);
        overlayPaint.setAlpha(0xff);
        canvas.drawCircle(sliderKnobX, sliderTop, sliderKnobRadius * ctrlIn, overlayPaint);
      }
    }

    if (buttonsVisible()) {
      Paint paint = null;
      // During the fade, unpressed icons use overlayPaint with alpha following ctrlIn; pressed
      // icons are always drawn fully opaque.
      if (ctrlIn < 1f) {
        paint = overlayPaint;
        paint.setAlpha((int) Interpolation.remap(0f, 1.0f, ctrlIn, 0f, 255.0f));
      }

      if (touchTarget == TouchTarget.PLAY && playPressedBitmap != null) {
        canvas.drawBitmap(playPressedBitmap, playButtonLeft, buttonTop, null);
      } else if (playBitmap != null) {
        canvas.drawBitmap(playBitmap, playButtonLeft, buttonTop, paint);
      }

      if (touchTarget == TouchTarget.SHARE && sharePressedBitmap != null) {
        canvas.drawBitmap(sharePressedBitmap, shareButtonLeft, buttonTop, null);
      } else if (shareBitmap != null) {
        canvas.drawBitmap(shareBitmap, shareButtonLeft, buttonTop, paint);
      }
    }

    // The end is handled after drawing so the last frame stays on screen; setting pauseTime turns
    // the finished movie into a paused one, which is why resume replays it.
    if (end) {
      setKeepScreenOn(false);
      pauseTime = System.currentTimeMillis();
      // Redraw so the paused controls fade in.
      invalidate();
      if (playStateListener != null) {
        playStateListener.onCompleted(this);
      }
    }

    // Fires only while playing and not on the draw that ended playback; the number passed is the
    // elapsed ms that was rendered.
    if (drawFrameListener != null && !end && !isPaused()) {
      drawFrameListener.onDrawFrame(this, (int) elapsed);
    }
  }

  /**
   * Fills a disc of radius 0.44 of the width in the given color, draws the path in that color,
   * then draws it again in white at alpha 0xc0. The shared paint is left with its style and color
   * changed.
   */
  private void drawButtonIcon(Bitmap bitmap, Path path, Paint paint, int color) {
    Canvas canvas = new Canvas(bitmap);
    float radius = bitmap.getWidth() * 0.44f;
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    canvas.drawCircle(bitmap.getWidth() * 0.50f, bitmap.getHeight() * 0.50f, radius, paint);
    canvas.drawPath(path, paint);
    int r = 0xff;
    int g = 0xff;
    int b = 0xff;
    int a = 0xc0;
    paint.setColor((a << 24) | (r << 16) | (g << 8) | b);
    canvas.drawPath(path, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A zero dimension would give an empty frame rect and zero-sized icons, which
    // Bitmap.createBitmap rejects.
    if (w == 0 || h == 0) {
      return;
    }
    rebuildLayout();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    float x = event.getX();
    float y = event.getY();

    if (action == MotionEvent.ACTION_DOWN) {
      // Touches outside the frame are consumed only when a background color is set, so a player
      // with a transparent background lets them through.
      if (!frameRect.contains(x, y)) {
        return backgroundColor != 0;
      }

      // A down while playing only pauses; the same gesture can't also hit a button.
      if (pauseTime == 0) {
        // Playing. Pause on any click
        if (pauseEnabled) {
          pause();
          invalidate();
        }
        return true;
      }

      // Every down inside the button row is consumed, even between the buttons. An empty frameRect
      // contains no point, so playBitmap already exists here.
      if (buttonsVisible() && y >= buttonTop && y < buttonTop + playBitmap.getHeight()) {
        if (x >= playButtonLeft && x < playButtonLeft + playBitmap.getWidth()) {
          touchTarget = TouchTarget.PLAY;
          invalidate();
          return true;
        }
        if (shareBitmap != null && x >= shareButtonLeft && x < shareButtonLeft + shareBitmap.getWidth()) {
          touchTarget = TouchTarget.SHARE;
          invalidate();
          return true;
        }
        return true;
      }

      if (showTimeLine && y >= frameRect.bottom - buttonSize && pauseTime > 0) {
        // playing is paused, check if we should move the slider
        float totalTime = frameExtractor.getDuration();
        float currentTime = pauseTime - startTime;
        // The knob hit area is a buttonSize-wide strip whose left edge moves from the frame's left
        // edge at time 0 to its right edge minus buttonSize at the end: with a 1000 px frame, 100
        // px buttons and 2500 of 5000 ms, it is 450.
        float knobCenter = Interpolation.remap(0, totalTime, currentTime, frameRect.left, frameRect.left + frameRect.width() - buttonSize);
        if (x >= knobCenter && x <= knobCenter + buttonSize) {
          dragOffset = x - knobCenter;
          touchTarget = TouchTarget.SLIDER;
          invalidate();
        }
      }

      return true;
    } else if (action == MotionEvent.ACTION_MOVE && touchTarget == TouchTarget.SLIDER) {
      if (frameExtractor == null) {
        return true;
      }
      // Inverse of the mapping used on down: the finger position minus dragOffset maps back to ms,
      // clamped to 0..duration.
      float knobCenter = x - dragOffset;
      int tempTime = (int) Interpolation.remap(frameRect.left, frameRect.left + frameRect.width() - buttonSize, knobCenter,
          0, frameExtractor.getDuration());
      tempTime = (int) Interpolation.clampFloat(tempTime, 0, frameExtractor.getDuration());
      // A value equal to the duration is ignored, so a drag never seeks onto the end; otherwise
      // 2537 ms snaps to 2500.
      if (tempTime < frameExtractor.getDuration()) {
        // Snap to 50 ms steps
        tempTime = (tempTime / 50) * 50;
        if (pauseTime - startTime != tempTime) {
          // Seeks by moving startTime rather than pauseTime, so the view stays paused at the new
          // elapsed time.
          startTime = pauseTime - tempTime;
          invalidate();
        }
      }
      return true;
    } else if (action == MotionEvent.ACTION_UP) {
      // An action fires only if the finger lifts inside the same button it went down on.
      if (touchTarget == TouchTarget.PLAY && y >= buttonTop && y < buttonTop + playBitmap.getHeight() && x >= playButtonLeft && x < playButtonLeft + playBitmap.getWidth()) {
        resume();
      }
      if (touchTarget == TouchTarget.SHARE && y >= buttonTop && y < buttonTop + shareBitmap.getHeight() && x >= shareButtonLeft && x < shareButtonLeft + shareBitmap.getWidth()) {
        shareClickListener.onClick(this);
      }
      if (touchTarget == TouchTarget.SLIDER) {
        if (playStateListener != null) {
          // One seek report per drag, sent at release with the final elapsed ms.
          playStateListener.onSeeked(this, (int) (pauseTime - startTime));
        }
      }

      // Every up clears the target, which also lets the buttons show again after a drag.
      touchTarget = TouchTarget.NONE;
      invalidate();
      return true;
    } else if (action == MotionEvent.ACTION_CANCEL) {
      touchTarget = TouchTarget.NONE;
      invalidate();
      return true;
    }
    return true;
  }

  /**
   * Sets the accent color used for the pressed buttons and the timeline.
   *
   * @param accentColor accent color including alpha, like 0xAA2255CC
   */
  public void setAccentColor(int accentColor) {
    // Pressed icons already built keep the old color until the next layout rebuild; the timeline
    // uses the new color on the next draw.
    this.accentColor = accentColor;
  }

  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);

    // backgroundColor decides whether touches outside the frame are consumed.
    backgroundColor = color;
    backgroundPaint.setColor(color);
  }

  public void setFrameBackgroundColor(int color) {
    // Kept for renderers built later, and passed on to the current one.
    frameBackgroundColor = color;

    if (frameExtractor != null) {
      frameExtractor.setClearColor(frameBackgroundColor);
    }
  }

  public void setFrameWidthToHeightRatio(float frameWidthToHeightRatio) {
    this.frameWidthToHeightRatio = frameWidthToHeightRatio;

    // The layout is rebuilt only once both dimensions are non-zero.
    if (getWidth() > 0 && getHeight() > 0) {
      rebuildLayout();
    }
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;

    if (getWidth() > 0 && getHeight() > 0) {
      rebuildLayout();
      invalidate();
    }
  }

  public void setOnDrawFrameListener(OnDrawFrameListener drawFrameListener) {
    this.drawFrameListener = drawFrameListener;
  }

  public void setOnPlayStateChangeListener(OnPlayStateChangeListener playStateListener) {
    this.playStateListener = playStateListener;
  };

  public void setOnShareClickListener(OnClickListener shareClickListener) {
    this.shareClickListener = shareClickListener;
  }

  public void setPauseEnabled(boolean pauseEnabled) {
    this.pauseEnabled = pauseEnabled;
    invalidate();
  }

  public void setScript(TimelineBuilder script) {
    // Before layout only the script is stored, and rebuildLayout creates the renderer; after
    // layout a new renderer is made at the current frame size.
    this.script = script;

    if (getWidth() > 0 && getHeight() > 0) {
      frameExtractor = new TimelineFrameRenderer(getContext(), (int) frameRect.width(), (int) frameRect.height(),
          script, TimelineFrameRenderer.RenderQuality.LOW_AND_FAST);
      frameExtractor.setClearColor(frameBackgroundColor);
      invalidate();
    }
  }

  public void setShowButtonsAtEnd(boolean showButtonsAtEnd) {
    this.showButtonsAtEnd = showButtonsAtEnd;
  }

  public void setShowTimeLine(boolean showTimeLine) {
    this.showTimeLine = showTimeLine;
  }

  public void startPlayback(int countdownMs) {
    // countdownMs delays the start, with onDraw holding the first frame until then; the pause,
    // fade and end state are reset and the renderer is rewound.
    startTime = System.currentTimeMillis() + countdownMs;
    pauseTime = 0;
    resumeTime = 0;
    startNotified = false;
    ended = false;

    if (frameExtractor != null) {
      frameExtractor.reset();
    }

    invalidate();

    setKeepScreenOn(true);
  }

  // Make the rect to use to draw the player. Usually it matches the actual area
  // we can draw on, but for preserving aspect ratio it might be smaller
  public void updateFrameRect() {
    final int width = getWidth();
    final int height = getHeight();

    int newWidth = width;
    int newHeight = height;
    float frameWidthToHeightRatio = this.frameWidthToHeightRatio;

    // Keeps the largest rect with the set ratio: a 1000x800 view at ratio 1.0 gives 800x800, with
    // left 100 when centered horizontally.
    if (height > width / frameWidthToHeightRatio) {
      newHeight = (int) (width / frameWidthToHeightRatio);
    } else if (width > height * frameWidthToHeightRatio) {
      newWidth = (int) (height * frameWidthToHeightRatio);
    }

    // Any horizontal gravity other than center pins the frame to the left edge, and any vertical
    // gravity other than center pins it to the top.
    if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
      frameRect.left = (getWidth() - newWidth) / 2;
    } else {
      frameRect.left = 0;
    }

    frameRect.right = frameRect.left + newWidth;

    if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
      frameRect.top = (getHeight() - newHeight) / 2;
    } else {
      frameRect.top = 0;
    }

    frameRect.bottom = frameRect.top + newHeight;
  }
}
