/*
 * Builds a video player view: a frame sized to the movie's aspect ratio holding a GL video
 * surface, a seek bar at the bottom and a centered row of play and share buttons. Every
 * constructor creates all inner views at once, so setters that touch them work right after
 * construction. Touch, seek-bar and video callbacks lead into pause handling, which fades in the
 * controls, marks the seek bar paused and notifies listeners. setVisibleBottomForActionControls
 * slides the seek bar and controls up with margin animations so they stay above a given window
 * bottom.
 */
package com.ixneren.common.android.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.geometry.Interpolation;

/**
 * Acts as its own seek-bar and video-surface listener; createInnerViews wires each inner view to
 * this instance.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GlMoviePlayerView extends FrameLayout
  implements VideoSeekBar.SeekListener, VideoSurfaceView.CompletionListener, VideoSurfaceView.ReadyListener, VideoSurfaceView.FrameListener {

  /**
   * Notified whenever playback stops, whether from a touch pause or from either end callback.
   */
  public interface MovieStateListener {
    void onMovieStateChanged(GlMoviePlayerView glMoviePlayerView);
  }

  /**
   * Called at the end of onCompleted, after the stop handling.
   */
  public interface PlayErrorListener {
    void onPlayError();
  }

  /**
   * Called at the end of onFrame, after the stop handling.
   */
  public interface PlayEndListener {
    void onPlayEnd();
  }

  /**
   * Receives play and share clicks and each touch-down on the view.
   */
  public interface PlayerActionListener {
    void onPlay(GlMoviePlayerView player);
    void onShare(GlMoviePlayerView player);
    void onPlayerTouch(GlMoviePlayerView player);
  }

  /**
   * Called after each seek-bar progress change has been passed to the video.
   */
  public interface SeekListener {
    void onSeekComplete();
  }

  public enum ScaleType {
    FIT_CENTER, CENTER_CROP
  }

  public enum TimeLineMode {
    NONE, THIN_LINE, SLIDER_ON_PAUSE
  }

  /**
   * Shared by both slide animations started in setVisibleBottomForActionControls.
   */
  public static final Interpolator interpolator = new android.support.v4.view.b.b_2();

  /**
   * Width divided by height, used by FIT_CENTER sizing; with 2.0 a 1000-wide view wants a 500-high
   * frame.
   */
  private float movieAspectRatio = 1f;

  /**
   * Gravity flags for the movie frame; 17 equals Gravity.CENTER.
   */
  private int movieGravity = 17;

  private ScaleType scaleType = ScaleType.FIT_CENTER;

  /**
   * When true, both end callbacks show the controls and paused state before the stop handling.
   */
  private boolean showControlsOnMovieEnd = true;

  /**
   * When true, each touch-down pauses playback through togglePlayPause.
   */
  private boolean pauseOnTouch = true;

  /**
   * Package-visible so LayoutRequestRunnable can request its layout.
   */
  FrameLayout movieFrame;

  private VideoSurfaceView movieView;

  /**
   * Package-visible for TimelineSlideAnimation, which moves its bottom margin.
   */
  VideoSeekBar timeLine;

  /**
   * Package-visible for ControlsSlideAnimation, which moves its bottom margin.
   */
  LinearLayout controlsLayout;

  private PlayShareButton playButton;

  private PlayShareButton shareButton;

  private MovieStateListener movieStateListener;

  private PlayerActionListener playerActionListener;

  private PlayEndListener playEndListener;

  private PlayErrorListener playErrorListener;

  private SeekListener seekListener;

  public GlMoviePlayerView(Context context) {
    super(context);
    initialize(context);
  }

  public GlMoviePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public GlMoviePlayerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  private FrameLayout.LayoutParams getMovieFrameLayoutParams() {
    return (FrameLayout.LayoutParams) movieFrame.getLayoutParams();
  }

  /**
   * The controls fade in over 200 ms only if at least one button is visible; the seek bar is
   * marked paused either way.
   */
  private void showControlsAndPause() {
    if (areControlsVisible()) {
      controlsLayout.setVisibility(View.VISIBLE);
      AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
      anim.setDuration(200);
      controlsLayout.startAnimation(anim);
    }
    timeLine.setMovieState(VideoSeekBar.PlaybackState.PAUSED);
  }

  /**
   * Lets the screen turn off again, then tells the state listener if one is set.
   */
  private void onMovieStopped() {
    setKeepScreenOn(false);
    if (movieStateListener != null) {
      movieStateListener.onMovieStateChanged(this);
    }
  }

  /**
   * True when at least one button is visible; the layout's own visibility is not considered.
   */
  private boolean areControlsVisible() {
    return playButton.getVisibility() == View.VISIBLE || shareButton.getVisibility() == View.VISIBLE;
  }

  final void onPlayButtonClicked() {
    if (playerActionListener != null) {
      playerActionListener.onPlay(this);
    }
  }

  final void onShareButtonClicked() {
    if (playerActionListener != null) {
      playerActionListener.onShare(this);
    }
  }

  /**
   * Skipped until the view has a size; onSizeChanged calls it again once it does.
   */
  private void layoutMovieFrame() {
    int w = getWidth(), h = getHeight();
    if (w == 0 || h == 0) {
      return;
    }

    FrameLayout.LayoutParams movieFrameLp = getMovieFrameLayoutParams();

    if (scaleType == ScaleType.CENTER_CROP) {
      movieFrameLp.width = w;
      movieFrameLp.height = h;
    } else {
      // Fits the frame inside the view: w=1000, h=800, ratio 2.0 gives height 500, which fits, so
      // the frame is 1000x500; ratio 1.0 gives 1000, too tall, so the frame becomes 800x800.
      int horizontalToVerticalH = (int) (w / movieAspectRatio);
      if (h >= horizontalToVerticalH) {
        movieFrameLp.width = w;
        movieFrameLp.height = horizontalToVerticalH;
      } else {
        movieFrameLp.height = h;
        movieFrameLp.width = (int) (h * movieAspectRatio);
      }
    }

    // Request the movie frame layout later instead of within the current layout pass.
    new Handler().post(new LayoutRequestRunnable(this));

    // Controls height is half the frame height capped at 96 dp: a 500 px frame where 96 dp is 288
    // px gets 250 px; it takes effect when movieFrame is next laid out, such as by the posted
    // request.
    int controlsMextHeight = movieFrameLp.height / 2;
    int maxHeight = (int)DensityUtils.dpToPx(getContext(), 96);
    controlsMextHeight = Math.min(controlsMextHeight, maxHeight);

    FrameLayout.LayoutParams blcLp = (FrameLayout.LayoutParams) controlsLayout.getLayoutParams();
    blcLp.height = controlsMextHeight;
  }

  /**
   * Called once from every constructor; a second call throws because movieFrame is already set.
   * Children added later draw on top, so the video is lowest, then the seek bar, then the
   * controls.
   */
  void createInnerViews() {
    if (movieFrame != null) {
      throw new IllegalStateException("Inner views already created");
    }

    Context context = getContext();
    movieFrame = new FrameLayout(context);
    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    flp.gravity = movieGravity;
    addView(movieFrame, flp);

    movieView = new VideoSurfaceView(context);
    FrameLayout.LayoutParams mvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    movieFrame.addView(movieView, mvLp);
    movieView.setCompletionListener(this);
    movieView.setReadyListener(this);
    movieView.setFrameListener(this);

    timeLine = new VideoSeekBar(getContext());
    // The seek bar starts in playing state; setStartInPlayMode can change it.
    timeLine.setMovieState(VideoSeekBar.PlaybackState.PLAYING);
    FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                (int) DensityUtils.dpToPx(context, 48));
    slp.gravity = Gravity.BOTTOM;
    movieFrame.addView(timeLine, slp);
    timeLine.setOnSeekBarChangeListener(this);

    controlsLayout = new LinearLayout(getContext());
    // Hidden until a pause or a movie end shows it.
    controlsLayout.setVisibility(View.GONE);
    controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
    // This 96 dp height is replaced by layoutMovieFrame once the view has a size.
    FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) DensityUtils.dpToPx(context, 96));
    clp.gravity = Gravity.CENTER;
    movieFrame.addView(controlsLayout, clp);

    playButton = new PlayShareButton(context, PlayShareButton.ButtonAction.PLAY);
    controlsLayout.addView(playButton);
    playButton.setOnClickListener(new PlayButtonClickListener(this));

    shareButton = new PlayShareButton(context, PlayShareButton.ButtonAction.SHARE);
    controlsLayout.addView(shareButton);
    shareButton.setOnClickListener(new ShareButtonClickListener(this));
  }

  boolean isMovieReady() {
    return movieView.isReady();
  }

  public int getCurrentTime() {
    return movieView.getTextureId();
  }

  public float getCurrentTimeFactor() {
    return movieView.getProgress();
  }

  /**
   * Window y of the video view's bottom edge: its top location plus its height.
   */
  public int getFrameBottomInWindow() {
    int[] location = new int[2];
    movieView.getLocationInWindow(location);
    return location[1] + movieView.getHeight();
  }

  public int getFrameWidth() {
    return movieView.getWidth();
  }

  public float getProgress() {
    return timeLine.getProgress();
  }

  /**
   * Only pauses: stops the video, shows the controls and notifies listeners; does nothing while
   * the video is loading.
   */
  protected void togglePlayPause() {
    if (movieView.isLoading()) {
      return;
    }
    movieView.pauseVideo();
    showControlsAndPause();
    onMovieStopped();
  }

  @Override
  protected void onSizeChanged(int w, int h, int ow, int oh) {
    super.onSizeChanged(w, h, ow, oh);

    if (movieFrame != null) {
      layoutMovieFrame();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touch-down acts here; every event, the down included, still goes to the default
    // handling.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (pauseOnTouch) {
        togglePlayPause();
      }
      if (playerActionListener != null) {
        playerActionListener.onPlayerTouch(this);
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * An equal value returns early; a change resets both slide margins to zero before resizing, so
   * the next bottom adjustment starts from zero.
   */
  public void setMovieAspectRatio(float aspectRatio) {
    if (aspectRatio == movieAspectRatio) {
      return;
    }

    movieAspectRatio = aspectRatio;

    if (movieView != null) {
      // reset latest slideTimeline state
      ((FrameLayout.LayoutParams) timeLine.getLayoutParams()).bottomMargin = 0;
      ((FrameLayout.LayoutParams) controlsLayout.getLayoutParams()).bottomMargin = 0;

      layoutMovieFrame();
    }
  }

  public void setMovieGravity(int gravity) {
    this.movieGravity = gravity;
    if (movieFrame != null) {
      getMovieFrameLayoutParams().gravity = gravity;
      movieFrame.requestLayout();
    }
  }

  /**
   * An unchanged type returns early; otherwise the frame is resized at once.
   */
  public void setMovieScaleType(ScaleType scaleType) {
    if (scaleType == this.scaleType) {
      return;
    }

    this.scaleType = scaleType;
    if (movieView != null) {
      layoutMovieFrame();
    }
  }

  protected void setOnMovieStateChangeListener(MovieStateListener movieStateListener) {
    this.movieStateListener = movieStateListener;
  }

  protected void setOnPlayEndListener(PlayEndListener movieStateListener) {
    this.playEndListener = movieStateListener;
  }

  protected void setOnPlayErrorListener(PlayErrorListener playErrorListener) {
    this.playErrorListener = playErrorListener;
  }

  protected void setOnPlayerActionListener(PlayerActionListener playerActionListener) {
    this.playerActionListener = playerActionListener;
  }

  public void setOnSeekListener(SeekListener seekListener) {
    this.seekListener = seekListener;
  }

  public void setPauseOnTouch(boolean pauseOnTouch) {
    this.pauseOnTouch = pauseOnTouch;
  }

  public void setShowControlsOnMovieEnd(boolean showControlsOnMovieEnd) {
    this.showControlsOnMovieEnd = showControlsOnMovieEnd;
  }

  /**
   * Hiding both buttons, or a movie that is not ready, makes the controls layout INVISIBLE.
   */
  public void setShowPlayButton(boolean showPlayButton) {
    playButton.setVisibility(showPlayButton?View.VISIBLE:View.GONE);
    controlsLayout.setVisibility((isMovieReady() && areControlsVisible())?View.VISIBLE:View.INVISIBLE);
  }

  public void setShowShareButton(boolean showShareButton) {
    shareButton.setVisibility(showShareButton?View.VISIBLE:View.GONE);
    controlsLayout.setVisibility((isMovieReady() && areControlsVisible())?View.VISIBLE:View.INVISIBLE);
  }

  /**
   * NONE hides the bar but keeps its space; other modes show it, and only SLIDER_ON_PAUSE turns on
   * the pause slider.
   */
  public void setShowTimeLine(TimeLineMode mode) {
    if (mode == TimeLineMode.NONE) {
      timeLine.setVisibility(INVISIBLE);
    } else {
      timeLine.setVisibility(VISIBLE);
      timeLine.setShowSliderOnPause(mode == TimeLineMode.SLIDER_ON_PAUSE);
    }
  }

  public void setStartInPlayMode(boolean startOnPlay) {
    if (startOnPlay) {
      timeLine.setMovieState(VideoSeekBar.PlaybackState.PLAYING);
    } else {
      timeLine.setMovieState(VideoSeekBar.PlaybackState.PAUSED);
    }
  }

  /**
   *  Sets the visible bottom (in window coordinates) so that play/pause/share controls and the timebar controls are never under the bottom action controls
   *  at that bottom.
   */
  public void setVisibleBottomForActionControls(int bottomInWindow) {
    // Does nothing before the view has a width or while it is not VISIBLE.
    if (getWidth() == 0 || getVisibility() != View.VISIBLE) {
      return;
    }

    FrameLayout.LayoutParams tlLp = (FrameLayout.LayoutParams)timeLine.getLayoutParams();
    FrameLayout.LayoutParams clLp = (FrameLayout.LayoutParams)controlsLayout.getLayoutParams();

    int currTlBottom = tlLp.bottomMargin;
    int currClBottom = clLp.bottomMargin;

    int idealTlBottom = 0;
    int idealClBottom = 0;
    // -1 means no limit: both margins target zero and the video view gets no new height.
    if (bottomInWindow != -1) {
      int[] frameLocation = new int[2];
      movieFrame.getLocationInWindow(frameLocation);

      int frameBottomInWindow = frameLocation[1] + movieFrame.getHeight();
      // Example: frame bottom at 1800 and bottomInWindow 1500 give a seek-bar margin of 300 and a
      // controls margin of 150.
      idealTlBottom = frameBottomInWindow - bottomInWindow;
      idealClBottom = idealTlBottom / 2;
    }

    // A negative ideal margin becomes zero; the upper limits keep the bar inside the frame and the
    // centered controls from rising past its top.
    int newTlBottom = Interpolation.clampInt(idealTlBottom, 0, movieFrame.getHeight() - timeLine.getHeight());
    int newClBottom = Interpolation.clampInt(idealClBottom, 0, (movieFrame.getHeight() - controlsLayout.getHeight()) / 2);

    int deltaTlBottom = newTlBottom - tlLp.bottomMargin;
    int deltaClBottom = newClBottom - clLp.bottomMargin;

    // Visible views slide over 250 ms from their current margin; hidden ones jump straight to the
    // new margin.
    if (deltaTlBottom != 0) {
      if (timeLine.getVisibility() == View.VISIBLE) {
        Animation anim = new TimelineSlideAnimation(this, tlLp, currTlBottom, deltaTlBottom);
        anim.setDuration(250);
        anim.setInterpolator(interpolator);
        timeLine.startAnimation(anim);

      } else {
        tlLp.bottomMargin = currTlBottom + deltaTlBottom;
        timeLine.setLayoutParams(tlLp);
      }
    }

    if (deltaClBottom != 0) {
      if (controlsLayout.getVisibility() == View.VISIBLE) {
        Animation anim = new ControlsSlideAnimation(this, clLp, currClBottom, deltaClBottom);
        anim.setDuration(250);
        anim.setInterpolator(interpolator);
        controlsLayout.startAnimation(anim);

      } else {
        clLp.bottomMargin = currClBottom + deltaClBottom;
        controlsLayout.setLayoutParams(clLp);
      }
    }

    // Limit the movie view's visible height to the given bottom.
    int maxHeight = movieView.getHeight();
    // The height from the video view's top down to the given bottom, never more than its own
    // height, is passed to the video view.
    if (bottomInWindow != -1) {
      int[] movieViewLocation = new int[2];
      movieView.getLocationInWindow(movieViewLocation);
      maxHeight = Math.min(maxHeight, bottomInWindow - movieViewLocation[1]);
      movieView.setTextureId(maxHeight);
    }
  }

  private void initialize(Context context) {
    createInnerViews();
  }

  /**
   * Syncs the seek bar to the video's progress, unless the video is still loading.
   */
  @Override
  public void onReady() {
    if (!movieView.isLoading()) {
      timeLine.setProgress(movieView.getProgress());
    }
  }

  /**
   * Same stop handling as onFrame, but ends by calling the error listener.
   */
  @Override
  public void onCompleted() {
    if (showControlsOnMovieEnd) {
      showControlsAndPause();
    }
    onMovieStopped();
    if (playErrorListener != null) {
      playErrorListener.onPlayError();
    }
  }

  /**
   * Restores the controls hidden when a drag started, only if the video is ready and a button is
   * visible.
   */
  @Override
  public void onStopTracking() {
    if (isMovieReady() && areControlsVisible()) {
      controlsLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStartTracking() {
    controlsLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * Each seek-bar progress change is sent to the video before the seek listener is told.
   */
  @Override
  public void onProgressChanged(float progress) {
    movieView.setProgress(progress);
    if (seekListener != null) {
      seekListener.onSeekComplete();
    }
  }

  /**
   * Same stop handling as onCompleted, but ends by calling the play-end listener.
   */
  @Override
  public void onFrame() {
    if (showControlsOnMovieEnd) {
      showControlsAndPause();
    }
    onMovieStopped();
    if (playEndListener != null) {
      playEndListener.onPlayEnd();
    }
  }
}
