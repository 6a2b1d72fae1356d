/*
 * Plays a looping promo animation for the collage app: intro text, two collages built from the
 * user's gallery photos (or two bundled images when none are found), a list of feature labels, and
 * a closing logo with an arrow. onCreate starts an asynchronous gallery load and registers a
 * one-shot layout listener. The script is built only when the player has a width and the load has
 * finished, whichever comes last. Each add method appends layers from a start time and returns how
 * far the timeline advances. onDrawFrame swaps the download button's background inside a window
 * that addLogoAndArrow records.
 */
package com.ixneren.photosuite.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.TriangleInterpolator;
import com.ixneren.common.android.collagecache.BackgroundShapes;
import com.ixneren.common.android.collagecache.CollageRenderer;
import com.ixneren.common.android.collagecache.LayoutRegistry;
import com.ixneren.common.android.collagecache.TextureRegistry;
import com.ixneren.common.android.collagemaker.model.Background;
import com.ixneren.common.android.collagemaker.model.ClipOptions;
import com.ixneren.common.android.collagemaker.model.Collage;
import com.ixneren.common.android.collagemaker.model.Hole;
import com.ixneren.common.android.collagemaker.model.Layout;
import com.ixneren.common.android.collagemaker.model.ShapeOutline;
import com.ixneren.common.android.media.model.Image;
import com.ixneren.common.android.video.BackgroundTextImage;
import com.ixneren.common.android.video.BitmapMediaSource;
import com.ixneren.common.android.video.BitmapSource;
import com.ixneren.common.android.video.CutBitmapSource;
import com.ixneren.common.android.video.MoviePlayerView;
import com.ixneren.common.android.video.TimedEffect;
import com.ixneren.common.android.video.TimelineBuilder;
import com.ixneren.photosuite.editor.gallery.GalleryImageLoader;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoCollageMakerPromoActivity extends Activity implements MoviePlayerView.OnPlayStateChangeListener, MoviePlayerView.OnDrawFrameListener, GalleryImageLoader.LoadCallback {

	/**
	 * Supplies the package name used both for the installed check in onResume and for the store
	 * page.
	 */
	private static final IxnerenAppInfo appInfo = IxnerenAppInfo.COLLAGE_MAKER;
	
	/**
	 * Package-private so the layout listener can reach the player.
	 */
	MoviePlayerView moviePlayer;
	
	private CollageRenderer collageRenderer = new CollageRenderer();
	
	/**
	 * Shared by every collage piece's fly-in and fly-out effect.
	 */
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
	
	/**
	 * Defaults to the drawer source and is replaced by the "source" intent extra when one is
	 * given; passed to the store page for attribution.
	 */
	private AppSource promoSource;

	/**
	 * Absolute script times in ms, set by addLogoAndArrow and read by onDrawFrame; until a script
	 * is built both are 0, so the window is empty.
	 */
	private int highlightStart;
	private int highlightEnd;
	private View downloadButton;
	
	/**
	 * Non-null only while loading runs; onImagesLoaded and onStop clear it, and the layout
	 * listener reads it to decide whether to build.
	 */
	GalleryImageLoader photoLoader;
	
	/**
	 * Creating these instances initialises the subclasses, whose static blocks register the
	 * layouts, shapes and textures used below.
	 */
	LayoutRegistry layoutRegistry = new CollageLayoutRegistry();
	BackgroundShapes shapeRegistry = new CollageShapeRegistry();
	TextureRegistry textureRegistry = new CollageTextureRegistry();
	/**
	 * The background the button currently shows, so setBackgroundResource runs only on a change.
	 */
	private boolean highlighted = false;
	
	
	/**
	 * Filled by onImagesLoaded and read by addPhotoCollage when the script is built.
	 */
	private List<GalleryImageLoader.GalleryImage> photos = new ArrayList<GalleryImageLoader.GalleryImage>();
	
	/**
	 * Title and slogan, each on black, hold for dAppearAndWait and then slide up off screen over
	 * dDisappear, starting 400 ms after startMs. Returns 400 + 1000 + 1400 = 2800.
	 */
	private int addIntroText(TimelineBuilder timelineBuilder, int startMs) {
		int dTextMs = 400;
		int tMs = startMs + dTextMs; 
		
		int dAppearAndWait = 1000;
		int dDisappear = 1400;
		
		
		//title
		BackgroundTextImage titleTextImage = new BackgroundTextImage(getResources().getString(StringIds.pcm_name), 1.0f, 0.12f);
		titleTextImage.setTextSizeRatio(0.07f);
		titleTextImage.setBackgroundColor(Color.BLACK);

		TimedEffect titleAppear = timelineBuilder.addSourceLayer(titleTextImage, tMs, dAppearAndWait);
		tMs += dAppearAndWait;
		titleAppear.setScale(1.0f);
		titleAppear.setTranslation(0.5f, 0.55f);
		
		
		// Starts where titleAppear ends and holds the same place, so the slide from y 0.55 to
		// about -0.4 begins without a jump.
		TimedEffect titleDisappear = timelineBuilder.addSourceLayer(titleTextImage, tMs, dDisappear);
		titleDisappear.setScale(1.0f);
		titleDisappear.setTranslationRange(0.5f, 0.55f, 0.5f, -0.39999998f, new AccelerateInterpolator());
		
		
		//slogan
		BackgroundTextImage sloganTextImage = new BackgroundTextImage(getResources().getString(StringIds.pcm_promo_slogan), 0.8f, 0.14f);
		sloganTextImage.setTextSizeRatio(0.045f);
		sloganTextImage.setBackgroundColor(Color.BLACK);

		// Uses startMs+dTextMs directly because tMs has already moved past the appear phase; the
		// slogan thus runs in step with the title.
		TimedEffect sloganAppear = timelineBuilder.addSourceLayer(sloganTextImage, startMs+dTextMs, dAppearAndWait);
		sloganAppear.setScaleRange(0.9f, 1.0f);
		sloganAppear.setTranslation(0.5f, 0.75f);
		
		TimedEffect sloganDisappear = timelineBuilder.addSourceLayer(sloganTextImage, startMs+dTextMs+dAppearAndWait, dDisappear);
		sloganDisappear.setScale(1.0f);
		sloganDisappear.setTranslationRange(0.5f, 0.75f, 0.50f, -0.14999998f, new AccelerateInterpolator());
	
		// The whole intro span, including the empty first 400 ms.
		return dTextMs+dAppearAndWait+dDisappear;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.photosuite_activity_photo_collage_maker_promo);
		
		promoSource = AppSource.PHOTOSUITE_DRAWER;
		
		// The intent may carry no extras at all, so the null check comes first.
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			String sourceName = extras.getString("source");
			if (null!=sourceName) {
				promoSource = AppSource.fromFullName(sourceName);
			}
		}
		
		findViewById(ViewIds.cancel).setOnClickListener(new PhotoCollageFinishListener(this));
		
		downloadButton = findViewById(ViewIds.download);
		downloadButton.setOnClickListener(new PhotoCollageDownloadListener(this));
		
		
		// Runs the gallery loader on the thread-pool executor; its result arrives in
		// onImagesLoaded through the callback passed as this.
		String photoDir = AppUtils.getPhotoDir(this);
		photoLoader = new GalleryImageLoader(this, false, this);
		photoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoDir);
		
		moviePlayer = (MoviePlayerView) findViewById(ViewIds.movie_player);
		
		// Fully transparent, so the layout behind the player shows through.
		moviePlayer.setBackgroundColor(0x00000000);
		moviePlayer.setOnPlayStateChangeListener(this);
		moviePlayer.setOnDrawFrameListener(this);
		moviePlayer.setPauseEnabled(false);
		moviePlayer.setShowTimeLine(false);
		

		// The first script build has to wait for layout, because addPhotoCollage renders at
		// moviePlayer.getWidth().
		moviePlayer.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoCollageLayoutListener(this));
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		moviePlayer.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning from the store with the app now installed closes the promo with RESULT_OK;
		// otherwise playback restarts from the beginning.
		if (AppUtils.isAppInstalled(this, appInfo.getPackageName())) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			moviePlayer.pause();
			moviePlayer.replay();	
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		
		// Paired with endSession in onStop.
		AnalyticsFactory.getAnalytics().startSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Cancels the load (interrupting it) and clears the field so a later layout callback
		// treats loading as over.
		if (null!=photoLoader) {
			photoLoader.cancel(true);
			photoLoader = null;
		}
		
		
		AnalyticsFactory.getAnalytics().endSession(this);
	}

	
	/**
	 * The play-state callbacks need no action; onCompleted below is the only one used.
	 */
	@Override
	public void onStarted(MoviePlayerView moviePlayerView) {
		
	}

	@Override
	public void onResumed(MoviePlayerView moviePlayerView) {
		
	}

	@Override
	public void onSeeked(MoviePlayerView moviePlayerView, int msec) {
		
	}

	@Override
	public void onPaused(MoviePlayerView moviePlayerView, int msec) {
		
	}
	

	/**
	 * Each section starts where the previous one ended: intro 2800 ms, denim collage 3000, rounded
	 * collage 3000, feature labels 3600 and logo 3000, 15400 ms in all. The player must already
	 * have a width, since the collages render at that width. Package-private so the layout
	 * listener can call it.
	 */
	final void buildScript() {
		
		TimelineBuilder timelineBuilder = new TimelineBuilder();
		
		int tStart = 0;		
		tStart += addIntroText(timelineBuilder,tStart);
		
		tStart += addDenimCollage(timelineBuilder, tStart);
		
		tStart += addRoundedCollage(timelineBuilder, tStart);
		
		tStart += addFeatureIcons(timelineBuilder, tStart);
		tStart += addLogoAndArrow(timelineBuilder, tStart);
		
		moviePlayer.setScript(timelineBuilder);
	}
	
	
	
	final void openDownload() {
		AppUtils.openStorePage(this, promoSource, appInfo.getPackageName());
	}
	
	/**
	 * Five labels slide in one after another from the right and then all leave together at the
	 * same moment. With 5 ids, effectDurationMs = 3350/5 = 670 and appearMs = (int)(0.3*670) =
	 * 201. Returns 3350 + 250 = 3600.
	 */
	private int addFeatureIcons(TimelineBuilder timelineBuilder, int startMs) {
		int[] textIds = {StringIds.pcm_promo_layouts, StringIds.pcm_promo_stickers, StringIds.pcm_promo_backgrounds, StringIds.pcm_promo_text, StringIds.pcm_promo_easy_to_use};
		
		int effectDurationMs = 3350 / textIds.length;
		int appearMs = (int) (0.3f*effectDurationMs);
		
		
		// Each label takes 0.14 of the height, so the five fill a band of 0.7 centred vertically.
		float widthRatio = 0.7f / textIds.length;
		
		
		// each text slides in after the previous one; all leave together at the end
		for (int i=0; i<textIds.length; ++i) {
			int tMs = startMs + (i * effectDurationMs);
			// Row centres run from 0.15 + 0.07 = 0.22 for i=0 up to 0.15 + 0.63 = 0.78 for i=4.
			float y = (1f-widthRatio*textIds.length)/2 + widthRatio * (i+0.5f);

			BackgroundTextImage backgroundTextImage = new BackgroundTextImage(getString(textIds[i]), 1f, 0.7f/textIds.length);
			backgroundTextImage.setTextSizeRatio(0.07f);
			
			
			TimedEffect appearEffect = timelineBuilder.addSourceLayer(backgroundTextImage, tMs, appearMs);
			appearEffect.setScale(1f);
			// Starts at x 1.5, past the right edge, and arrives at the centre.
			appearEffect.setTranslationRange(1.5f, y, 0.5f, y);
			
			// Holds until startMs+3350 whatever i is; for i=4, tMs is startMs+2680 and the hold is
			// 3350-2680-201 = 469 ms.
			TimedEffect showEffect = timelineBuilder.addSourceLayer(backgroundTextImage, tMs+appearMs, startMs + 3350 - tMs - appearMs);
			showEffect.setScale(1f);
			showEffect.setTranslation(0.5f, y);
			
			
			tMs = startMs + 3350;
			
			// Every label leaves at startMs+3350 over 250 ms, moving to x -2.
			TimedEffect disappearEffect = timelineBuilder.addSourceLayer(backgroundTextImage, tMs, 250);
			disappearEffect.setScale(1f);
			disappearEffect.setTranslationRange(0.5f, y, -2f, y);
			
		}

		return 3600;
	}
	
	@Override
	public void onDrawFrame(MoviePlayerView moviePlayerView, int msec) {
		
		// With the timings built in buildScript, the window is [13400, 14400) ms, which covers the
		// arrow bounce.
		boolean shouldBeHighlighted = msec >= highlightStart && msec < highlightEnd;
		
		if (shouldBeHighlighted != highlighted) {
			highlighted = shouldBeHighlighted;
			
			int resId = shouldBeHighlighted ? DrawableIds.photosuite_background_promo_button_hilighted : DrawableIds.photosuite_background_promo_button;
			downloadButton.setBackgroundResource(resId);
		}
	}


	@Override
	public void onCompleted(MoviePlayerView moviePlayerView) {
		// Loops the promo for as long as the screen is open.
		moviePlayer.replay();
	}
	
	
	/**
	 * Four-hole collage on the rounded shape with the hearts texture. The ranges are fractions of
	 * the rendered bitmap: the left column splits at 0.6 of the height and the right column at
	 * 0.4, and each range becomes one piece that flies in and out.
	 */
	private int addRoundedCollage(TimelineBuilder timelineBuilder, int tStart) {

		Collage collage = new Collage("rect_4_unevenv");
	
		
		ShapeOutline shape = shapeRegistry.getShape("rrect2");
	
	
		// Texture lookup takes a context, unlike the shape lookup.
		ClipOptions clipOptions = textureRegistry.getTextureById(this, "hearts2");
		
		Background background = new Background(shape.getName(), clipOptions.getName());
		collage.setBackground(background);
		
	
		// The photo area shrinks by the share the background shape's scale leaves over.
		collage.setAreaShrinkFactor(1f - shape.getScale());
		
		// Only this collage sets margin and corner rounding; the denim collage keeps the Collage
		// defaults.
		collage.setMarginFactor(.15f);
		collage.setRoundCornerFactor(0.5f);
		
		List<RectF> ranges = new ArrayList<RectF>();
		
		
		ranges.add(new RectF(0f, 0f, 0.5f, 0.6f));
		ranges.add(new RectF(0.5f, 0f, 1f, 0.4f));
		ranges.add(new RectF(0f, 0.6f, 0.5f, 1f));
		ranges.add(new RectF(0.5f, 0.4f, 1f, 1f));
		
		return addPhotoCollage(timelineBuilder, tStart, collage, ranges);
	}
	
	/**
	 * Logo, title, "free" label and arrow all start at startMs and run in parallel, each ending by
	 * startMs+3000, which is the value returned.
	 */
	private int addLogoAndArrow(TimelineBuilder timelineBuilder, int startMs) {
		int tMs = startMs;
		
		int logoGrowAndFadeInMs = 1200;
		
		// Over 1200 ms the logo turns two full circles while growing from 0.1 to 0.3 and fading
		// in.
		TimedEffect logoGrowAndFadeInEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_pcm_promo_icon, tMs, logoGrowAndFadeInMs);
		logoGrowAndFadeInEffect.setScaleRange(0.1f, 0.3f);
		logoGrowAndFadeInEffect.setRotationRange(0f, 720f);
		logoGrowAndFadeInEffect.setAlphaRange(0f, 1f);
		logoGrowAndFadeInEffect.setTranslation(0.5f, 0.35f);
		
		tMs += logoGrowAndFadeInMs;
		
		
		int logoShrinkMs = 400;
		
		// Then it scales from 0.3 to 0.4 and rises from y 0.35 to 0.25 over 400 ms, and holds for
		// 1400 ms: 1200 + 400 + 1400 = 3000.
		TimedEffect logoShrinkEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_pcm_promo_icon, tMs, logoShrinkMs);
		logoShrinkEffect.setScaleRange(0.3f, 0.4f);
		logoShrinkEffect.setTranslationRange(0.5f, 0.35f, 0.5f, 0.25f);
		
		tMs += logoShrinkMs;
		
		int showLogoMs = 1400;
		
		TimedEffect logoEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_pcm_promo_icon, tMs, showLogoMs);
		logoEffect.setScale(0.4f);
		logoEffect.setTranslation(0.5f, 0.25f);
		
		// Resets to startMs so the title plays alongside the logo rather than after it.
		tMs = startMs;
		
		//title
		BackgroundTextImage titleTextImage = new BackgroundTextImage(getResources().getString(StringIds.pcm_name), 1.0f, 0.12f);
		titleTextImage.setTextSizeRatio(0.07f);
		titleTextImage.setBackgroundColor(Color.TRANSPARENT);

		TimedEffect titleGrowAndFadeInEffect = timelineBuilder.addSourceLayer(titleTextImage, tMs, logoGrowAndFadeInMs);
		tMs += logoGrowAndFadeInMs;

		titleGrowAndFadeInEffect.setScale(1f);
		titleGrowAndFadeInEffect.setTranslation(0.5f, 0.55f);
		titleGrowAndFadeInEffect.setAlphaRange(0f, 1f);
		
		// Holds for 1800 ms, so the title also ends at 1200 + 1800 = 3000.
		TimedEffect titleFreezeEffect = timelineBuilder.addSourceLayer(titleTextImage, tMs, 1800);
		titleFreezeEffect.setScale(1f);
		titleFreezeEffect.setTranslation(0.5f, 0.55f);
		
		
		
		
		//free label
		BackgroundTextImage freeTextImage = new BackgroundTextImage(getResources().getString(StringIds.free), 0.4f, 0.12f);
		freeTextImage.setTextSizeRatio(0.1f);
		// Opaque custom colour behind the label, unlike the transparent title.
		freeTextImage.setBackgroundColor(0xffba1ca9);

		tMs = startMs;
		TimedEffect freeDropInEffect = timelineBuilder.addSourceLayer(freeTextImage, tMs, logoGrowAndFadeInMs);
		tMs += logoGrowAndFadeInMs;

		freeDropInEffect.setScale(0.4f);
		// Enters from x 1.5, off the right edge, and slows as it reaches the centre; it then holds
		// to 3000 ms like the title.
		freeDropInEffect.setTranslationRange(1.5f, 0.7f, 0.5f, 0.7f, new DecelerateInterpolator());
		
		TimedEffect freeFreezeEffect = timelineBuilder.addSourceLayer(freeTextImage, tMs, 1800);
		freeFreezeEffect.setScale(0.4f);
		freeFreezeEffect.setTranslation(0.5f, 0.7f);
		
		
		
		//arrow
		tMs = startMs;
		int arrowDurationMs = 2500;
		// 0.6 * 2500 = 1500 ms of fade-in at a fixed spot.
		int arrowAppearMs = (int) (0.6f*arrowDurationMs);
		
		TimedEffect arrowAppearEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow, tMs, arrowAppearMs);
		arrowAppearEffect.setScale(0.15f);
		arrowAppearEffect.setTranslation(0.7f, 0.88f);
		arrowAppearEffect.setAlphaRange(0f, 1f);

		tMs+=arrowAppearMs;
		int dArrow = 500;
		int gap = 500;
		// the download button is highlighted around the arrow bounce
		highlightStart = tMs-gap;
		highlightEnd = highlightStart+dArrow+gap;
		
		TimedEffect arrowBounceDownEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow, tMs, dArrow);
		arrowBounceDownEffect.setScale(0.15f);
		// One interpolator drives both translation and rotation, so the tilt moves in step with
		// the shift.
		TriangleInterpolator bounceInterpolator = new TriangleInterpolator(3);
		arrowBounceDownEffect.setTranslationRange(0.7f, 0.88f, 0.74f, 0.92f, bounceInterpolator);
		arrowBounceDownEffect.setRotationRange(0f, 20f, bounceInterpolator);
		
		tMs+=dArrow;
		// Holds for 3000 - 1500 - 500 = 1000 ms, so the arrow ends at startMs+3000.
		TimedEffect arrowEffect = timelineBuilder.addSolidLayer(DrawableIds.photosuite_promo_arrow, tMs, 3000 - arrowAppearMs - dArrow);
		arrowEffect.setScale(0.15f);
		arrowEffect.setTranslation(0.7f, 0.88f);
		
		
		return 3000;
	}
	

	/**
	 * Three-hole collage on the plain shape with the denim texture. Its pieces are the two top
	 * quarters and the full-width bottom half of the rendered bitmap.
	 */
	private int addDenimCollage(TimelineBuilder timelineBuilder, int tStart) {
		
		
		
		Collage collage = new Collage("rect_3_uub");
		
		ShapeOutline shape = shapeRegistry.getShape("rect2");
		
		ClipOptions clipOptions = textureRegistry.getTextureById(this, "denim");
		Background background = new Background(shape.getName(), clipOptions.getName());
		collage.setBackground(background);
		
		
		collage.setAreaShrinkFactor(1f - shape.getScale());
		
		List<RectF> ranges = new ArrayList<RectF>();
		ranges.add(new RectF(0f, 0f, 0.5f, 0.5f));
		ranges.add(new RectF(0.5f, 0f, 1f, 0.5f));
		ranges.add(new RectF(0f, 0.5f, 1f, 1f));

		return addPhotoCollage(timelineBuilder, tStart, collage, ranges);
		
	}





	/**
	 * Renders the collage once into a bitmap and cuts it into one piece per range. The pieces fly
	 * in over 800 ms, the whole bitmap then shows for 1700 ms, and the pieces fly back out over
	 * 500 ms: 800 + 1700 + 500 = 3000 is returned. Call it only after the player has a width.
	 */
	private int addPhotoCollage(TimelineBuilder timelineBuilder, int tStart, Collage collage, List<RectF> ranges) {
		Layout layout = layoutRegistry.getLayoutById(collage.getLayoutId());
		List<Hole> holes = layout.getHoles();
		// One photo per hole.
		int numPhotos = holes.size();
		
		List<GalleryImageLoader.GalleryImage> photosToUse = new ArrayList<GalleryImageLoader.GalleryImage>();
		
		// With fewer photos than holes the list is repeated until it is long enough, so with 2
		// photos and 3 holes it holds 4 and the first 3 are used. With no photos the holes are
		// left empty.
		if (photos.size() > 0) {
			if (photos.size() >= numPhotos) {
				photosToUse.addAll(photos);
				// Only a list long enough on its own gets shuffled, so each build can pick
				// different photos; a repeated list keeps gallery order.
				Collections.shuffle(photosToUse);
			} else {
				while (photosToUse.size() < numPhotos) {
					photosToUse.addAll(photos);
				}
			}
		}
		
		
		
		// Stops at the shorter of holes and photos, so with no photos no image is added.
		for (int i=0; i<numPhotos && i<photosToUse.size(); ++i) {
		
			GalleryImageLoader.GalleryImage image = photosToUse.get(i);
			Image collageImage = new Image(0, image.getPath(), null, 0.5f, 0.5f, 0.0f, false, 0.0f, 0);
			// The photo's orientation is set as both its natural and its current rotation.
			float rotation = image.getOrientation();
			collageImage.setNaturalRotate(rotation);
			collageImage.setRotate(rotation);
			
			collage.addImageInHole(collageImage);
		}
			 
		// Rendered at the player's current width, which is why buildScript waits for layout.
		Bitmap collageBitmap = collageRenderer.renderCollage(this, collage, moviePlayer.getWidth(), Color.BLACK, null, layoutRegistry, shapeRegistry, null, textureRegistry, null, null);

		BitmapMediaSource bitmapMediaSource = new BitmapMediaSource(collageBitmap);
		
		List<PhotoCollageMakerPromoActivity.CollageSlot> slots = new ArrayList<CollageSlot>();
		
		for (RectF r:ranges) {
			PhotoCollageMakerPromoActivity.CollageSlot slot = new PhotoCollageMakerPromoActivity.CollageSlot(bitmapMediaSource, r);
			slots.add(slot);
		}
		
		// The whole collage and every piece are drawn at 94%, leaving a small border.
		float mul = 0.94f;
				
		int effectDuration = 800;
		int tEnd = tStart + effectDuration + 1700;
		// the pieces fly in, the whole collage is shown, then the pieces fly out
		for (PhotoCollageMakerPromoActivity.CollageSlot slot : slots) {
			
			// Offset of the piece centre from the bitmap centre, scaled by mul. For the denim
			// top-left range (centre 0.25,0.25): x1 = -0.235, the resting x2 = 0.265, and the
			// start x0 = -0.705 + 0.5 = -0.205, three times as far out from the centre.
			float x1 = (slot.centerX-0.5f)*mul;
			float y1 = (slot.centerY-0.5f)*mul;
			
			float x2 = x1+0.5f;
			float y2 = y1+0.5f;
			
			float x0 = x1*3f + 0.5f;
			float y0 = y1*3f + 0.5f;
			
			TimedEffect slotInEffect = timelineBuilder.addSourceLayer(slot.clip, tStart, effectDuration);
			// Piece scale is its width share times mul, matching the mul scale of the whole bitmap
			// shown after it.
			slotInEffect.setScale(slot.width*mul);
			slotInEffect.setTranslationRange(x0, y0, x2, y2, decelerateInterpolator);
			
			
			slotInEffect.setAlphaRange(0.3f, 1.5f);
			
			// tEnd = tStart + 2500; the fly-out reverses the fly-in path, speeding up instead of
			// slowing down.
			TimedEffect slotOutEffect = timelineBuilder.addSourceLayer(slot.clip, tEnd, 500);
			slotOutEffect.setScale(slot.width*mul);
			slotOutEffect.setTranslationRange(x2, y2, x0, y0, accelerateInterpolator);
			slotOutEffect.setAlphaRange(1.5f, 0.2f);
		}
		
		// Fills the gap between fly-in and fly-out: from tStart+800 for 2500-800 = 1700 ms,
		// centred at scale mul.
		TimedEffect effect = timelineBuilder.addSourceLayer(bitmapMediaSource, tStart+effectDuration, tEnd - effectDuration - tStart);
		effect.setScale(mul);
		effect.setTranslation(0.5f, 0.5f);
		
		
		return 3000;
	}
	
	
	/**
	 * Gallery loader callback. With no gallery images, two bundled drawables are written as JPEG
	 * files to the app's external files directory and used instead. With images, the list is
	 * rebuilt from them. Either way it then builds the script if layout has already happened.
	 */
	@Override
	public void onImagesLoaded(List<GalleryImageLoader.GalleryImage> images) {
		if (images.isEmpty()) {
			Bitmap fe = BitmapFactory.decodeResource(getResources(), DrawableIds.photosuite_fe_promo_img4);
			
			String fePath = this.getExternalFilesDir(null) + "pcmpromo1";
			
			try {
				FileOutputStream out = new FileOutputStream(new File(fePath));
				fe.compress(CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				
				// Added only if the write got this far; any failure is swallowed, so photos may
				// end up with two, one or no entries.
				photos.add(new GalleryImageLoader.GalleryImage(0, fePath));
			} catch (Throwable t) {
				
			}
			
			
			Bitmap fc = BitmapFactory.decodeResource(getResources(), DrawableIds.photosuite_fc2_promo_img1);
			
			String fcPath = this.getExternalFilesDir(null) + "pcmpromo2";
			
			try {
				FileOutputStream out = new FileOutputStream(new File(fcPath));
				fc.compress(CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				
				photos.add(new GalleryImageLoader.GalleryImage(0, fcPath));
			} catch (Throwable t) {
				
			}
		
			
		} else {
			
			// Images whose source is not Other are all kept, with no cap on their number.
			photos.clear();
			
			//first add the photos whose source is not "Other"
			for (GalleryImageLoader.GalleryImage image : images) {
				if (image.getSource()!=GalleryImageLoader.GalleryImage.ImageSource.Other) {
					photos.add(image);
				}
			}

			//if its less than 8, add more from others
			int n = images.size();
			
			// Tops the list up with Other images until it reaches 8. For example, 3 non-Other and
			// 10 Other images give 3 + 5 = 8; with 8 or more non-Other, no Other image is added.
			for (int i=0; i<n && photos.size()<8; ++i) {
				GalleryImageLoader.GalleryImage image = images.get(i);
				if (image.getSource()==GalleryImageLoader.GalleryImage.ImageSource.Other) {
					photos.add(image);
				}
			}
		}

		// Marks loading as done for the layout listener.
		photoLoader = null;
		
		// A positive width means layout already ran and its listener skipped the build, so the
		// build happens here; otherwise the layout listener does it.
		if (moviePlayer.getWidth()>0) {
			 buildScript();
			 moviePlayer.replay();
		}
	}
	
	/**
	 * One piece of a collage bitmap, cut to a region given in fractions of the bitmap. The centre
	 * and width saved from that region drive the piece's flight path and scale in addPhotoCollage.
	 */
	class CollageSlot {
		private CutBitmapSource clip;
		private float centerX;
		private float centerY;
		private float width;

		
		
		public CollageSlot(BitmapSource bitmapSource, RectF region) {
			clip = new CutBitmapSource(bitmapSource, region.left, region.top, region.right, region.bottom);
			
			centerX = region.centerX();
			centerY = region.centerY();
			width = region.width();
		}
	}
}
