/*
 * Plays a looping, scripted promo movie for the Face Editor app and sends the user to its store
 * page. onCreate wires up the views and configures the MoviePlayerView. buildScript lays seven
 * build*Segment timelines back to back; each returns its fixed length, so the next one starts
 * where the previous one ends, and the result goes to the player. The title segment also records
 * promoStartMs and promoEndMs, which onDrawFrame compares with the playback time on every frame to
 * swap the download button's background. onCompleted replays the movie, and onResume closes the
 * screen with RESULT_OK once the app's package is installed.
 */
package com.ixneren.photosuite.drawer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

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
import com.ixneren.common.android.video.TimelineBuilder;
import com.ixneren.common.android.video.TimedEffect;

/**
 * Activity that shows a promo for Face Editor.
 */
public class FaceEditorPromoActivity extends Activity implements
        MoviePlayerView.OnPlayStateChangeListener, MoviePlayerView.OnDrawFrameListener {
    /**
     * Fixed target app. Its package name drives both the installed check in onResume and the store
     * page in launchApp.
     */
    private static final IxnerenAppInfo appInfo = IxnerenAppInfo.FACE_EDITOR;
    /**
     * Attribution passed to the store page. It defaults to the drawer and may be replaced by the
     * intent's "source" extra in onCreate.
     */
    private AppSource source;

    private View downloadButton;

    /**
     * Last background state applied to downloadButton, so onDrawFrame calls setBackgroundResource
     * only when the state flips, not on every frame.
     */
    private boolean highlighted = false;

    /**
     * Start of the highlight window in movie milliseconds, set by buildTitleSegment. Until
     * buildScript runs, both bounds are 0, so the test in onDrawFrame cannot be true.
     */
    private int promoStartMs;

    /**
     * The movie player.
     */
    MoviePlayerView moviePlayer;

    /**
     * Exclusive end of the highlight window. With the current segment lengths the window runs from
     * 23600 to 24600 ms.
     */
    private int promoEndMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.photosuite_activity_face_editor_promo);

        findViewById(ViewIds.cancel).setOnClickListener(
                new FaceEditorFinishListener(this));

        // Default attribution, kept when there is no intent or no "source" extra.
        source = AppSource.PHOTOSUITE_DRAWER;

        if (getIntent() != null) {
            if (getIntent().hasExtra("source")) {
                source = AppSource.fromFullName(getIntent().getStringExtra(
                        "source"));
            }
        }

        downloadButton = findViewById(ViewIds.download);
        downloadButton
                .setOnClickListener(new FaceEditorDownloadListener(this));

        moviePlayer = (MoviePlayerView) findViewById(ViewIds.movie_player);
        moviePlayer.setBackgroundColor(Color.TRANSPARENT);
        moviePlayer.setOnPlayStateChangeListener(this);
        moviePlayer.setOnDrawFrameListener(this);
        moviePlayer.setPauseEnabled(false);
        moviePlayer.setShowTimeLine(false);

        moviePlayer.getViewTreeObserver().addOnGlobalLayoutListener(
                new FaceEditorLayoutListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the pause and replay in onResume, so the promo starts over after the user
        // returns.
        moviePlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning after installing the app ends the promo with RESULT_OK. Otherwise the movie is
        // replayed.
        if (AppUtils.isAppInstalled(this, appInfo.getPackageName())) {
            setResult(RESULT_OK);
            finish();
        } else {
            moviePlayer.pause();
            moviePlayer.replay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opens in onStart and closes in onStop, bracketing the time the
        // activity is visible.
        AnalyticsFactory.getAnalytics().startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsFactory.getAnalytics().endSession(this);
    }

    /**
     * Each segment builder adds its layers from startMs and returns its fixed length (2000, 1600,
     * 6000, 7000, 3500 and 2500 ms). The segments therefore start at 0, 2000, 3600, 9600, 16600,
     * 20100 and 22600 ms, and the movie runs 25600 ms including the 3000 ms title. Reordering
     * these calls shifts every later segment and the highlight window computed in
     * buildTitleSegment.
     */
    final void buildScript() {
        TimelineBuilder timelineBuilder = new TimelineBuilder();
        int startMs = 0;

        startMs += buildTextSegment(timelineBuilder, startMs);
        startMs += buildShortSegment(timelineBuilder, startMs);
        startMs += buildHandSegment(timelineBuilder, startMs);
        startMs += buildPressSegment(timelineBuilder, startMs);
        startMs += buildPressSequenceSegment(timelineBuilder, startMs);
        startMs += buildImageSegment(timelineBuilder, startMs);
        buildTitleSegment(timelineBuilder, startMs);

        moviePlayer.setScript(timelineBuilder);
    }

    /**
     * Opens the store page for the Face Editor package, tagged with the source resolved in
     * onCreate.
     */
    final void launchApp() {
        AppUtils.openStorePage(this, source, appInfo.getPackageName());
    }

    @Override
    public void onDrawFrame(MoviePlayerView view, int timeMs) {
        // Highlight the download button while the arrow points at it
        boolean newHighlighted = timeMs >= promoStartMs && timeMs < promoEndMs;
        
        // Only transitions touch the view. For example, at 23600 ms the button switches to the
        // highlighted drawable, and at 24600 ms it switches back.
        if (newHighlighted != highlighted) {
            highlighted = newHighlighted;

            downloadButton
                    .setBackgroundResource(highlighted ? DrawableIds.photosuite_background_promo_button_hilighted
                            : DrawableIds.photosuite_background_promo_button);
        }
    }

    @Override
    public void onCompleted(MoviePlayerView view) {
        // Replaying on completion keeps the promo looping for as long as the screen is open.
        moviePlayer.replay();
    }

    /**
     * This and the following play-state callbacks are required by the listener interface and need
     * no action here.
     */
    @Override
    public void onPaused(MoviePlayerView view, int timeMs) {
    }

    @Override
    public void onResumed(MoviePlayerView view) {
    }

    @Override
    public void onSeeked(MoviePlayerView view, int timeMs) {
    }

    @Override
    public void onStarted(MoviePlayerView view) {
    }

    /**
     * Builds the 7000 ms zoom-and-draw segment. img2 zooms to 1.8x, a hand slides in and traces
     * seven 200 ms strokes, then img3 fades in over it and finally zooms back to 1x. Offsets from
     * startTimeMs: hand at 1800, strokes from 2600 to 4000, img3 fade from 4000 to 4500, then img3
     * layers at 4500, 5800 and 6300, the last running the remaining 700 ms. The return value is
     * the fixed 7000, not the sum of the steps.
     */
    private int buildPressSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;
        TimedEffect img2 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img2, startMs, 600);
        img2.setScaleRange(1f, 1.8f);
        img2.setTranslation(0.5f, 0.5f);
        // Held at 1.8x for the rest of the 7000 ms beneath the img3 layers added later, so img2
        // still shows in the gap between 5300 and 5800 ms.
        img2 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img2, startMs+ 600,
                6400);
        img2.setScale(1.8f);
        img2.setTranslation(0.5f, 0.5f);
        
        // Idle time before the hand appears: 300 + 1000 + 500 places it 1800 ms into the segment.
        startMs += 300;
        
        startMs += 1000;
        startMs += 500;
        TimedEffect hand = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_hand, startMs,
                800);
        hand.setScale(0.15f);
        float cursorX = 0.3f;
        float cursorY = 0.46f;
        // The hand enters from y 1.3 and decelerates to the first stroke point at (0.3, 0.46).
        hand.setTranslationRange(0.5f, 1.3f, cursorX, cursorY, new DecelerateInterpolator());
        hand.setAlpha(0.6f);
        
        // Per-stroke cursor offsets. dx and dy must have the same length because the loop indexes
        // both by dx.length.
        float[] dx = new float[] {0.07f, 0.07f, 0.07f, -0.05f, -0.055f, -0.06f, -0.06f};
        float[] dy = new float[] {-0.008f, -0.01f, -0.014f, 0.06f, 0.03f, -0.01f, -0.05f};
        
        startMs += 800;
        for (int i = 0; i < dx.length; i++) {
            TimedEffect press = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_press, startMs,
                    200);
            // Each press moves from the running cursor to the cursor plus its offset, then the
            // cursor advances, so the strokes chain end to end. After the first stroke the cursor
            // is at (0.37, 0.452).
            press.setTranslationRange(cursorX, cursorY, cursorX + dx[i], cursorY + dy[i]);
            press.setScale(0.15f);
            cursorX += dx[i];
            cursorY += dy[i];

            startMs += 200;
        }
        
        TimedEffect img3 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img3, startMs, 500);
        img3.setScale(1.8f);
        img3.setTranslation(0.5f, 0.5f);
        img3.setAlphaRange(0f, 1f);

        startMs += 500;
        
        img3 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img3, startMs, 800);
        img3.setScale(1.8f);
        img3.setTranslation(0.5f, 0.5f);

        startMs += 800;
        // movieLengthMs must exceed the time used before the last layer (6300 ms here) for
        // remaining to stay positive.
        int movieLengthMs = 7000;
        int repeatCount = 1;
        
        for (int i = 0; i < repeatCount; i++) {
            startMs += 500;
            img3 = timelineBuilder.addSolidLayer(
                    DrawableIds.photosuite_fe_promo_img3, startMs, 800);
            img3.setScale(1.8f);
            img3.setTranslation(0.5f, 0.5f);

            startMs += 500;
        }

        // remaining = 7000 - 6300 = 700 ms, so the final zoom-out ends exactly at the segment
        // boundary.
        int remaining = movieLengthMs - (startMs-startTimeMs);
        img3 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img3, startMs, remaining);

        img3.setScaleRange(1.8f, 1f);
        img3.setTranslation(0.5f, 0.5f);

        TimedEffect promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startTimeMs, 300);
        promoToolbar.setScale(2f);
        // The toolbar slides from x 1 to 0.25 over the first 300 ms, then holds there for the
        // other 6700 ms.
        promoToolbar.setTranslationRange(1f, 0.9375f, 0.25f, 0.9375f);

        promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startTimeMs + 300, 6700);
        promoToolbar.setScale(2f);
        promoToolbar.setTranslation(0.25f, 0.9375f);

        // Ripple from 1000 to 1500 ms at toolbar height and x 0.32, finishing before the hand
        // appears at 1800 ms.
        TimedEffect ripple = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_ripple,
                startTimeMs + 1000, 500);
        ripple.setScaleRange(0.07f, 0.24f);
        ripple.setAlphaRange(0.8f, 0.3f);
        ripple.setTranslation(0.32f, 0.9375f);

        return movieLengthMs;
    }

    /**
     * Builds the 6000 ms segment over img1. The hand enters, makes two short presses with a move
     * between them, then img2 fades in and is layered to fill the rest. Offsets from startTimeMs:
     * hand at 600, first press at 1600, move at 1900, second press at 2300, img2 fade from 2600 to
     * 3100, then img2 layers at 3100, 4400 and 4900, the last lasting 6000 - 4900 = 1100 ms.
     */
    private int buildHandSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;
        TimedEffect img1 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img1, startMs, 6000);
        img1.setScale(1f);
        img1.setTranslation(0.5f, 0.5f);

        startMs += 100;

        startMs += 500;
        TimedEffect hand = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_hand, startMs,
                1000);
        hand.setScale(0.15f);
        float cursorX = 0.48f;
        float cursorY = 0.50f;
        hand.setTranslationRange(0.5f, 1.3f, cursorX, cursorY, new DecelerateInterpolator());
        hand.setAlpha(0.6f);
        
        startMs += 1000;
        TimedEffect press = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_press, startMs, 300);
        press.setTranslationRange(cursorX, cursorY, 0.50f, 0.48f);
        press.setScale(0.15f);
        
        startMs += 300;

        hand = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_hand, startMs, 400);
        hand.setScale(0.15f);
        // The cursor is reset to where the first press ended, (0.50, 0.48), before the hand moves
        // to the second point.
        cursorX = 0.5f;
        cursorY = 0.48f;
        hand.setTranslationRange(cursorX, cursorY, 0.36f, 0.51f);
        hand.setAlpha(0.6f);

        cursorX = 0.36f;
        cursorY = 0.51f;

        startMs += 400;
        press = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_press, startMs, 300);
        // These literals are the cursor (0.36, 0.51) moved by (-0.015, -0.02).
        press.setTranslationRange(cursorX, cursorY, 0.34500003f, 0.48999998f);
        press.setScale(0.15f);

        startMs += 300;

        TimedEffect img2 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img2, startMs, 500);
        img2.setScale(1f);
        img2.setTranslation(0.5f, 0.5f);
        img2.setAlphaRange(0f, 1f);

        startMs += 500;
        
        img2 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img2, startMs,
                800);
        img2.setScale(1f);
        img2.setTranslation(0.5f, 0.5f);

        startMs += 800;
        int movieLengthMs = 6000;
        int repeatCount = 1;
        
        for (int i = 0; i < repeatCount; i++) {
            startMs += 500;
            img2 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img2, startMs,
                    800);
            img2.setScale(1f);
            img2.setTranslation(0.5f, 0.5f);

            startMs += 500;
        }

        int remaining = movieLengthMs - (startMs-startTimeMs);
        img2 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img2, startMs, remaining);
        img2.setScale(1f);
        img2.setTranslation(0.5f, 0.5f);


        TimedEffect promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startTimeMs, 6000);
        promoToolbar.setScale(2f);
        // Holds the toolbar at the x where buildShortSegment left it; buildPressSegment then
        // slides it to 0.25 from there.
        promoToolbar.setTranslation(1f, 0.9375f);

        cursorX = 0.57f;
        cursorY = 0.9375f;

        // Ripple at 100 ms, at toolbar height and x 0.57.
        TimedEffect ripple = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_ripple,
                startTimeMs + 100, 500);
        ripple.setScaleRange(0.07f, 0.24f);
        ripple.setAlphaRange(0.8f, 0.3f);
        ripple.setTranslation(cursorX, cursorY);
        
        // Returns the same 6000 as movieLengthMs. The two must stay equal, or later segments shift
        // relative to this one's layers.
        return 6000;
    }

    /**
     * Builds the 3500 ms segment over img3, with the toolbar held at x 0.25. The hand enters at
     * 700 ms, five 200 ms steps run from 1500 to 2500 ms, and img4 fades in by 3000 ms and holds
     * for the last 500 ms.
     */
    private int buildPressSequenceSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;
        TimedEffect img3 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img3, startMs, 3500);
        
        img3.setScale(1f);
        img3.setTranslation(0.5f, 0.5f);

        startMs += 200;
        
        startMs += 500;
        TimedEffect hand = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_hand, startMs,
                800);
        hand.setScale(0.15f);
        float cursorX = 0.3f;
        float cursorY = 0.42f;
        hand.setTranslationRange(0.5f, 1.3f, cursorX, cursorY, new DecelerateInterpolator());
        hand.setAlpha(0.6f);
        
        //1. translate the cursor
        float[] dx = new float[] {0.03f, 0.033f, 0.07f, 0.035f, 0.04f};
        float[] dy = new float[] {0.005f, -0.013f, -0.02f, 0.007f, -0.01f};
        
        startMs += 800;
        for (int i = 0; i < dx.length; i++) {
            TimedEffect press;
            
            // The third step draws the hand drawable at 0.6 alpha in place of a press mark, still
            // moving along the same path.
            if (i == 2) {
                press = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_hand, startMs,
                        200);
                press.setAlpha(0.6f);
            } else {
                press = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_press, startMs,
                        200);
            }          
            press.setTranslationRange(cursorX, cursorY, cursorX + dx[i], cursorY + dy[i]);
            press.setScale(0.15f);
            cursorX += dx[i];
            cursorY += dy[i];
            
            startMs += 200;
        }

        
        //2. show the supporting image
        TimedEffect img4 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img4, startMs, 500);
        img4.setScale(1f);
        img4.setTranslation(0.5f, 0.5f);
        img4.setAlphaRange(0f, 1f);

        startMs += 500;
        
        int movieLengthMs = 3500;
        // remaining = 3500 - 3000 = 500 ms.
        int remaining = movieLengthMs - (startMs-startTimeMs);
        
        //3. show the final image
        img4 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img4, startMs, remaining);
        img4.setScale(1f);
        img4.setTranslation(0.5f, 0.5f);


        //4. add static UI
        TimedEffect promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startTimeMs, 3500);
        promoToolbar.setScale(2f);
        promoToolbar.setTranslation(0.25f, 0.9375f);

        //5. replicate touch
        TimedEffect ripple = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_ripple,
                startTimeMs + 200, 500);
        ripple.setScaleRange(0.07f, 0.24f);
        ripple.setAlphaRange(0.8f, 0.3f);
        ripple.setTranslation(0.5f, 0.9375f);

        return 3500;
    }

    /**
     * Fades img1 in over 1200 ms and holds it for 400 ms. In that last 400 ms the toolbar rises
     * from y 1 + 1/16 to 1 - 1/16 (1.0625 to 0.9375), the height the later segments use.
     */
    private int buildShortSegment(TimelineBuilder timelineBuilder, int startMs) {
        TimedEffect img1 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img1, startMs, 1200);
        img1.setScale(1f);
        img1.setTranslation(0.5f, 0.5f);
        img1.setAlphaRange(0f, 1f);

        
        img1 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img1, startMs + 1200,
                400);
        img1.setScale(1f);
        img1.setTranslation(0.5f, 0.5f);
        
        TimedEffect promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startMs + 1200, 400);
        promoToolbar.setScale(2f);
        promoToolbar.setTranslationRange(1f, 1 + 1/16f, 1f, 1 - 1/16f, new DecelerateInterpolator());

        
        return 1600;
    }

    /**
     * Builds the 2000 ms opening on black. The app name and tagline appear at 400 ms and hold for
     * 1000 ms. From 1400 ms both accelerate upward off the frame (to y -0.3 and -0.55) over the
     * last 600 ms, so 1400 + 600 gives the returned 2000.
     */
    private int buildTextSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;

        BackgroundTextImage nameTextImage = new BackgroundTextImage(getResources().getString(
                StringIds.fe_name), 1f, 0.12f);
        nameTextImage.setTextSizeRatio(0.07f);
        nameTextImage.setBackgroundColor(Color.BLACK);
        

        startMs += 400;

        TimedEffect nameTextLayer = timelineBuilder.addSourceLayer(nameTextImage, startMs, 1000);
        nameTextLayer.setScale(1f);
        nameTextLayer.setTranslation(0.5f, 0.55f);

        startMs += 1000;

        nameTextLayer = timelineBuilder.addSourceLayer(nameTextImage, startMs, 600);
        nameTextLayer.setScale(1f);
        nameTextLayer.setTranslationRange(0.5f, 0.55f, 0.5f, -.3f,
                new AccelerateInterpolator());

        BackgroundTextImage tagTextImage = new BackgroundTextImage(getResources().getString(
                StringIds.try_our_new_app), 0.8f, 0.14f);
        tagTextImage.setTextSizeRatio(0.07f);
        tagTextImage.setBackgroundColor(Color.BLACK);

        // Uses startTimeMs + 400 because startMs has already moved past the first hold. The second
        // tag layer uses startMs so it exits at the same time as the name.
        TimedEffect tagLayer = timelineBuilder.addSourceLayer(tagTextImage, startTimeMs + 400, 1000);
        tagLayer.setScale(1f);
        tagLayer.setTranslation(0.5f, 0.25f);

        tagLayer = timelineBuilder.addSourceLayer(tagTextImage, startMs, 600);
        tagLayer.setScale(1f);
        tagLayer.setTranslationRange(0.5f, 0.25f, 0.5f, -.55f,
                new AccelerateInterpolator());

        return 2000;
    }

    /**
     * Holds img4 for 2500 ms, with img1 shown over it from 600 to 1200 ms and from 1800 to 2400
     * ms. During the first 1200 ms the toolbar slides from y 15/16 down to 19/16.
     */
    private int buildImageSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;
        
        TimedEffect img4 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img4, startMs, 2500);
        img4.setScale(1f);
        img4.setTranslation(0.5f, 0.5f);

        
        TimedEffect img1 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img1,
                startTimeMs + 600, 600);
        img1.setScale(1f);
        img1.setTranslation(0.5f, 0.5f);

        img1 = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_img1,
                startTimeMs + 600 + 1200, 600);
        img1.setScale(1f);
        img1.setTranslation(0.5f, 0.5f);

        TimedEffect promoToolbar = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_toolbar, startTimeMs, 1200);
        promoToolbar.setScale(2f);
        promoToolbar.setTranslationRange(1f/4, 1 - 1/16f, 1f/4, 1 + 3/16f);

        return 2500;
    }

    /**
     * Builds the closing 3000 ms. img4 dims under a black layer rising to 0.6 alpha. The icon
     * spins three turns while growing from 0.1 to 0.3 and fading in, then makes one more turn.
     * Meanwhile the name fades in and the free label slides in from x 1.5. It also sets the
     * download button's highlight window from the arrow timing.
     */
    private int buildTitleSegment(TimelineBuilder timelineBuilder, int startMs) {
        int startTimeMs = startMs;

        TimedEffect img4 = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_img4, startMs, 3000);
        img4.setScale(1f);
        img4.setTranslation(0.5f, 0.5f);
    
        TimedEffect promoBlack = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_black, startMs, 1000);
        promoBlack.setScale(1f);
        promoBlack.setTranslation(0.5f, 0.5f);
        promoBlack.setAlphaRange(0f, 0.6f);

        promoBlack = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_black, startMs+1000, 2000);
        promoBlack.setScale(1f);
        promoBlack.setTranslation(0.5f, 0.5f);
        promoBlack.setAlpha(0.6f);
            

        TimedEffect iconLayer = timelineBuilder.addSolidLayer(
                DrawableIds.photosuite_fe_promo_icon, startTimeMs, 1200);
        iconLayer.setScaleRange(0.10f, 0.30f);
        iconLayer.setAlphaRange(0f, 1f);
        iconLayer.setTranslation(0.5f, 0.35f);
        iconLayer.setRotationRange(0f, 360f * 3);

        // startMs advances only for the icon's second and third layers. The text and arrow layers
        // below are timed from startTimeMs.
        startMs += 1200;

        iconLayer = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_icon,
                startMs, 400);
        iconLayer.setRotationRange(0f, 360f);
        iconLayer.setScale(0.3f);
        iconLayer.setTranslation(0.5f, 0.35f);

        iconLayer = timelineBuilder.addSolidLayer(DrawableIds.photosuite_fe_promo_icon,
                startMs + 400, 1400);
        iconLayer.setScale(0.3f);
        iconLayer.setTranslation(0.5f, 0.35f);

        BackgroundTextImage nameTextImage = new BackgroundTextImage(getString(
                StringIds.fe_name), 1f, 0.12f);
        nameTextImage.setTextSizeRatio(0.07f);
        nameTextImage.setBackgroundColor(Color.TRANSPARENT);

        TimedEffect nameTextLayer = timelineBuilder.addSourceLayer(nameTextImage, startTimeMs, 1200);
        nameTextLayer.setScale(1f);
        nameTextLayer.setTranslation(0.5f, 0.55f);
        nameTextLayer.setAlphaRange(0f, 1f);

        nameTextLayer = timelineBuilder.addSourceLayer(nameTextImage, startTimeMs + 1200, 1800);
        nameTextLayer.setScale(1f);
        nameTextLayer.setTranslation(0.5f, 0.55f);

        BackgroundTextImage freeTextImage = new BackgroundTextImage(getString(
                StringIds.free), 0.4f, 0.12f);
        freeTextImage.setTextSizeRatio(0.10f);
        freeTextImage.setBackgroundColor(0xffba1ca9);

        TimedEffect freeLayer = timelineBuilder.addSourceLayer(freeTextImage, startTimeMs, 1200);
        freeLayer.setScale(0.4f);

        freeLayer.setTranslationRange(1.5f, 0.7f, 0.5f, 0.7f, new DecelerateInterpolator());

        freeLayer = timelineBuilder.addSourceLayer(freeTextImage, startTimeMs + 1200, 1800);
        freeLayer.setScale(0.4f);
        freeLayer.setTranslation(0.5f, 0.7f);

        // The arrow fades in for 2500 * 0.6 = 1500 ms before it starts waving.
        int startArrowTranslationTimeMs = (int) (2500*0.6f);
        TimedEffect arrow = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow,
                startTimeMs, startArrowTranslationTimeMs);
        arrow.setScale(0.15f);
        arrow.setTranslation(0.7f, 0.88f);
        arrow.setAlphaRange(0f, 1f);

        int startWaveAnimationTime = startTimeMs + startArrowTranslationTimeMs;
        // The window opens 500 ms before the wave and closes when the 500 ms wave ends. With the
        // title at 22600 ms, the wave runs from 24100 to 24600 and the window from 23600 to 24600.
        promoStartMs = startWaveAnimationTime - 500; 
        promoEndMs = promoStartMs + 500 + 500;
        
        TimedEffect waveArrow = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow,
                startWaveAnimationTime, 500);
        waveArrow.setScale(0.15f);
        TriangleInterpolator waveInterpolator = new TriangleInterpolator(3);
        waveArrow.setTranslationRange(0.70f, 0.88f, 0.74f, 0.92f, waveInterpolator);
        waveArrow.setRotationRange(0f, 20f, waveInterpolator);

        waveArrow = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow,
                startWaveAnimationTime + 500, 3000 - startArrowTranslationTimeMs - 500);
        waveArrow.setScale(0.15f);
        waveArrow.setTranslation(0.70f, 0.88f);

        return 3000;
    }

}
