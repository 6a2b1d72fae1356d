/*
 * Plays a looping promotional animation for another app and hands the user off to its store page.
 * onCreate wires the views and reads an optional "source" intent extra, which tags both the
 * analytics event in onStart and the store link in openAppPage. buildScript chains seven scene
 * builders on one TimelineBuilder, each adding its layers from a given start time and returning
 * its own length, and hands the result to the MoviePlayerView. Two player callbacks drive the
 * rest: onDrawFrame lights up the download button during a time window set by the arrow scene, and
 * onCompleted replays the script so it loops.
 */
package com.ixneren.photosuite.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.TriangleInterpolator;
import com.ixneren.common.android.video.BackgroundTextImage;
import com.ixneren.common.android.video.MoviePlayerView;
import com.ixneren.common.android.video.TimedEffect;
import com.ixneren.common.android.video.TimelineBuilder;

/**
 * Acts as its own player listener for both play-state and per-frame callbacks; only onCompleted
 * and onDrawFrame do any work.
 */
public class FaceChanger2PromoActivity extends Activity implements MoviePlayerView.OnPlayStateChangeListener, MoviePlayerView.OnDrawFrameListener {
  
  /**
   * Its package name drives both the installed check in onResume and the store page opened by
   * openAppPage.
   */
  public static final IxnerenAppInfo appInfo = IxnerenAppInfo.FACE_CHANGER2;
  
  /**
   * Shared, stateless interpolators reused by several scenes.
   */
  public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
  public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
  
  /**
   * Defaults to PHOTOSUITE_DRAWER in onCreate unless the intent carries a "source" extra; onStart
   * reads it, so it must be set before the activity starts.
   */
  private AppSource source;

  MoviePlayerView moviePlayer;
  /**
   * Frame-time window in ms, written by addArrowScene and read by onDrawFrame; before a script is
   * built both are 0, so the range [0, 0) matches no frame.
   */
  private int highlightStart;
  private int highlightEnd;
  private View downloadButton;
  /**
   * Last highlight state applied to the button, so the background is only reset when the state
   * flips rather than on every frame.
   */
  private boolean highlighted = false;
  
  /**
   * Five bar colours; the scene maths in addIntroScene and addArrowScene (the divisor 6, the
   * delays of 100 ms steps) is written for exactly five entries.
   */
  private static final int[] tints = new int[]{0xff5e6db5, 0xff23a1cd, 0xff9bbe6b, 0xfffcb91b, 0xfff07e4c};
  private Bitmap grayBitmap;
  /**
   * Null until the first buildScript call, which fills it together with grayBitmap.
   */
  private Bitmap[] tintBitmaps = null;
  
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(LayoutIds.photosuite_activity_face_changer_2_promo);
    
    findViewById(ViewIds.cancel).setOnClickListener(new FaceChanger2FinishListener(this));
    
    // The extra is only read when present, so a missing extra keeps the drawer default.
    source = AppSource.PHOTOSUITE_DRAWER;
    if (getIntent() != null && getIntent().hasExtra("source")) {
      source = AppSource.fromFullName(getIntent().getStringExtra("source"));
    }
    
    downloadButton = findViewById(ViewIds.download);
    downloadButton.setOnClickListener(new FaceChanger2DownloadListener(this));
    
    moviePlayer = (MoviePlayerView)findViewById(ViewIds.movie_player);
    // A zero colour is fully transparent, letting the layout behind the player show through.
    moviePlayer.setBackgroundColor(0);
    moviePlayer.setOnPlayStateChangeListener(this);
    moviePlayer.setOnDrawFrameListener(this);
    moviePlayer.setPauseEnabled(false);
    moviePlayer.setShowTimeLine(false);
    moviePlayer.getViewTreeObserver().addOnGlobalLayoutListener(new FaceChanger2LayoutListener(this));
  }

  @Override
  protected void onPause() {
    super.onPause();
    moviePlayer.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    
    // If the promoted app is already installed the promo has done its job, so the activity reports
    // RESULT_OK and closes; the return skips restarting the movie.
    if (AppUtils.isAppInstalled(this, appInfo.getPackageName())) {
      setResult(Activity.RESULT_OK);
      finish();
      return;
    }
    
    // Pausing first, then replaying, runs each time the screen comes back, after the pause made in
    // onPause.
    moviePlayer.pause();
    moviePlayer.replay();
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Session start and end are paired with onStop, and the source event is logged once per start.
    AnalyticsFactory.getAnalytics().startSession(this);
    AnalyticsFactory.getAnalytics().trackEvent("FaceChanger2PromoScreen_Source", new String[]{source.getFullName()});
  }

  @Override
  protected void onStop() {
    super.onStop();
    AnalyticsFactory.getAnalytics().endSession(this);
  }

  /**
   * Builds the whole movie script; the scene order fixes the timeline: intro 0, rotate 2400,
   * fat/et 3700, ear 7300, photo 9900, helmet 13900, arrow 19400, for a total of 23400 ms.
   */
  final void buildScript() {
    // The solid-colour bitmaps are made once and reused if the script is rebuilt; each is 48x48
    // and scaled to fill by the layers.
    if (tintBitmaps == null) {
      grayBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
      grayBitmap.eraseColor(0xffa052ab);
      
      tintBitmaps = new Bitmap[tints.length];
      for (int i = 0; i< tintBitmaps.length; i++) {
        tintBitmaps[i] = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        tintBitmaps[i].eraseColor(tints[i]);
      }
    }
    
    TimelineBuilder tlb = new TimelineBuilder();
    
    // Each scene method returns its own length, so adding it moves startTime to where the next
    // scene begins.
    int startTime = 0;
    
    startTime+=addIntroScene(tlb, startTime);
    startTime+=addRotateScene(tlb, startTime);
    startTime+=addFatEtScene(tlb, startTime);
    startTime+=addEarScene(tlb, startTime);
    startTime+=addPhotoScene(tlb, startTime);
    startTime+=addHelmetScene(tlb, startTime);
    startTime+=addArrowScene(tlb, startTime);
          
    moviePlayer.setScript(tlb);
  }

  /**
   * Closing scene: app icon, name and a "free" tag settle in, an arrow points at the download
   * button and bounces, and the bars slide back up to rebuild the intro's opening frame.
   */
  private int addArrowScene(TimelineBuilder tlb, int arrowScene) {
    int duration = 4000;
    
    // icon
    int nameIn = arrowScene;
    // nameLater ends the 1200 ms fade-in; nameEnd, 3500 ms in, anchors the closing bar animation.
    int nameLater = nameIn + 1200;
    int nameEnd = arrowScene + duration - 500;
    
    TimedEffect icon = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_icon, nameIn, nameLater - nameIn);
    icon.setScaleRange(0.1f, 0.3f);
    icon.setAlphaRange(0f, 1f);
    icon.setTranslation(0.5f, 0.35f);
    
    // Each element is split into an animated layer and a hold layer that runs to the scene's end
    // at arrowScene + 4000.
    icon = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_icon, nameLater, arrowScene + duration - nameLater);
    icon.setScale(0.3f);
    icon.setTranslation(0.5f, 0.35f);
    
    // name
    String name = getResources().getString(StringIds.fc2_name);
    BackgroundTextImage nameTextEffect = new BackgroundTextImage(name, 1.0f, 0.12f);
    nameTextEffect.setTextSizeRatio(0.07f);
    nameTextEffect.setBackgroundColor(0);
    
    TimedEffect bname = tlb.addSourceLayer(nameTextEffect, nameIn, nameLater - nameIn);
    bname.setScale(1f);
    bname.setTranslation(0.5f, 0.55f);
    bname.setAlphaRange(0f, 1f);
    bname = tlb.addSourceLayer(nameTextEffect, nameLater, arrowScene + duration - nameLater);
    bname.setScale(1f);
    bname.setTranslation(0.5f, 0.55f);
    
    // free
    String free = getResources().getString(StringIds.free);
    // The tag uses the first bar colour as its background and slides in from x = 1.5, off the
    // right edge, to the centre.
    BackgroundTextImage freeTextEffect = new BackgroundTextImage(free, 0.4f, 0.12f);
    freeTextEffect.setTextSizeRatio(0.1f);
    freeTextEffect.setBackgroundColor(FaceChanger2PromoActivity.tints[0]);
    
    bname = tlb.addSourceLayer(freeTextEffect, nameIn, nameLater - nameIn);
    bname.setScale(0.4f);
    bname.setTranslationRange(1.5f, 0.7f, 0.5f, 0.7f, new DecelerateInterpolator());
    
    bname = tlb.addSourceLayer(freeTextEffect, nameLater, arrowScene + duration - nameLater);
    bname.setScale(0.4f);
    bname.setTranslation(0.5f, 0.7f);
    
    // arrow
    int animationTime = (int)(0.6f * 3500);
    
    TimedEffect arrow = tlb.addSolidLayer(DrawableIds.photosuite_promo_arrow, arrowScene, animationTime);
    arrow.setScale(0.15f);
    arrow.setTranslation(0.7f, 0.88f);
    arrow.setAlphaRange(0f, 1f);
    
    int bounce = arrowScene + animationTime;
    int bounceDuration = 500;
    
    // With the arrow scene at 19400, bounce is 21500, so the button is highlighted from 21000 to
    // 22000 ms, starting half a second before the bounce.
    highlightStart = bounce - 500;
    highlightEnd = highlightStart + bounceDuration + 500;
    
    arrow = tlb.addSolidLayer(DrawableIds.photosuite_promo_arrow, bounce, bounceDuration);
    arrow.setScale(0.15f);
    // One interpolator instance drives both translation and rotation, keeping the nudge and the
    // tilt in step.
    TriangleInterpolator tri = new TriangleInterpolator(3);
    arrow.setTranslationRange(0.7f, 0.88f, 0.74f, 0.92f, tri);
    arrow.setRotationRange(0f, 20f, tri);
    
    
    // Runs 4000 - 2100 - 500 = 1400 ms from arrowScene + 2600, ending exactly at the scene end.
    arrow = tlb.addSolidLayer(DrawableIds.photosuite_promo_arrow, bounce + bounceDuration, duration - animationTime - bounceDuration);
    arrow.setScale(0.15f);
    arrow.setTranslation(0.7f, 0.88f);
    
    // bubble tints
    TimedEffect ef = tlb.addBitmapLayer(grayBitmap, nameEnd - 600, 1100);
    ef.setScale(1f);
    ef.setTranslationRange(0.5f, 1.5f, 0.5f, 0.5f, accelerateInterpolator);
    int delay = 600;
    // delay goes 500, 400, ... 100, so bar i starts later but always ends at nameEnd + 500, the
    // scene end; e.g. bar 0 rises from y 1.6867 to 0.6667. Every bar ends where addIntroScene
    // places it at time 0, so the loop restart is seamless.
    for (int i = 0; i< tints.length; i++) {
      delay-=100;
      ef = tlb.addBitmapLayer(tintBitmaps[i], nameEnd - delay, 500 + delay);
      int yy = 1+i;
      float y = 0.5f + (yy)/6f;
      ef.setScale(1f);
      ef.setTranslationRange(0.5f, y + (6 - i)/6f + 0.02f, 0.5f, y, accelerateInterpolator);
    }
    
    return duration;
  }

  final void openAppPage() {
    AppUtils.openStorePage(this, source, appInfo.getPackageName());
  }
  
  @Override
  public void onDrawFrame(MoviePlayerView player, int frameTimeMs) {
    // Half-open range: a frame at exactly highlightEnd is no longer highlighted.
    boolean highlight = frameTimeMs >= highlightStart && frameTimeMs < highlightEnd;
    if (highlight != highlighted) {
      highlighted = highlight;
      downloadButton.setBackgroundResource(highlight ? DrawableIds.photosuite_background_promo_button_hilighted : DrawableIds.photosuite_background_promo_button);
    }
  }
  
  @Override
  public void onCompleted(MoviePlayerView player) {
    // Restarting on completion is what makes the promo loop.
    moviePlayer.replay();
  }
  
  /**
   * Required by the listener interface; these play-state events need no handling here.
   */
  @Override
  public void onResumed(MoviePlayerView player) {
  }

  @Override
  public void onStarted(MoviePlayerView player) {
  }
  
  
  @Override
  public void onPaused(MoviePlayerView player, int frameTimeMs) {
  }
  
  @Override
  public void onSeeked(MoviePlayerView player, int frameTimeMs) {
  }
  
  /**
   * Opening 2400 ms: a full backdrop with two text lines that slide off the top, while the five
   * stacked bars drop away one by one.
   */
  private int addIntroScene(TimelineBuilder tlb, int startTime) {
    int splash = 2400;
    int splashIn = 400;
    int textIn = 1400;
    int textOut = 600;
    int baseTime = startTime + splashIn;
    
    // The backdrop holds for 2000 ms and then fades out over the last 400 ms.
    TimedEffect ef = tlb.addBitmapLayer(grayBitmap, startTime, splash - splashIn);
    ef.setScale(1f);
    
    ef = tlb.addBitmapLayer(grayBitmap, startTime + splash - splashIn, splashIn);
    ef.setScale(1f);
    ef.setAlphaRange(1f, 0f);
    
    String name = getResources().getString(StringIds.fc2_name);
    BackgroundTextImage nameEffect = new BackgroundTextImage(name, 1f, 0.12f);
    nameEffect.setTextSizeRatio(0.07f);
    nameEffect.setBackgroundColor(0);
    
    // Both text lines hold from 400 to 1800 ms, then accelerate upward off screen over 600 ms.
    TimedEffect bname = tlb.addSourceLayer(nameEffect, baseTime, textIn);
    bname.setScale(1f);
    bname.setTranslation(0.5f, 0.55f);
    bname = tlb.addSourceLayer(nameEffect, baseTime + textIn, textOut);
    bname.setScale(1f);
    bname.setTranslationRange(0.5f, 0.55f, 0.5f, -0.3f, accelerateInterpolator);
    
    String tryNewApp = getResources().getString(StringIds.try_our_new_app);
    BackgroundTextImage tryEffect = new BackgroundTextImage(tryNewApp, 0.8f, 0.14f);
    tryEffect.setTextSizeRatio(0.07f);
    tryEffect.setBackgroundColor(0);
    
    TimedEffect bTry = tlb.addSourceLayer(tryEffect, baseTime, textIn);
    bTry.setScale(1f);
    bTry.setTranslation(0.5f, 0.25f);
    bTry = tlb.addSourceLayer(tryEffect, baseTime + textIn, textOut);
    bTry.setScale(1f);
    bTry.setTranslationRange(0.5f, 0.25f, 0.5f, -0.55f, accelerateInterpolator);
    
    // Bars start leaving 160 ms into the scene, each after its own extra delay.
    int tintsOut = startTime + 160;
    for (int i = 0; i < tints.length; i++) {
      // Bar 4 gets 100 ms and leaves first at 260 ms; bar 0 gets 500 ms and leaves last at 660 ms.
      int delay = (5 - i) * 100;
      ef = tlb.addBitmapLayer(tintBitmaps[i], startTime, 160 + delay);
      ef.setScale(1f);
      int y = 1+i;
      float yy = 0.5f + (y)/6f;
      ef.setTranslation(0.5f, yy);
      
      ef = tlb.addBitmapLayer(tintBitmaps[i], tintsOut + delay, splashIn);
      ef.setScale(1f);
      // Target y is 0.5 + (1+i)/6 + (6-i)/6 + 0.02 = 1.6867 for every i, so all bars exit to the
      // same point below the view.
      ef.setTranslationRange(0.5f, yy, 0.5f, yy + (6 - i)/6f + 0.02f, accelerateInterpolator);
    }
    return splash;
  }

  /**
   * Scene where two ears fly out of a toolbar item onto the zoomed photo.
   */
  private int addEarScene(TimelineBuilder tlb, int scene) {
    // scene marks the end of the 400 ms zoom; layers that start earlier use scene - photoZoomIn.
    scene += 400;
    int photoZoomIn = 400;
    int etZoomIn = 250;
    // 2600 - 400 - 250 = 1950 ms for the first ear, which starts at scene + 250 and so ends
    // exactly at the scene end.
    int duration = 2600 - photoZoomIn - etZoomIn;
    int earMoveOut = 400;
    
    // images
    TimedEffect ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, scene - photoZoomIn, photoZoomIn);
    ef.setScaleRange(1f, 1.5f);
    ef.setTranslationRange(0.5f, 0.5f, 0.75f, 0.75f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, scene, 2600 - photoZoomIn);
    ef.setScale(1f);
    ef.setTranslation(0.75f, 0.75f);
    
    
    // The face overlay scales and shifts by the same factor of 1.5 as the photo (0.75 to 1.125,
    // 0.375 to 0.5625), so it stays aligned on it.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_et_4a, scene - photoZoomIn, photoZoomIn);
    ef.setScaleRange(0.75f, 1.125f);
    ef.setTranslationRange(0.375f, 0.375f, 0.5625f, 0.5625f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_et_4a, scene, 2600 - photoZoomIn);
    ef.setScale(1.125f);
    ef.setTranslation(0.5625f, 0.5625f);
    
    // ear
    float earZoomIn = 0.2f;
    float earZoomOut = 0.2f;
    // The ear starts at (0.3, 0.9375), the ripple's spot on the toolbar, and grows from 0.15 to
    // 0.2 while flying to its place.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_ear, scene + etZoomIn, duration);
    ef.setScaleRange(earZoomOut * 0.75f, earZoomIn);
    ef.setTranslationRange(0.3f, 0.9375f, 0.835f, 0.45f, decelerateInterpolator);

    // The second, mirrored ear starts 400 ms later and runs 400 ms shorter, so both ears finish
    // together.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_ear, scene + photoZoomIn + etZoomIn, duration - earMoveOut);
    ef.setScaleRange(earZoomOut * 0.75f, earZoomIn);
    ef.setTranslationRange(0.3f, 0.9375f, 0.08f, 0.53f, decelerateInterpolator);
    ef.setRotationRange(0f, -26f);
    ef.setFlipped(true);
    
    // toolbar
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, scene - photoZoomIn, 2600);
    ef.setScale(2.0f);
    ef.setTranslation(1f, 0.9375f);
    
    // Ripple at the toolbar item the ears come from, as the zoom ends.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_promo_ripple, scene, 500);
    ef.setScaleRange(0.07f, 0.24f);
    ef.setAlphaRange(0.8f, 0.3f);
    ef.setTranslation(0.3f, 0.9375f);
    
    return 2600;
  }

  /**
   * Scene that plays the fat-face frames forward and back, then the et frames forward, over a
   * static photo.
   */
  private int addFatEtScene(TimelineBuilder tlb, int startTime) {
    int scene = startTime + 500;
    int duration;
    
    // Background photo and toolbar span the full 3600 ms.
    TimedEffect ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, startTime, 3600);
    ef.setScale(1f);
    ef.setTranslation(0.5f, 0.5f);
    
    int fatAnimTime = 360;
    // The frame list is a palindrome so the effect grows and shrinks back.
    int fatIds[] = new int[]{
        DrawableIds.photosuite_fc2_fat_1a,
        DrawableIds.photosuite_fc2_fat_2a,
        DrawableIds.photosuite_fc2_fat_3a,
        DrawableIds.photosuite_fc2_fat_4a,
        DrawableIds.photosuite_fc2_fat_4a,
        DrawableIds.photosuite_fc2_fat_3a,
        DrawableIds.photosuite_fc2_fat_2a,
        DrawableIds.photosuite_fc2_fat_1a};
                
    for (int i = 0; i < fatIds.length; i++) {
      boolean isLast = (i == fatIds.length - 1);
      
      // Frames start 180 ms apart but last 360 ms, so each overlaps the next by half; the last
      // lasts 180 ms.
      ef = tlb.addSolidLayer(fatIds[i], scene, isLast ? fatAnimTime/2 : fatAnimTime);
      ef.setScale(0.75f);
      ef.setTranslation(0.375f, 0.375f);
      // Non-last frames ramp alpha 0 to 2 over 360 ms and the last 0 to 1 over 180 ms, the same
      // rate per ms.
      ef.setAlphaRange(0, isLast ? 1 : 2);

      scene += fatAnimTime/2;
    }
    
    // After eight frames scene is startTime + 1940; this extra frame fades the sequence out over
    // 180 ms.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_fat_1a, scene, fatAnimTime/2);
    ef.setScale(0.75f);
    ef.setTranslation(0.375f, 0.375f);
    ef.setAlphaRange(1, 0);
    
    
    
    // Adds 360 ms: the 180 ms fade plus a 180 ms gap before the et frames.
    scene += 2*fatAnimTime/2;
    
    int etAnimTime = 360;
    int etIds[] = new int[]{
        DrawableIds.photosuite_fc2_et_0a,
        DrawableIds.photosuite_fc2_et_1a,
        DrawableIds.photosuite_fc2_et_2a,
        DrawableIds.photosuite_fc2_et_3a,
        DrawableIds.photosuite_fc2_et_4a};
                
    for (int i = 0; i < etIds.length; i++) {
      boolean isLast = (i == etIds.length - 1);
      
      ef = tlb.addSolidLayer(etIds[i], scene, isLast ? etAnimTime/2 : etAnimTime);
      ef.setScale(0.75f);
      ef.setTranslation(0.375f, 0.375f);
      ef.setAlphaRange(0, isLast ? 1 : 2);
      
      scene += etAnimTime/2;
    }
    
    // The et frames end at startTime + 3200, leaving a 400 ms hold of the final frame to fill
    // 3600.
    duration = scene - startTime;
    int etHold = 3600 - duration;
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_et_4a, scene, etHold);
    ef.setScale(0.75f);
    ef.setTranslation(0.375f, 0.375f);
    
    // toolbar
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, startTime, 3600);
    ef.setScale(2.0f);
    ef.setTranslation(1f, 0.9375f);
    
    // Ripple marks the toolbar item at x = 0.1 as the scene starts.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_promo_ripple, startTime, 500);
    ef.setScaleRange(0.07f, 0.24f);
    ef.setAlphaRange(0.8f, 0.3f);
    ef.setTranslation(0.1f, 0.9375f);
    
    return 3600;
  }

  /**
   * 1300 ms scene: the photo flips in from 90 degrees over 800 ms while the toolbar slides up into
   * view.
   */
  private int addRotateScene(TimelineBuilder tlb, int startTime) {
    int duration;
    TimedEffect ef;
    int scene = startTime;
    
    int firstPic = 800;
    int secondPic = 500;
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, scene, firstPic);
    ef.setScale(1f);
    ef.setTranslation(0.5f, 0.5f);
    ef.setFlipRange(90f, 0f);
    
    scene += firstPic;
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, scene, secondPic);
    ef.setScale(1f);
    ef.setTranslation(0.5f, 0.5f);
    
    duration = 1300;

    // The toolbar rises from 500 to 1000 ms, then holds at y = 0.9375 for the last 300 ms.
    scene = startTime + duration - 500 - 300;
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, scene, 500);
    ef.setScale(2.0f);
    ef.setTranslationRange(1f, 1.0625f, 1f, 0.9375f,decelerateInterpolator);    
    
    scene = startTime + duration - 300;
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, scene, 300);
    ef.setScale(2.0f);
    ef.setTranslation(1f, 0.9375f); 
    
    return duration;
  }

  /**
   * Scene where the decorated photo is held, a second photo fades in zoomed, then zooms out to
   * full view.
   */
  private int addPhotoScene(TimelineBuilder tlb, int startTime) {
    int duration;
    TimedEffect ef;
    int scene = startTime;
    
    int photoDecoration = 400;
    int photoSquare = 500;
    int zoomToSmiley = 2000;
    int etDecoration = 500;
        
    // Marks relative to startTime: photosuiteStart at 900, etStart at 2900, etEnd at 3400; the
    // last layer ends at 4000, matching duration.
    int photoStart = scene;
    
    scene+=photoDecoration;

    scene+=photoSquare;
    int photosuiteStart = scene;
    
    scene+=zoomToSmiley;
    int etStart = scene;
    
    scene+=etDecoration;
    int etEnd = scene;

    duration = 4000;
    
    // photos
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img1, startTime, etStart - startTime);
    ef.setScale(1f);
    ef.setTranslation(0.75f, 0.75f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_et_4a, startTime, etStart - startTime);
    ef.setScale(9f/8);
    ef.setTranslation(9f/16, 9f/16);

    // ears
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_ear, startTime, etStart - startTime);
    ef.setScale(0.2f);
    ef.setTranslation(0.835f, 0.45f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_ear, startTime, etStart - startTime);
    ef.setScale(0.2f);
    ef.setTranslation(0.08f, 0.53f);
    ef.setRotation(-26);
    ef.setFlipped(true);
    
    // photosuite
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img3, photosuiteStart, zoomToSmiley);
    ef.setScale(9f/4);
    ef.setTranslation(9f/8, 3f/8);
    ef.setAlphaRange(0, 1f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img3, etStart, etEnd - etStart);
    ef.setScaleRange(9f/4, 1f);
    ef.setTranslationRange(9f/8, 3f/8, 0.5f, 0.5f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img3, etEnd, 600);
    ef.setScale(1f);
    ef.setTranslation(0.5f, 0.5f);
    
    // toolbar
    int toolbarShown = photoStart+400;

    // The toolbar slides left over 400 ms, then holds for 3600 ms to the scene end, with a ripple
    // at x = 0.55.
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, photoStart, toolbarShown - photoStart);
    ef.setScale(2.0f);
    ef.setTranslationRange(1f, 0.9375f, 0.1f, 0.9375f, decelerateInterpolator);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, toolbarShown, 3600);
    ef.setScale(2.0f);
    ef.setTranslation(0.1f, 0.9375f);
    
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_promo_ripple, toolbarShown, 500);
    ef.setScaleRange(0.07f, 0.24f);
    ef.setAlphaRange(0.8f, 0.3f);
    ef.setTranslation(0.55f, 0.9375f);
    
    return duration;
  }

  /**
   * 5500 ms scene: a helmet flies onto the photo with overshoot while the toolbar slides aside and
   * off the bottom.
   */
  private int addHelmetScene(TimelineBuilder tlb, int startTime) {
    int duration;
    TimedEffect ef;
    
    int photoDecoration = 400;
    int initialPause = 500;
     int helmetTime = 1600;
    int postHelmetTime = 3000;
    
    // 400 + 500 + 1600 + 3000 = 5500 ms.
    duration = photoDecoration + initialPause + helmetTime + postHelmetTime;
    
    // photo
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_img3, startTime, duration);
    ef.setScale(1f);
    ef.setTranslation(0.5f, 0.5f);        
    
    int helmetStart = startTime + photoDecoration + initialPause;
    // helmet
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_helmet, helmetStart, helmetTime);
    ef.setScaleRange(0.02f, 0.26f);
    ef.setTranslationRange(1.2f, 0.5f, 0.51f, 0.94f, new OvershootInterpolator());
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_helmet, helmetStart + helmetTime, postHelmetTime);
    ef.setScale(0.26f);
    ef.setTranslation(0.51f, 0.94f);
    
    
    // A new bitmap each build, covering the full frame for the last 3000 ms; its alpha range
    // starts at -1 and reaches 0, its midpoint, 1500 ms in.
    Bitmap blanck = Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565);
    ef = tlb.addBitmapLayer(blanck, helmetStart + helmetTime, postHelmetTime); 
    ef.setScale(1f);
    ef.setAlphaRange(-1f, 1f);
    
    
    // toolbar
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, startTime, 400);
    ef.setScale(2.0f);
    ef.setTranslationRange(0.1f, 0.9375f, 0.8f, 0.9375f, decelerateInterpolator);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, startTime + 400, 500);
    ef.setScale(2.0f);
    ef.setTranslation(0.8f, 0.9375f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_fc2_promo_toolbar, startTime + 400 + 500, 300);
    ef.setScale(2.0f);
    ef.setTranslationRange(0.8f, 0.9375f, 0.8f, 1.3f);
    
    ef = tlb.addSolidLayer(DrawableIds.photosuite_promo_ripple, startTime + 400, 500);
    ef.setScaleRange(0.07f, 0.24f);
    ef.setAlphaRange(0.8f, 0.3f);
    ef.setTranslation(0.28f, 0.9375f);
    
        
    return duration;
  }
  
}
