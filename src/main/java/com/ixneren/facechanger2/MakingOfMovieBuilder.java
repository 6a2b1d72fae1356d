/*
 * Turns a document's undo history into a timed layer timeline for a time-lapse movie, played
 * either from the original to the edited image or in reverse. buildMovie first calls
 * createSegments, which orders the undo states, gives each one a duration, rescales all durations
 * to the length of a chosen asset variant, and assigns start times and predecessor states.
 * buildMovie then walks the segments in order, keeps the path of the image currently on screen in
 * BuildContext, and hands each segment to an add method that places file, bitmap, text and stroke
 * layers on the shared TimelineBuilder. Positions and scales are relative to a 16:9 frame, with
 * 0.5, 0.5 used as its centre. transformPoint and getFitScale convert image-relative coordinates
 * and sizes into that frame.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.DiskCache;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.DrawingStroke;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.common.android.textrendering.TextImageRenderer;
import com.ixneren.common.android.textrendering.TextSpec;
import com.ixneren.common.android.undo.CropImageState;
import com.ixneren.common.android.undo.DrawImageState;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.MixImageState;
import com.ixneren.common.android.undo.StickerImageState;
import com.ixneren.common.android.undo.TextImageState;
import com.ixneren.common.android.undo.UndoStack;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.android.video.BitmapLayer;
import com.ixneren.common.android.video.FileBitmapSource.FileSupport;
import com.ixneren.common.android.video.FileBitmapSource.ScaleMode;
import com.ixneren.common.android.video.StrokeLayer;
import com.ixneren.common.android.video.TextImage;
import com.ixneren.common.android.video.TimedEffect;
import com.ixneren.common.android.video.TimelineBuilder;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Point2;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;
import com.ixneren.facechanger2.plugin.AutoReshapeUndoState;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.model.Document;
import app.face.reshape.FaceReshaper;
import app.face.reshape.Mesh;
import app.face.reshape.MeshRegistry;
import app.startup.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a time-lapse movie which represents the document's history.
 */
public class MakingOfMovieBuilder {

	/**
	 * One timed piece of the movie. type selects the add method in buildMovie. state is the undo
	 * state being animated and stays null for the title, start and final segments. createSegments
	 * fills in previousState and startTime after it rescales the durations; until then both are
	 * unset.
	 */
	static class Segment {
		
		enum SegmentType {
			TITLE,
			START_IMAGE, 
			STATE_TRANSITION,
			FINAL_IMAGE,
		}
		
		public Segment(SegmentType type, ImageState ims, int duration) {
			this.type = type;
			this.state = ims;
			this.duration = duration;
		}
		private SegmentType type;
		private ImageState state;
		/**
		 * The ImageState that precedes state in the full undo stack, set by createSegments. It is
		 * the chronologically earlier image in both directions, even when the movie runs
		 * backwards, and the reverse and draw transitions read their image from it.
		 */
		private ImageState previousState;
		
		// The first frame of the transition (state to previousState) is shown at startTime
		private int startTime;
		
		// endTime is startTime + duration
		private int duration;
		
	}
	
	/**
	 * Returned by buildMovie: the filled TimelineBuilder together with the asset URI of the
	 * variant that createSegments chose for the movie's length.
	 */
	public static class Result {
		private TimelineBuilder movieBuilder;
		private AssetUri outputUri;

		Result(TimelineBuilder movieBuilder, AssetUri outputUri){
			this.movieBuilder = movieBuilder;
			this.outputUri = outputUri;
		}

		public TimelineBuilder getMovieBuilder() {
			return movieBuilder;
		}
		
		public AssetUri getOutputUri() {
			return outputUri;
		}
	}
	
	/**
	 * Mutable state for one buildMovie run. The constructor opens the undo-bitmap DiskCache for
	 * movieId and creates a fresh TimelineBuilder. createSegments sets outputUri. buildMovie keeps
	 * currentImagePath pointing at the image on screen before and after each segment, and the
	 * forward transition methods read it as their starting picture.
	 */
	static class BuildContext {
		private Document document;
		private TimelineBuilder movieBuilder;
		private Context context;
		private DiskCache bitmapStore;
		private String movieId;
		private AssetUri outputUri;
		private String currentImagePath;
		private Direction direction;
		
		private BuildContext(Context context, String movieId, Document document, 
				Direction direction){
			this.context = context;
			this.movieId = movieId;
			this.document = document;
			this.direction = direction;
			// Undo-state bitmaps are looked up in this cache by bitmap id. createSegments drops
			// states whose bitmap the cache does not contain, and pathFor turns ids into the file
			// paths that the layers load.
			bitmapStore = new DiskCache(DocumentStorage.getUndoBitmapsDir(context, movieId));
			movieBuilder = new TimelineBuilder();
		}
	}
	
	public enum Direction {
		/**
		 * Runs an animation that progresses from the original image to the edited one.
		 */
		ORIGINAL_TO_EDITED, 
		
		/**
		 * Runs an animation that progresses from the edited image to the original one.
		 */
		EDITED_TO_ORIGINAL
	}
	
	/**
	 * Scratch matrix reused by transformPoint, which resets it on every call, so no transform
	 * carries over from an earlier call.
	 */
	private Matrix matrix = new Matrix();
	
	/**
	 * Builds the whole timeline in one pass. All segment timing comes from createSegments. This
	 * loop only decides which image path is current and hands each segment to its add method,
	 * which places its layers from the segment's startTime. The Result carries the builder and the
	 * outputUri chosen while the segments were created.
	 */
	public Result buildMovie(Context context, String movieId, Document document, Direction direction) {
		
		BuildContext bctx = new BuildContext(context, movieId, document, direction);
		
		List<Segment> segments = createSegments(bctx);
		
		// Forward movies start from the document's original image. The path is set after
		// createSegments, because segment creation does not need a current image.
		bctx.currentImagePath = document.getOriginalImagePath();
		
		// In this direction the segments are reversed, so the first one with a state is the most
		// recent surviving edit, and its bitmap is the fully edited picture. With no transition
		// segments the original image path stays in place.
		if (direction == Direction.EDITED_TO_ORIGINAL) {
			// start from the image of the first segment which has a state
			for (Segment s : segments) {
				if (s.state != null) {
					bctx.currentImagePath = bctx.bitmapStore.pathFor(s.state.getBitmapId());
					break;
				}
			}
		}
		
		for (Segment s : segments) {
			
			// Before a segment plays, the current image is the picture on screen at its start: the
			// pre-edit image going forward and the post-edit image going backward. Title, start
			// and final segments have no states, so they keep the path left by the previous
			// segment.
			String bitmapIdForCurrent = s.previousState != null ? s.previousState.getBitmapId(): null;
			
			if (direction == Direction.EDITED_TO_ORIGINAL) {
				bitmapIdForCurrent = s.state != null ? s.state.getBitmapId(): null;
			}
			
			if (bitmapIdForCurrent != null) {
				bctx.currentImagePath = bctx.bitmapStore.pathFor(bitmapIdForCurrent); 
			}
			
			// START_IMAGE uses the initial path set above. FINAL_IMAGE uses the path left by the
			// last transition: the newest edit going forward, or the predecessor image of the last
			// transition going backward.
			switch(s.type){
			case START_IMAGE:
				addStartImage(bctx, s, bctx.currentImagePath);
				break;
				
			case FINAL_IMAGE:
				addFinalImage(bctx, s);
				break;
				
			case TITLE:
				addTitleCard(bctx, s, getMovieTitle(context, bctx.document));
				break;
				
			case STATE_TRANSITION:
				// Draw and auto-reshape transitions have no separate reverse method and read
				// bctx.direction themselves. The specific state types are tested first. The
				// closing ImageState branch takes any image state that none of the earlier checks
				// matched, cross-fades it, and is skipped when no current path is known.
				ImageState state = s.state;
				
				if (state instanceof TextImageState) {
					if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
						addTextTransition(bctx, s, (TextImageState)state);
					} else {
						addTextReverse(bctx, s, (TextImageState)state);
					}
				} else if (state instanceof CropImageState){
					if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
						addCropTransition(bctx, s, (CropImageState) state);
					} else {
						addCropReverse(bctx, s, (CropImageState) state);
					}
				} else if (state instanceof MixImageState) {
					if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
						addMixTransition(bctx, s, (MixImageState)state);
					} else {
						addMixReverse(bctx, s, (MixImageState)state);
					}
				} else if (state instanceof DrawImageState) {
					addDrawTransition(bctx, s, (DrawImageState)state);					
				} else if (state instanceof StickerImageState) {
					if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
						addStickerTransition(bctx, s, (StickerImageState)state);
					} else {
						addStickerReverse(bctx, s, (StickerImageState)state);
					}
				} else if (state instanceof AutoReshapeUndoState) {
					addAutoReshapeTransition(bctx, s, (AutoReshapeUndoState)state);
				} else if (state instanceof ImageState){
					if (bctx.currentImagePath != null) {
						addImageTransition(bctx, s, state);
					}
				}
				
				
			}
			
			// After a segment, the picture on screen is the edited image going forward and the
			// pre-edit image going backward, so the next segment starts from it.
			String bitmapIdForState = null;
			if (direction == Direction.ORIGINAL_TO_EDITED) {
				bitmapIdForState = s.state != null? s.state.getBitmapId() : null;
			} else {
				bitmapIdForState = s.previousState != null? s.previousState.getBitmapId() : null;
				
			}
			
			if (bitmapIdForState != null) {
				bctx.currentImagePath = bctx.bitmapStore.pathFor(bitmapIdForState); 
			}
		}
		
		return new Result(bctx.movieBuilder, bctx.outputUri);
	}
	
	/**
	 * Undoes a crop. During the first half, the cropped image shrinks, moves and rotates into the
	 * region it was cut from inside the previous image. During the second half, it holds there
	 * while the previous image is shown around it. A 1200 ms segment splits into two 600 ms
	 * halves.
	 */
	private void addCropReverse(BuildContext bctx, Segment s, CropImageState cropState) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		float zoomOutFraction = .5f;
		int zoomOutDuration = (int) (zoomOutFraction * s.duration);
		int restDuration = s.duration - zoomOutDuration;
		
		int zoomOutStart = s.startTime;
		int restStart = zoomOutStart + zoomOutDuration;
		
		String cropLBitmapId = cropState.getBitmapId();
		String prevImgPath = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		String cropLFilePath = bctx.bitmapStore.pathFor(cropLBitmapId);
		
		float prevImageAspectRatio = ImageSizeCache.getAspectRatio(prevImgPath);
		float prevImageBaseScale = getFitScale(prevImageAspectRatio);
		float cropImageBaseScale = getFitScale(ImageSizeCache.getAspectRatio(cropLFilePath));
		
		// The crop region's frame size is the previous image's fit scale times the crop width. A
		// crop 0.5 wide inside an image with fit scale 1.0 ends at scale 0.5.
		float cropRegionScale = prevImageBaseScale * cropState.getWidth();
		
		// the cropped image shrinks back into its region in the original image
		TimedEffect cfle = movieBuilder.addFileLayerWithOptions(cropLFilePath, 
				zoomOutStart, zoomOutDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		// Maps the crop centre from previous-image coordinates into frame coordinates without
		// rotation. This gives the spot where the cropped image must land.
		Point2 translationPoint = transformPoint(cropState.getCenterX(), cropState.getCenterY(), 
				0.5f, 0.5f, 
				0, prevImageBaseScale, prevImageAspectRatio);
		
		cfle.setScaleRange(cropImageBaseScale, cropRegionScale, decelerateInterpolator);
		cfle.setTranslationRange(0.5f, 0.5f, translationPoint.x, translationPoint.y, decelerateInterpolator);
		cfle.setRotationRange(0, cropState.getRotate());
		
		TimedEffect crle = movieBuilder.addFileLayerWithOptions(cropLFilePath, 
				restStart, restDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		crle.setScale(cropRegionScale);
		crle.setTranslation(translationPoint.x, translationPoint.y);
		crle.setRotation(cropState.getRotate());
		
		// the original image fades in around the crop region
		TimedEffect ofle = movieBuilder.addFileLayerWithOptions(prevImgPath, 
				restStart, restDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		ofle.setScale(prevImageBaseScale);
		ofle.setAlphaRange(-0.5f, 1.0f);
	}
	
	/**
	 * Reverses a mix. For the first 60% of the segment, the previous image sits at its place
	 * inside the mix while the mixed picture fades from opaque to clear over it. For the last 40%,
	 * the previous image grows back to full frame and rotates back to 0. A 3000 ms segment gives
	 * 1800 ms, then 1200 ms.
	 */
	private void addMixReverse(BuildContext bctx, Segment s,
			MixImageState mis) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;

		float mixRatio = 0.6f;
		
		int durationImageIntro = (int) (mixRatio * s.duration);
		int durationExitImage = s.duration - durationImageIntro;
		
		int startImageIntro = s.startTime;
		int startExitImage = s.startTime + durationImageIntro;
		
		String prevImgPath = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		
		float imgAspectRatio = ImageSizeCache.getAspectRatio(prevImgPath);
		
		float prevImageBaseScale = getFitScale(imgAspectRatio);
		
		float mixImageAspectRatio = ImageSizeCache.getAspectRatio(bctx.bitmapStore.pathFor(mis.getBitmapId()));
		
		
		float mixImageBaseScale = getFitScale(mixImageAspectRatio);
		// The scale of the previous image inside the mix is the mix image's fit scale divided by
		// the mix width, times the mix scale. With fit 1.0, width 2.0 and scale 1.0, the result is
		// 0.5.
		float mixImageScale = (mixImageBaseScale / mis.getWidth()) * mis.getScale();
		float mixImageTranslateX = 0.5f + mis.getCenterX() * mixImageScale;
		// The vertical offset is corrected by the 16:9 frame ratio over the previous image's
		// aspect ratio. For an image of aspect 16/9 the factor cancels, so the y offset is centerY
		// times the scale, just like x.
		float mixImageTranslateY = 0.5f + mis.getCenterY() * (mixImageScale / imgAspectRatio * (16f / 9));
		
		// prev image intro
		TimedEffect ultf = movieBuilder.addFileLayerWithOptions(prevImgPath, 
				startImageIntro, durationImageIntro, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		ultf.setScale(mixImageScale);
		ultf.setTranslation(mixImageTranslateX, mixImageTranslateY);
		ultf.setRotation(mis.getRotate());

		// Both directions use s.state for the mixed picture; in this method it is the same object
		// as mis.
		String uri = s.state.getBitmapId();
		
		
		uri =  bctx.bitmapStore.pathFor(uri);
			
		// mixed image fade out
		TimedEffect mixedImage = movieBuilder.addFileLayerWithOptions(uri, 
				startImageIntro, durationImageIntro, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		mixedImage.setScale(mixImageBaseScale);
		mixedImage.setTranslation(0.5f, 0.5f);
		mixedImage.setAlphaRange(1.0f, 0.0f);
		
		// original image fade in
		TimedEffect ueil = movieBuilder.addFileLayerWithOptions(prevImgPath, 
				startExitImage, durationExitImage, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		ueil.setScaleRange(mixImageScale, prevImageBaseScale, decelerateInterpolator);
		ueil.setTranslationRange(mixImageTranslateX, mixImageTranslateY, 0.5f, 0.5f, decelerateInterpolator);
		ueil.setRotationRange(mis.getRotate(), 0);
	}

	/**
	 *  Computes the segments for the document's undo states, with their durations and start times
	 */
	public List<Segment> createSegments(BuildContext bctx) {
		
		// Segment order is: title (only for a non-empty title), start image, one transition per
		// surviving undo state, final image. The sum of these durations picks the asset variant.
		// Afterwards distributeDurations rescales them, so only their ratios reach the movie.
		List<Segment> segments = new ArrayList<MakingOfMovieBuilder.Segment>();
		
		UndoStack undoStack = bctx.document.getUndoStack();
		// Copying into a new list means the removal and reversal here leave the stack's own list
		// untouched. The first state is dropped and gets no segment. An empty stack would make
		// remove(0) throw IndexOutOfBoundsException.
		List<UndoState> states = new ArrayList<UndoState>(undoStack.getStates());
		
		// skip the first state
		states.remove(0);
		
		// Reversing the list makes the newest edit play first. The predecessor pass below still
		// walks the stack in its own order, so previousState stays chronological.
		if (bctx.direction == Direction.EDITED_TO_ORIGINAL){
			List<UndoState> states2 = new ArrayList<UndoState>(states.size());
			for(int i=states.size()-1;i>=0;i--){
				states2.add(states.get(i));
			}
			states =states2;
		}
		
		String title = getMovieTitle(bctx.context, bctx.document);
		
		// The title gets 120 ms per character with an 1800 ms floor: 5 characters give 1800 ms and
		// 20 give 2400 ms. An empty title produces no TITLE segment at all.
		if (title.length() > 0) {
			int milsPerCharacter = 120;
			int titleCardMinDuration = 1800;
			int titleDuration = MathUtils.max(title.length() * milsPerCharacter, titleCardMinDuration);
			segments.add(new Segment(Segment.SegmentType.TITLE, null, titleDuration));
		}
		
		int startDuration = 2000;
		segments.add(new Segment(Segment.SegmentType.START_IMAGE, null, startDuration));
				
		for (UndoState s : states) {
			// States whose bitmap is missing from the undo bitmap store get no segment, because
			// every transition loads its result image from that store. They still serve as
			// predecessors in the previousState pass below.
			if (s instanceof ImageState && !bctx.bitmapStore.contains(((ImageState)s).getBitmapId())) {
				continue;
			}
			if (s instanceof TextImageState) {
				int baseTextDuration = 0;
				// Forward text time grows with the text: 300 ms per character capped at 3500 ms,
				// plus 900 ms for zooming in and out. Four characters give 2100 ms and twenty give
				// 4400 ms. The reverse animation only pops and flings the text, so it gets a flat
				// 1200 ms.
				if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
					baseTextDuration = Math.min(
						((TextImageState)s).getTextSpec().getText().length() * 300,
						3500
					) + 600 + 300;
				} else {
					baseTextDuration = 1200;
				}
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (TextImageState) s, baseTextDuration));
			} else if (s instanceof CropImageState) {
				// The forward crop plays four phases and gets 2400 ms; the two-phase reverse gets
				// 1200 ms.
				int cropTime = 1200 * 2;
				if (bctx.direction != Direction.ORIGINAL_TO_EDITED) {
					cropTime = 1200;
				}
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (CropImageState) s, cropTime));
			} else if (s instanceof MixImageState) {
				// Give it extra time
				int baseDuration = 3000;
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (MixImageState) s, baseDuration));
			} else if (s instanceof DrawImageState) {
				// Points are stored as flat x, y float pairs, so each stroke contributes half of
				// its list size.
				int pointCount = 0;
				DrawImageState dis = (DrawImageState) s;
				for (DrawingStroke stroke : dis.getStrokes()) {
					// Each x,y coordinate needs two floats
					pointCount += stroke.getPoints().size() / 2;
				}
				
				int durationPerPoint = 30;
				int minDuration = 500;
				int maxDuration = 5000;
				// Draw time is 1000 ms plus 30 ms per point, with the extra part clamped to
				// 500..5000 ms. 10 points give 1500 ms, 50 give 2500 ms, and 200 give 6000 ms.
				int additionalDuration = Interpolation.clampInt(pointCount * durationPerPoint, minDuration, maxDuration);
				int drawImageBaseDuration = 1000;
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (DrawImageState) s, 
						drawImageBaseDuration + additionalDuration));
			} else if (s instanceof StickerImageState) {
				// Give extra time
				int baseDuration = (bctx.direction == Direction.ORIGINAL_TO_EDITED) ? 2000 : 1200;
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (StickerImageState) s, baseDuration));
			} else if (s instanceof AutoReshapeUndoState) {
				int addedTime = 500;
				int perFaceTime = 2000;
				int count = ((AutoReshapeUndoState)s).getFaceReshapeParamsList().size();
				// Each face gets 2000 ms plus 500 ms overall. With zero faces this is 500 ms, and
				// addAutoReshapeTransition then shows only the outro.
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (AutoReshapeUndoState) s, addedTime + perFaceTime * count));
			} else if (s instanceof ImageState) {
				// default
				segments.add(new Segment(Segment.SegmentType.STATE_TRANSITION, (ImageState) s, 600));
			}
		}
		
		// The final segment doubles to 4000 ms when the heavy-effects tutorial flag is set;
		// addFinalImage checks the same flag and then adds a trailer in the second half.
		int finalImageDuration = 2000;
		
		if (AppSettings.getInstance(bctx.context).isHeavyEffectsTutorialShown()) {
			finalImageDuration = 4000;
		}
		segments.add(new Segment(Segment.SegmentType.FINAL_IMAGE, null, finalImageDuration));
		
		
		// The raw total picks the asset variant. With the SHORT timing option it is capped at
		// 15000 first, so long histories ask for a variant of at most that length.
		int totalDuration = 0;
		for(Segment s : segments){
			totalDuration += s.duration;
		}

		if (bctx.document.getTimingOption() == Document.TimingOption.SHORT) {
			if (totalDuration > 15000) {
				totalDuration = 15000;
			}
		}
		
		// The variant returned for this total supplies the output URI and, through getFileSize,
		// the total that distributeDurations stretches or squeezes the segments to.
		AssetPackCatalog.AssetVariant assetVarient = new AssetPackCatalog().findPackById("default").findClosestVariant(totalDuration);
		
		
		bctx.outputUri = assetVarient.getAssetUri();
		
		distributeDurations(segments, assetVarient.getFileSize());
		
		
		// calculate start times
		int t = 0;
		// Start times are running sums of the rescaled durations. Segments therefore play back to
		// back without gaps or overlaps, and the last one ends exactly at the variant's total.
		for (Segment s : segments) {
			s.startTime = t;
			t+=s.duration;
		}
		
		// Walks the full, unreversed stack, including the state dropped earlier, so the first
		// transition's predecessor is the stack's first image state. Non-image states are neither
		// matched nor remembered. Matching is by identity, and segments without a state never
		// match.
		ImageState previousState = null;
		for (UndoState state : undoStack.getStates()) {
			if (state instanceof ImageState) {
				ImageState ims = (ImageState) state;
				
				for(Segment s : segments){
					if (s.state == state) {
						s.previousState = previousState;
					}
				}
				
				previousState = ims;
			}
		}
		
		return segments;
	}
	
	/**
	 * Removes a text. The previous image stays full-frame for the whole segment. Over the first
	 * quarter, the rendered text sits where it was placed and swells to 1.15 times its size on an
	 * anticipate-overshoot curve. Over the remaining three quarters it flies sideways, rotates
	 * back to 0 and fades to half opacity. A 1200 ms segment splits into 300 ms and 900 ms.
	 */
	private void addTextReverse(BuildContext bctx, Segment s, TextImageState textState) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;
	
		
		float scaleFactor = .25f;
		int durationImageIntro = (int) (scaleFactor * s.duration);
		int durationTextExit = s.duration - durationImageIntro;
		
		int startImageIntro = s.startTime;
		int startTextExit = startImageIntro + durationImageIntro;
		
		
		// scale and position the original image to fit the transition
		String prevImgPath = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		
		float imgAspectRatio = ImageSizeCache.getAspectRatio(prevImgPath);
		
		float imageBaseScale = getFitScale(imgAspectRatio);
		
		TimedEffect ufltf = movieBuilder.addFileLayerWithOptions(prevImgPath, 
				s.startTime, s.duration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		ufltf.setScale(imageBaseScale);
		ufltf.setTranslation(0.5f, 0.5f);
		
		
		// The text's frame size is the image fit scale times the text width and scale. The forward
		// transition uses the same product before applying its extra 1.2 zoom.
		float textBaseScale = imageBaseScale * textState.getWidth() * textState.getScale();
		float textScale = textBaseScale * 1.15f;
		
		TextImageRenderer textRenderer = new TextImageRenderer(textState.getTextSpec());
		
		TextImage textImage = new TextImage(textRenderer);
		TimedEffect tifci = movieBuilder.addSourceLayer(textImage, 
				startImageIntro, durationImageIntro);
		
		tifci.setScaleRange(textBaseScale, textScale, anticipateOvershootInterpolator);
		tifci.setStretch(textState.getScaleY(), 1.0f);
		
		Point2 translationPoint = transformPoint(
				textState.getCenterX(), 
				textState.getCenterY(), 
				0.5f, 0.5f, 
				0, 
				imageBaseScale, imgAspectRatio);
		
		tifci.setTranslation(translationPoint.x, translationPoint.y);
		tifci.setRotation(textState.getRotate());
		
		
		// text exit
		float exitScale = textScale;
		TimedEffect tifco = movieBuilder.addSourceLayer(textImage, 
				startTextExit, durationTextExit);
		tifco.setScale(exitScale);
		// fly away sideways, towards the nearer edge
		float exitTransX = translationPoint.x + (translationPoint.x < .5f ? 1.3f : -1.3f);
		float exitTransY = translationPoint.y;
		// The text moves 1.3 frame widths along x, and the direction depends on its side. A text
		// centred at x 0.3 ends at 1.6 and one at 0.7 ends at -0.6, both outside the 0..1 frame.
		tifco.setTranslationRange(translationPoint.x, translationPoint.y, exitTransX, exitTransY, accelerateInterpolator);
		tifco.setRotationRange(textState.getRotate(), 0);
		tifco.setAlphaRange(1.0f, 0.5f);
		
		
	}
	
	/**
	 * Removes a sticker with the same timing as addTextReverse. In the first quarter, the sticker
	 * pops from its placed size to 1.15 times while its opacity rises from the stored value to 1.
	 * In the last three quarters, it flies 1.2 widths sideways, rotates back to 0 and fades to
	 * half opacity, all over the full-frame previous image.
	 */
	private void addStickerReverse(BuildContext bctx, Segment s, StickerImageState sticker){
		TimelineBuilder movieBuilder = bctx.movieBuilder;
	

		float fractionForBsae = .25f;
		int durationBase = (int) (fractionForBsae * s.duration);
		int durationSticker = s.duration - durationBase;
		int startTimeBase = s.startTime;
		int startTimeSticker = startTimeBase + durationBase;
		
		
		
		// scale and position the original image to fit the transition
		String prevPath = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		float aspectRatio = ImageSizeCache.getAspectRatio(prevPath);
		float baseScale = getFitScale(aspectRatio);
		
		TimedEffect ufltf = movieBuilder.addFileLayerWithOptions(prevPath, 
				s.startTime, s.duration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		ufltf.setScale(baseScale);
		ufltf.setTranslation(0.5f, 0.5f);
		
		
		float stickerExitAnimatedScale = 1.15f;
		
		
		// position the sticker as in the original image
		
		AssetUri stickerImageUri = AssetUri.fromString(sticker.getImageUri());
		// Stickers come either from app resources, shown with addSolidLayer by resource id, or
		// from a file in the packs directory. assetPath stays null in the resource case and later
		// decides which kind of layer is added.
		String assetPath = null;
		int resourceId = 0;
		if (stickerImageUri.isFromResources()) {
			resourceId = stickerImageUri.getResourceId(bctx.context);
		} else {
			assetPath = StorageDirs.getPacksPath(bctx.context, stickerImageUri.getName());
		}
		
		
		float stickerBaseScale = baseScale;

		Point2 translationPoint = transformPoint(sticker.getCenterX(), sticker.getCenterY(), 
				0.5f, 0.5f, 
				0, baseScale, aspectRatio);
		
		TimedEffect otle = null;
		if (assetPath == null) {
			otle = movieBuilder.addSolidLayer(resourceId, startTimeBase, durationBase);
		} else {
			otle = movieBuilder.addFileLayer(assetPath, startTimeBase, durationBase);
		}
		// The placed sticker size in the frame is the image fit scale times the sticker width. A
		// sticker 0.2 wide on an image with fit scale 0.5625 appears at 0.1125.
		float stickerAnimatedScaleTo = stickerBaseScale * sticker.getWidth();
		
		otle.setScaleRange(stickerAnimatedScaleTo, 
				stickerAnimatedScaleTo * stickerExitAnimatedScale, anticipateOvershootInterpolator);
		otle.setStretch(sticker.getScaleY(), 1.0f);
		
		
		otle.setTranslation(translationPoint.x, translationPoint.y);
		otle.setRotation(sticker.getRotate());
		otle.setFlipped(sticker.isMirror());
		otle.setAlphaRange(sticker.getOpacity(), 1.0f);
		
		
		
		TimedEffect ostle = null;
		if (assetPath == null) {
			ostle = movieBuilder.addSolidLayer(resourceId, startTimeSticker, durationSticker);
		} else {
			ostle = movieBuilder.addFileLayer(assetPath, startTimeSticker, durationSticker);
		}
		ostle.setScale(stickerAnimatedScaleTo * stickerExitAnimatedScale);
		
		// fly away sideways, towards the nearer edge
		float exitTransX = translationPoint.x + (translationPoint.x < .5f ? 1.2f : -1.2f);
		float exitTransY = translationPoint.y;
		
		ostle.setTranslationRange(translationPoint.x, translationPoint.y, exitTransX, exitTransY, accelerateInterpolator);
		ostle.setRotationRange(sticker.getRotate(), 0);
		ostle.setFlipped(sticker.isMirror());
		ostle.setAlphaRange(1.0f, 0.5f);
	}
	
	
	/**
	 * Fix the durations of the segments so their total value equals the desired duration
	 * of the final movie.
	 */
	private void distributeDurations(List<Segment> segments, int desiredTotalDuration) {
		
		// Scales every segment by one factor and lets the last segment absorb the truncation, so
		// the sum equals desiredTotalDuration exactly. Example: 2000, 600 and 2000 with a target
		// of 9200 give factor 2.0 and durations 4000 and 1200, and the last gets 9200 - 5200 =
		// 4000. The current total is never zero, because the start and final segments are always
		// added with positive durations.
		int currentTotalDuration = 0;
		for(Segment s : segments){
			currentTotalDuration += s.duration;
		}
		
		int remainingDuration = desiredTotalDuration;
		
		// The float factor keeps fractional ratios. The int cast on each non-final segment
		// truncates, dropping under 1 ms per segment, and the last segment picks up those losses.
		float factor = desiredTotalDuration / (float)currentTotalDuration;
		
		for(int i=0;i<segments.size();i++){
			Segment s = segments.get(i);
			if (i == segments.size() - 1) {
				s.duration = remainingDuration;
			} else {
				s.duration = (int)(s.duration * factor);
			}
			remainingDuration -= s.duration;
		}
	}
	
	/**
	 * Shared easing curves passed to the layer ranges in this class; being static, they are
	 * created once for the class rather than once per movie.
	 */
	public final static Interpolator accelerateInterpolator = new AccelerateInterpolator();
	public final static Interpolator decelerateInterpolator = new DecelerateInterpolator();
	public final static Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
	public final static Interpolator overshootInterpolator = new OvershootInterpolator();
	public final static Interpolator anticipateInterpolator = new AnticipateInterpolator();
	public final static Interpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator();
	
	/**
	 * Shows the starting picture at its fit scale. The first half flips it in from 90 degrees to
	 * flat, and the second half holds it still. In reverse movies startImagePath is the fully
	 * edited image chosen in buildMovie.
	 */
	private void addStartImage(BuildContext bctx, Segment s, String startImagePath){
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		int totalTransitionDuration = s.duration;
		int introDuration = (int) (.5f * totalTransitionDuration);
		int startImageDuration = totalTransitionDuration - introDuration;
		int introStart = s.startTime;
		
		float aspectRatio = ImageSizeCache.getAspectRatio(startImagePath);
		float imgScale = getFitScale(aspectRatio);
		
		TimedEffect efle = movieBuilder.addFileLayerWithOptions(startImagePath, 
				introStart, introDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		efle.setScale(imgScale);
		efle.setFlipRange(90, 0);
		
		TimedEffect sfle = movieBuilder.addFileLayerWithOptions(startImagePath, 
				introStart + introDuration, startImageDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		sfle.setScale(imgScale);
	}
	
	/**
	 * Plays a crop in four phases of 20%, 20%, 40% and the remaining 20%, so a 2400 ms segment
	 * gives 480, 480, 960 and 480 ms. First the pre-crop image zooms to 0.8 of its fit scale and
	 * counter-rotates so the crop region is upright and centred. Next, coloured bars sweep along
	 * the region's edges. Then the pre-crop image fades out over the cropped result, held at the
	 * region's size. Finally the cropped result grows to its own fit scale.
	 */
	private void addCropTransition(BuildContext bctx, Segment s, CropImageState cropState) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		float firstTransitionFraction = .2f;
		float secondTransitionFaction = .2f;
		float thirdTransitionFraction = .4f;
		
		int firstTransitionDuration = (int) (firstTransitionFraction * s.duration);
		int secondTransitionDuration = (int) (secondTransitionFaction * s.duration);
		int thirdTransitionDuration = (int) (thirdTransitionFraction * s.duration);
		// The outro takes the remainder, so the four phases add up to the whole segment despite
		// truncation.
		int outroTransitionDuration = s.duration - firstTransitionDuration - secondTransitionDuration - thirdTransitionDuration;
		
		int firstTransitionStart = s.startTime;
		int secondTransitionStart = firstTransitionStart + firstTransitionDuration;
		int thirdTransitionStart = secondTransitionStart + secondTransitionDuration;
		int outroTransitionStart = thirdTransitionStart + thirdTransitionDuration;
		
		
		String beforeCropLFilePath = bctx.currentImagePath;
		String cropLBitmapId = cropState.getBitmapId();
		
		// scale and position the original image to fit the transition
		float beforeCropLImageAspectRatio = ImageSizeCache.getAspectRatio(beforeCropLFilePath);
		
		
		float fitScaleD = getFitScale(beforeCropLImageAspectRatio);
		
		TimedEffect bfltf = movieBuilder.addFileLayerWithOptions(beforeCropLFilePath, 
				firstTransitionStart, firstTransitionDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		float cropRegionScaleD = .8f;
		
		
		// scale like the crop region
		float beforeCropLScale = cropRegionScaleD * fitScaleD;
		// Rotating by the negative crop angle inside transformPoint gives where the crop centre
		// lands once the image is turned so the crop is upright.
		Point2 translationD = transformPoint(cropState.getCenterX(), cropState.getCenterY(), 0.5f, 0.5f, -cropState.getRotate(), beforeCropLScale, beforeCropLImageAspectRatio);
		
		// after rotation, offset original image so it the rotated crop region moves to the center
		float offScaleXD  = (1.0f - translationD.x) ;
		float offScaleYD = (1.0f - translationD.y) ;
		
		bfltf.setScaleRange(fitScaleD, beforeCropLScale, decelerateInterpolator);
		bfltf.setTranslationRange(0.5f, 0.5f, offScaleXD, offScaleYD, decelerateInterpolator);
		bfltf.setRotationRange(0, -cropState.getRotate());
		
		
        String cropLFilePath = bctx.bitmapStore.pathFor(cropLBitmapId);
        
        float cropLImageAspectRatio = ImageSizeCache.getAspectRatio(cropLFilePath);
        
        // shrink the starting crop region as in the original image
		float startCropFinalScale = cropState.getWidth();
		// The crop region's frame size is the zoomed image scale times the crop width. Phase three
		// shows the cropped image at this same size, so it matches the outlined region.
		float cropStartOffScale =  beforeCropLScale * startCropFinalScale;
		float cropStartOffXRotated =  offScaleXD;
		float cropStartOffYRotated =  offScaleYD;
        
		TimedEffect cbifd = movieBuilder.addFileLayerWithOptions(beforeCropLFilePath, 
				secondTransitionStart, secondTransitionDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		cbifd.setScale(beforeCropLScale);
		
		cbifd.setTranslation(cropStartOffXRotated, cropStartOffYRotated);
		cbifd.setRotation(-cropState.getRotate());
		
		// add the 2d bars that visualize the outline of the first crop region shape
		
		Bitmap lefttr = Bitmap.createBitmap(2*2, 2*2, Bitmap.Config.RGB_565);
        lefttr.eraseColor(0xFFFFCC00);
        
        Bitmap rightb = Bitmap.createBitmap(2*2, 2*2, Bitmap.Config.RGB_565);
        rightb.eraseColor(0xFFFF4444);
        
        Bitmap topb = Bitmap.createBitmap(2*2, 2*2, Bitmap.Config.RGB_565);
		topb.eraseColor(0xFF44FF44);
        
        Bitmap bottomb = Bitmap.createBitmap(2*2, 2*2, Bitmap.Config.RGB_565);
		bottomb.eraseColor(0xFF4444FF);
        
		float borderLinesSize = .015f;
		
		float startWidth = cropStartOffScale;
		// The region's height follows from its width through the cropped image's aspect ratio
		// against the 16:9 frame. A square crop 0.4 wide is 0.4 × 16/9, about 0.71, tall.
		float startHeight = cropStartOffScale / (cropLImageAspectRatio / (16f/9f));
		
		TimedEffect le  = movieBuilder.addBitmapLayer(lefttr, 
				secondTransitionStart, secondTransitionDuration);
		le.setScale(borderLinesSize);
		// During phase two each bar travels across the whole frame along one edge of the region.
		// The vertical bars run at x 0.5 ± half the width and the horizontal bars at y 0.5 ± half
		// the height, with the two bars of each pair moving in opposite directions.
		le.setTranslationRange(0.5f + startWidth/2 , 1.f, 0.5f + startWidth/2, 0.f);
		
		TimedEffect ri = movieBuilder.addBitmapLayer(rightb, 
				secondTransitionStart, secondTransitionDuration);
		ri.setScale(borderLinesSize);
		ri.setTranslationRange(0.5f - startWidth/2, 0.f, 0.5f - startWidth/2, 1.f);
		
		TimedEffect to = movieBuilder.addBitmapLayer(topb, secondTransitionStart, secondTransitionDuration);
		to.setScale(borderLinesSize);
		to.setTranslationRange(0.f, 0.5f + startHeight/2, 1.f, 0.5f + startHeight/2);
		
		TimedEffect bo = movieBuilder.addBitmapLayer(bottomb, 
				secondTransitionStart, secondTransitionDuration);
		bo.setScale(borderLinesSize);
		bo.setTranslationRange(1.f, 0.5f - startHeight/2, 0.f, 0.5f - startHeight/2);
		
		// transition from final crop stage to final crop region
		TimedEffect ffle = movieBuilder.addFileLayerWithOptions(beforeCropLFilePath, 
				thirdTransitionStart, thirdTransitionDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		ffle.setScale(beforeCropLScale);
		ffle.setTranslation(cropStartOffXRotated, cropStartOffYRotated);
		ffle.setRotation(-cropState.getRotate());
		ffle.setAlphaRange(1, 0f);
		
		// final crop intermediate
		TimedEffect fdimlt = movieBuilder.addFileLayerWithOptions(cropLFilePath, 
				thirdTransitionStart, thirdTransitionDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		fdimlt.setScale(cropStartOffScale);
		
		// final crop stage
		TimedEffect ffi = movieBuilder.addFileLayerWithOptions(cropLFilePath, 
				outroTransitionStart, outroTransitionDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		ffi.setScaleRange(cropStartOffScale, getFitScale(cropLImageAspectRatio), decelerateInterpolator);
		
		
	}
	
	/**
	 * Plays a mix. Over the first 40%, the current image shrinks, moves and rotates into the place
	 * it occupies inside the mix. For the remaining 60%, it is held there while the mix result
	 * fades in from clear to opaque at its own fit scale. A 3000 ms segment gives 1200 ms and 1800
	 * ms. The placement math matches addMixReverse, run in the opposite order.
	 */
	private void addMixTransition(BuildContext bctx, Segment s, MixImageState mis) {
		
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		float durationPartForMix = .4f;
		int durationOfImageIntro = (int) (durationPartForMix * s.duration);
		
		int durationImageExit = s.duration - durationOfImageIntro;
		
		int startIntro = s.startTime;
		int startExit = startIntro + durationOfImageIntro;
		
		String currentImageUri = bctx.currentImagePath;
		
		float currentAspectRatio = ImageSizeCache.getAspectRatio(currentImageUri);
		float currentBaseScaleFactor = getFitScale(currentAspectRatio);
		
		String mixImageUri = mis.getBitmapId();
		String mixImageUriResolve = bctx.bitmapStore.pathFor(mixImageUri);
		
		float mixImageResolveScale = getFitScale(ImageSizeCache.getAspectRatio(mixImageUriResolve));
		
		// the current image moves into the region it takes inside the mix image
	    TimedEffect ecifr = movieBuilder.addFileLayerWithOptions(currentImageUri,
	    		startIntro, durationOfImageIntro, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		// Here the vertical correction uses the current image's aspect ratio. In forward order
		// that is the pre-mix image, which addMixReverse reads from previousState instead.
		float baseMixScale = (mixImageResolveScale / mis.getWidth()) * mis.getScale();
		
		float translateX = 0.5f + mis.getCenterX() * baseMixScale;
		float translateY = 0.5f + mis.getCenterY() * (baseMixScale / currentAspectRatio * (16f / 9));
	    
	    ecifr.setScaleRange(currentBaseScaleFactor, baseMixScale, decelerateInterpolator);
	    ecifr.setTranslationRange(0.5f, 0.5f, translateX, translateY, decelerateInterpolator);
	    ecifr.setRotationRange(0, mis.getRotate());
		
	    TimedEffect cmip = movieBuilder.addFileLayerWithOptions(
	    		currentImageUri, startExit, durationImageExit, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
	    
	    cmip.setScale(baseMixScale);
	    cmip.setTranslation(translateX, translateY);
	    cmip.setRotation(mis.getRotate());
	    
	    s.state.getBitmapId();
	    
	    // fade in the mix image
	    TimedEffect ni = movieBuilder.addFileLayerWithOptions(mixImageUriResolve,
	    		startExit, durationImageExit, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
	    
	    ni.setScale(mixImageResolveScale);
	    ni.setTranslation(0.5f, 0.5f);
	    ni.setAlphaRange(0, 1.0f);
	}
	
	/**
	 * Plays adding a text in three parts. The intro, 15% capped at 600 ms, zooms the current image
	 * to 1.2 times its fit scale and counter-rotates it so the text spot is upright and centred.
	 * The middle part holds that view while createTextLayers animates the text. The exit, 10%
	 * capped at 300 ms, zooms back out. 4400 ms gives 600, 3500 and 300 ms; 1000 ms gives 150, 750
	 * and 100 ms.
	 */
	private void addTextTransition(BuildContext bctx, Segment s, TextImageState textState){
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		int durationImageIntro = Math.min(600, (int) (s.duration * .15f));
		
		int durationImageExit = Math.min(300, (int) (s.duration * .1f));
		
		int durationTextBase = s.duration - durationImageIntro - durationImageExit;
		
		int startImageIntro = s.startTime;
		
		int startTextBase = startImageIntro + durationImageIntro;
		
		int startImageExit = startTextBase + durationTextBase;
		
		String textBitmapId = textState.getBitmapId();
		
		// scale and position the original image to fit the transition
		String currentImgUri = bctx.currentImagePath;
		
		float imgAspectRatio = ImageSizeCache.getAspectRatio(currentImgUri);
		
		float imgScale = getFitScale(imgAspectRatio);
		
		TimedEffect fltf = movieBuilder.addFileLayerWithOptions(currentImgUri, 
				startImageIntro, durationImageIntro, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		float cropRegionMaxScaleFactor = 1.2f;
		float cropRegionScale = imgScale * cropRegionMaxScaleFactor;
		
		Point2 translation = transformPoint(textState.getCenterX(), 
				textState.getCenterY(), 0.5f, 0.5f, -textState.getRotate(), cropRegionScale, imgAspectRatio);
		
		float offScaleX  = (1.0f - translation.x) ;
		float offScaleY = (1.0f - translation.y) ;
		
		fltf.setScaleRange(imgScale, cropRegionScale, decelerateInterpolator);
		fltf.setTranslationRange(0.5f, 0.5f, offScaleX, offScaleY, decelerateInterpolator);
		fltf.setRotationRange(0, -textState.getRotate());
		
		
        
		TimedEffect bifd = movieBuilder.addFileLayerWithOptions(currentImgUri, 
				startTextBase, durationTextBase, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
        bifd.setScale(cropRegionScale);
        
        bifd.setTranslation(offScaleX, offScaleY);
        bifd.setRotation(-textState.getRotate());
		

		TextImageRenderer textRenderer = new TextImageRenderer(textState.getTextSpec());
		
		// The image is turned upright with the text centre moved to the middle, so the text layers
		// are created at 0.5, 0.5 without rotation. Their size is the text's placed size times the
		// same 1.2 zoom.
		float textImageFinalBaseScale = textState.getWidth() * imgScale * textState.getScale()  
				* cropRegionMaxScaleFactor;
		movieBuilder.createTextLayers(textState.getTextSpec(), textRenderer, 
				0.5f, 0.5f, textImageFinalBaseScale, textState.getScaleY(), 0, startTextBase, durationTextBase);
		
		// The exit zooms out on the image saved after the text was applied, so the rendered text
		// is part of the picture there.
		String aftTextLFilePath = bctx.bitmapStore.pathFor(textBitmapId);
	    
	    TimedEffect bifm = movieBuilder.addFileLayerWithOptions(aftTextLFilePath, 
	    		startImageExit, durationImageExit, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
	    
	    
		bifm.setScaleRange(cropRegionScale, imgScale, decelerateInterpolator);
	    bifm.setTranslationRange(offScaleX, offScaleY, 0.5f, 0.5f, decelerateInterpolator);
	    bifm.setRotationRange(-textState.getRotate(), 0);
	}

	/**
	 * Plays adding a sticker, with the current image full-frame throughout. During the first 40%,
	 * a shadow dot swells at 0.86, 0.83 while the sticker pops up on it with an overshoot. During
	 * the remaining 60%, the sticker flies from that spot to its placed position while it scales,
	 * rotates, fades to its stored opacity and flips when mirrored.
	 */
	private void addStickerTransition(BuildContext bctx, Segment s,
			StickerImageState sticker) {

		TimelineBuilder movieBuilder = bctx.movieBuilder;

		float fractionForBase = .4f;
		int durationBase = (int) (fractionForBase * s.duration);
		int durationSticker = s.duration - durationBase;
		int startTimeBase = s.startTime;
		int startTimeSticker = startTimeBase + durationBase;
		
		
		String baseImagePath = bctx.currentImagePath;
		float aspectRatio = ImageSizeCache.getAspectRatio(baseImagePath);
		float baseScale = getFitScale(aspectRatio);
		TimedEffect tle = movieBuilder.addFileLayerWithOptions(baseImagePath, 
				s.startTime, s.duration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		tle.setScale(baseScale);
		tle.setTranslation(0.5f, 0.5f);
		
		
		// position the sticker as in the original image
		AssetUri stickerImageUri = AssetUri.fromString(sticker.getImageUri());
		String assetPath = null;
		int resourceId = 0;
		// The aspect ratio is width over height. Resource stickers are decoded only to measure it,
		// and file stickers read it from ImageSizeCache.
		float stickerAspectRatio = 1f;
		if (stickerImageUri.isFromResources()) {
			resourceId = stickerImageUri.getResourceId(bctx.context);
			Bitmap b = BitmapFactory.decodeResource(
					bctx.context.getResources(), resourceId);
			stickerAspectRatio = (float) b.getWidth() / b.getHeight();
		} else {
			assetPath = StorageDirs.getPacksPath(bctx.context, stickerImageUri.getName());
			stickerAspectRatio = ImageSizeCache.getAspectRatio(assetPath);
		}
		
		
		// The dot grows for 60% of the base part, then fades over half of what is left of the
		// segment. For 2000 ms the base is 800 ms, the dot grows for 480 ms and fades for 760 ms.
		int durationDot = (int) (.6f * durationBase);
		int durationDotFade = (s.duration - durationDot) / 2;
		
		
		
		float stickerBaseScale = baseScale;
		// A filled anti-aliased circle in shadowColor, 128 pixels across, drawn once and reused by
		// both dot layers.
		int circleSize = 128;
		Bitmap cir = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888);
		Paint pa = new Paint(Paint.ANTI_ALIAS_FLAG);
		pa.setStyle(Paint.Style.FILL);
		int shadowColor = 0xC0808080;
		pa.setColor(shadowColor);
		Canvas cas = new Canvas(cir);
		float rd = .5f*circleSize;
		cas.drawCircle(rd, rd, rd, pa);
		
		
		float dotAnimatedFrom = .13f * 0.8f;
		float dotAnimatedTo = .13f * 1.6f;
		
		TimedEffect le = movieBuilder.addBitmapLayer(cir, startTimeBase, durationDot);
		le.setScaleRange(dotAnimatedFrom, dotAnimatedTo);
		
		le.setTranslation(.86f, .83f);
		le.setAlphaRange(0.6f, 1.0f);
		
		TimedEffect ri = movieBuilder.addBitmapLayer(cir, startTimeBase + durationDot, durationDotFade);
		ri.setScale(dotAnimatedTo);
		
		ri.setTranslation(0.86f, .83f);
		
		ri.setAlphaRange(2.0f, 0);

		
		TimedEffect otle = null;
		if (assetPath == null) {
			otle = movieBuilder.addSolidLayer(resourceId, startTimeBase, durationBase);
		} else {
			otle = movieBuilder.addFileLayer(assetPath, startTimeBase, durationBase);
		}
		
		// limit the size of the sticker while it pops up
		float stickerScaleFrom = .13f;
		// The pop-up size is 0.13, and stickers with an aspect ratio below 1 shrink by that ratio,
		// so a sticker with aspect 0.5 pops up to 0.065. The fly-in then grows it from this size.
		if (stickerAspectRatio < 1) {
			stickerScaleFrom *= stickerAspectRatio;
		}
		
		otle.setScaleRange(0, stickerScaleFrom, overshootInterpolator);
		
		otle.setTranslation(.86f, .83f);
		

		Point2 translationPoint = transformPoint(sticker.getCenterX(), sticker.getCenterY(), 
				0.5f, 0.5f, 
				0, baseScale, aspectRatio);
		
		TimedEffect ostle = null;
		if (assetPath == null) {
			ostle = movieBuilder.addSolidLayer(resourceId, startTimeSticker, durationSticker);
		} else {
			ostle = movieBuilder.addFileLayer(assetPath, startTimeSticker, durationSticker);
		}
		
		
		ostle.setScaleRange(stickerScaleFrom, stickerBaseScale * sticker.getWidth());
		ostle.setStretch(1.0f, sticker.getScaleY());
		
		ostle.setTranslationRange(.86f, .83f, translationPoint.x, translationPoint.y, accelerateDecelerateInterpolator);
		ostle.setRotationRange(0, sticker.getRotate());
		ostle.setAlphaRange(1.0f, sticker.getOpacity());
		if (sticker.isMirror()) {
			ostle.setFlipRange(0,180);
		}
	}
	
	/**
	 * Shows an automatic face reshape one face at a time. For each face, the view pans and zooms
	 * to the face, and the previous face's last reshaped layer fades out with the pan. The
	 * un-reshaped image is then held while five mesh steps fade in one after another on top of the
	 * face. A final outro zooms back to the whole picture. Pan position, zoom and the last
	 * reshaped source carry from one face to the next in the prev variables.
	 */
	private void addAutoReshapeTransition(BuildContext bctx, Segment s, AutoReshapeUndoState ars) {

		TimelineBuilder movieBuilder = bctx.movieBuilder;

		float firstTransitionFraction = .2f;
		
		// Kept for the outro at the end of the segment and subtracted before the time is split per
		// face: 20% of the segment, capped at 500 ms.
		final int introDuration = Math.min(500, (int) (s.duration * firstTransitionFraction));
		int faceAnimationCount = ars.getFaceReshapeParamsList().size();
		
		
		// The time left after the intro is split evenly per face (with no faces, the loop below
		// does nothing), and each face spends 20% moving in and the rest on the mesh steps.
		int faceTotalDuration = (s.duration - introDuration) / Math.max(1, faceAnimationCount);
		int faceIntroDuration = (int)(faceTotalDuration * .2f);
		int faceDuration = faceTotalDuration - faceIntroDuration;
		// For two faces and 4500 ms: outro 500 ms, and 2000 ms per face, of which 400 ms move in
		// and 1600 ms reshape. The outro starts 4000 ms in and ends at the end of the segment.
		int outroStartTime = s.startTime + faceAnimationCount * faceTotalDuration;
		
		String beforeReshapeLFilePath = bctx.currentImagePath;
		
		float beforeReshapeLImageAspectRatio = ImageSizeCache.getAspectRatio(beforeReshapeLFilePath);
		
	    // The pixel size of the current image, used to turn each face's relative information into
	    // absolute values for the mask radius.
	    Point size = ImageSizeCache.getImageSize(beforeReshapeLFilePath);
		
		float fitScaleD = getFitScale(beforeReshapeLImageAspectRatio);
		
		// In both directions, the reshape layers build on the predecessor state's image, which is
		// the picture before the reshape.
		String previousImagePath = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		
		int srcTime = s.startTime;
		
		// One zoom level serves every face: 1.2 times the fit scale plus 0.25 per face, so two
		// faces on an image with fit scale 1.0 are viewed at 1.7. In durF below, the integer
		// division by 5 happens before the 0.7 factor, so 1600 ms gives 320 and then 224 ms per
		// step.
		float startCropFinalScale = 1.2f * fitScaleD + ars.getFaceReshapeParamsList().size() * 0.25f;
		
		// duration of each of the 5 mesh steps
		int durF = (int) (faceDuration / 5 * 0.7f);
		
		// state carried over from the previous face
		ReshapedFaceSource prevFaceSource = null;
		float prevZoomScale = fitScaleD;
		float prevScaleX = 0;
		float prevAngle = 0;
		float prevOffX = 0.5f;
		float prevOffY = 0.5f;
		float prevFadeScaleX = 0;
		float prevFadeScaleY = 0;
		
		for (AutoReshapeUndoState.FaceReshapeParams f : ars.getFaceReshapeParamsList()) {

			Point2 translationD = transformPoint(f.getOriginalFaceInformation().getRelativeFacePosition().getCenterX(), 
					f.getOriginalFaceInformation().getRelativeFacePosition().getCenterY(), 0.5f, 0.5f, 
					0, startCropFinalScale, beforeReshapeLImageAspectRatio);
			
			// offset the image so the face moves to the center
			float offScaleXD  = (1.0f - translationD.x) ;
			float offScaleYD = (1.0f - translationD.y) ;
			
			TimedEffect bfltf = movieBuilder.addFileLayerWithOptions(beforeReshapeLFilePath, 
					srcTime, faceIntroDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			
			bfltf.setScaleRange(prevZoomScale, startCropFinalScale, decelerateInterpolator);
			bfltf.setTranslationRange(prevOffX, prevOffY, offScaleXD, offScaleYD, decelerateInterpolator);
			
			// fade out the reshaped previous face while moving to this one
			if (prevFaceSource != null) {
				TimedEffect mle = movieBuilder.addSourceLayer(prevFaceSource, srcTime, faceIntroDuration);
				mle.setScale(prevScaleX);
				mle.setRotation(prevAngle);
				float ofX =  0.5f+(offScaleXD - prevFadeScaleX);
				float ofY = 0.5f+(offScaleYD - prevFadeScaleY);
				mle.setTranslationRange(0.5f, 0.5f, ofX, ofY, decelerateInterpolator);
				mle.setAlphaRange(2.0f, 0);
			}
			
			// The previous image, frozen at the face's zoom and offset, is the backdrop for the
			// mesh steps, and each ReshapedFaceSource is built from its source.
			int timeForOriginal = srcTime + faceIntroDuration;
			BitmapLayer fullFaceLayer = movieBuilder.addFileLayerWithOptions(previousImagePath, 
					timeForOriginal, faceDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			fullFaceLayer.setScale(startCropFinalScale);
			fullFaceLayer.setTranslation(offScaleXD, offScaleYD);
			
			// The mask radius is computed on absolute pixel face data and divided by the image
			// width. Multiplied by the zoom, it becomes the frame scale of the face layers.
			float maskRadius = (float) FaceReshaper.computeMaskRadius(
					RelativeFaceInformation.toAbsoluteFaceInformation(f.getOriginalFaceInformation(), size.x, size.y)) / size.x;
			
			float rotationAngle = (float) f.getOriginalFaceInformation().getRelativeFacePosition().getRotationAngle();
			
			prevScaleX = maskRadius * startCropFinalScale;
			
			Mesh[] subdivided = FaceReshaper.splitMesh(
					FaceReshaper.scaleMesh(MeshRegistry.get(f.getMeshId()), f.getMeshMultiplier()), 5);
			
			// Face layers are rotated by the negative of the face angle stored in the original
			// face information.
			prevAngle = -rotationAngle;
			
			ArrayList<BitmapLayer> mles = new ArrayList<BitmapLayer>();
			int cDuration = faceDuration;
			int srcT = timeForOriginal;
			for (int i=0;i<5;i++) {
				
				boolean lastMesh = (i == 4);
				
				// Backward movies walk the mesh steps from last to first, so the face changes in
				// the opposite order.
				int choice = i;
				if (bctx.direction != Direction.ORIGINAL_TO_EDITED) {
					choice = subdivided.length - i - 1;
				}
				
				ReshapedFaceSource rBitmapSrc = new ReshapedFaceSource(f, fullFaceLayer.getSource(), subdivided[choice]);
				
				// Each step starts durF after the previous one. Non-final steps live for 2 × durF
				// and fade in over that span, overlapping the next step. The last step fades in
				// over durF and then stays for the rest of the face time. With 1600 ms and durF
				// 224, the last layer holds for 1600 - 5 × 224 = 480 ms and ends exactly at the
				// end of the face.
				if (lastMesh) {
					// the last step stays until the end of the face animation
					BitmapLayer mimle = movieBuilder.addSourceLayer(rBitmapSrc, srcT, durF);
					mles.add(mimle);
					mimle.setAlphaRange(0, 1);
					mles.add(movieBuilder.addSourceLayer(rBitmapSrc, srcT + durF, cDuration - durF));
				} else {
					BitmapLayer mimle = movieBuilder.addSourceLayer(rBitmapSrc, srcT, durF*2);
					mles.add(mimle);
					// Going backward, the first step is shown at full opacity at once, so the
					// reverse animation starts from the reshaped look without a fade.
					if (i == 0 && bctx.direction == Direction.EDITED_TO_ORIGINAL) {
						mimle.setAlpha(1);
					} else {
						mimle.setAlphaRange(0, 2);
					}
				}
				cDuration -= durF;
				srcT += durF;
				// After the loop this holds the last step's source, which the next face fades out
				// during its move-in.
				prevFaceSource = rBitmapSrc;
			}
			
			// All steps share one scale, rotation and centre position, because the backdrop is
			// already offset to put this face at the middle of the frame.
			for(TimedEffect mimle : mles){
				mimle.setScale(prevScaleX);
				mimle.setRotation(prevAngle);
				mimle.setTranslation(0.5f, 0.5f);
			}

			srcTime += faceTotalDuration;
			
			// Remembers where the view ended so the next face's move-in, its fade-out of this
			// face, and the outro all continue from it. The fade-out shifts the old face by the
			// change in offset.
			prevOffY = offScaleYD;
			prevFadeScaleY = prevOffY;
			prevOffX = offScaleXD;
			prevFadeScaleX = prevOffX;
			prevZoomScale = startCropFinalScale;
		}
		
		String uri = null;
		
		// The outro shows the reshaped result going forward and the predecessor image going
		// backward, zooming from the last face's view back to the fit scale. With no faces the
		// previous zoom is still the fit scale, so the outro does not move.
		if (Direction.ORIGINAL_TO_EDITED == bctx.direction) {
			uri = ars.getBitmapId();
		} else {
			uri =  s.previousState.getBitmapId();
		}
		
		TimedEffect entle = movieBuilder.addFileLayerWithOptions(bctx.bitmapStore.pathFor(uri),
				outroStartTime, introDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		entle.setScaleRange(prevZoomScale, fitScaleD, decelerateInterpolator);
		entle.setTranslationRange(prevOffX, prevOffY, 0.5f, 0.5f, decelerateInterpolator);
		
	}
	
	
	/**
	 * Replays a drawing. The stroke bounding box decides whether the camera zooms in. A
	 * StrokeLayer then draws the strokes over the previous image, and a zoom back out ends on the
	 * next image. Backward movies reverse the stroke layer and swap which image is zoomed in and
	 * out.
	 */
	private void addDrawTransition(BuildContext bctx, Segment s, DrawImageState dis) {

		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		String previousImgUri = bctx.bitmapStore.pathFor(s.previousState.getBitmapId());
		String nextImgUri = bctx.bitmapStore.pathFor(dis.getBitmapId());
		
		float aspectRatio = ImageSizeCache.getAspectRatio(previousImgUri);
		float baseScale = getFitScale(aspectRatio);
		
		
		// The bounds start inverted so the first point sets them. With no points maxx stays 0 and
		// the camera scale stays 1, so there is no zoom.
		float minx = 1.0f, maxx=0.0f, miny=1.0f, maxy=0.0f;
		for(DrawingStroke ds : dis.getStrokes()){
			List<Float> points = ds.getPoints();
			for(int i=0;i<points.size(); i+=2) {
				float x = points.get(i);
				float y = points.get(i+1);
				minx = MathUtils.min2(minx, x);
				maxx = MathUtils.max2(maxx, x);
				miny = MathUtils.min2(miny, y);
				maxy = MathUtils.max2(maxy, y);
			}
		}
		
		float cameraScale = 1;
		if (maxx > 0) {
			float maximumFit = 2.5f;
			// The zoom fits the larger side of the box with a 5% margin and is capped at 2.5. A
			// box side of 0.2 gives 4.75, capped to 2.5. A side of 0.8 gives about 1.19 and zooms.
			// A side of 0.9 gives about 1.06, which is below the 1.1 threshold, so there is no
			// zoom.
			cameraScale = MathUtils.min(1 / MathUtils.max2(maxx - minx, maxy - miny) * .95f, maximumFit);
		}
		boolean zoomedIn = cameraScale >= 1.1f;
		int zoomInDuration = 0;
		if (zoomedIn) {
			// Zooming in and zooming out each take 10% of the segment, capped at 400 ms, and the
			// drawing gets the rest. 2500 ms gives 250, 2000 and 250 ms. Without zoom, the drawing
			// fills the whole segment.
			zoomInDuration = Math.min(400, (int)(s.duration * 0.1f));
		}
		
		int restDuration = s.duration - zoomInDuration - zoomInDuration;
		
		int startTime = s.startTime;
		int startTimeDraw = startTime + zoomInDuration;
		int startTimeNext = startTimeDraw + restDuration;
		
		
		float centerX = 0.5f;
		float centerY = 0.5f;
		
		float drawScale = baseScale;
		
		if (zoomedIn) {
			float zoomScale = cameraScale * baseScale;
			
			Point2 translatonPoint = transformPoint(
					(maxx + minx)/2f, (maxy + miny)/2f, 
					0.5f, 0.5f, 
					0, 
					zoomScale, aspectRatio);
			
			// Reflecting the mapped box centre through 0.5 gives the offset that brings the
			// drawing to the middle of the frame.
			centerX = 1.0f - translatonPoint.x;
			centerY = 1.0f - translatonPoint.y;
			
			String biuriToZoomIn = previousImgUri;
			if (bctx.direction == Direction.EDITED_TO_ORIGINAL) {
				biuriToZoomIn = nextImgUri;
			}
			
			TimedEffect bzin = movieBuilder.addFileLayerWithOptions(biuriToZoomIn,
					startTime, zoomInDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			
			bzin.setScaleRange(baseScale, zoomScale, decelerateInterpolator);
			bzin.setTranslationRange(0.5f, 0.5f, centerX, centerY, decelerateInterpolator);
			
			drawScale = zoomScale;
		}

		
        BitmapLayer ble = movieBuilder.addFileLayerWithOptions(previousImgUri,
        		startTimeDraw, restDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
        
		ble.setScale(drawScale);
        ble.setTranslation(centerX, centerY);
		
        // the strokes are drawn over the image, one point at a time
        StrokeLayer sl = StrokeLayer.create(ble.getSource(), startTimeDraw, restDuration, 12, dis.getStrokes()); 
        
        if (bctx.direction == Direction.EDITED_TO_ORIGINAL) {
        	sl.setReversed(true);
        }
        
        // The stroke layer is built on ble's source, added after the image layer, and given the
        // same scale and offset, so the strokes line up with the picture.
        movieBuilder.addLayer(sl);
        sl.setScale(drawScale);
        sl.setTranslation(centerX, centerY);
        
		
		if (zoomedIn) {
			String uriToZoomOut = nextImgUri;
			if (bctx.direction == Direction.EDITED_TO_ORIGINAL) {
				uriToZoomOut = previousImgUri;
			}
			TimedEffect bzou = movieBuilder.addFileLayerWithOptions(uriToZoomOut,
					startTimeNext, zoomInDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			
			bzou.setScaleRange(drawScale, baseScale, decelerateInterpolator);
			bzou.setTranslationRange(centerX, centerY, 0.5f, 0.5f, decelerateInterpolator);
		}
        
	}
	
	/**
	 * Cross-fade for image states without their own animation. The current image stays for the
	 * whole segment while the target fades in over it from clear to opaque. The target is the new
	 * image going forward and the previous image going backward. Both layers use the current
	 * image's fit scale.
	 */
	private void addImageTransition(BuildContext bctx, Segment s, ImageState state) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		int durationForImage = s.duration;
		
		ImageState imageToTransitionTo = null;
		if (bctx.direction == Direction.ORIGINAL_TO_EDITED) {
			imageToTransitionTo = s.state;
		} else {
			imageToTransitionTo = s.previousState;
		}
		
		String currentPath = bctx.currentImagePath;
		
		float aspectRatio = ImageSizeCache.getAspectRatio(currentPath);
		
		float baseMScale = getFitScale(aspectRatio);
		
		TimedEffect ble = movieBuilder.addFileLayerWithOptions(currentPath, s.startTime, durationForImage,
				FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		
		ble.setScale(baseMScale);
		
		
		TimedEffect bsle = movieBuilder.addFileLayerWithOptions(
				bctx.bitmapStore.pathFor(imageToTransitionTo.getBitmapId()), 
				s.startTime, durationForImage, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		bsle.setScale(baseMScale);
		bsle.setAlphaRange(0, 1.0f);
	}
	
	/**
	 * A 48 by 27 solid bitmap, because 48 / (16/9) rounds to 27, which gives it the frame's 16:9
	 * shape.
	 */
	private Bitmap createColorBitmap(int color) {

		final int g = 48;
		int w = g;
		int h = MathUtils.round((float) w / (16f / 9));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
	
	/**
	 * Builds the title card: a solid background, five coloured bars that leave one after another,
	 * the title text growing and fading in, a logo shown at the start, and a final fade of
	 * background and text. For 1800 ms, the fade takes 360 ms starting 1440 ms in, the text shows
	 * from 160 ms to 1440 ms, and the logo lasts 720 ms.
	 */
	private void addTitleCard(BuildContext bctx, Segment s, String title) {
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		int introDuration = s.duration;
		
		int timeToTransitionBase = s.startTime;
		int timeToTitle = s.startTime + 160;
		int duration3 = (int) (introDuration*.2f);
		int rectExitDuration = MathUtils.min(duration3, 500);
		// The closing fade and each bar's exit both take 20% of the card, capped at 500 ms.
		int layerDuration = MathUtils.min(duration3, 500);
		// the title card fades out during its last part
		int timeToLayer = s.startTime + introDuration - layerDuration;
		int titleDuration = introDuration - 160 - layerDuration;
		int timeEmerge = s.startTime;
		int logoDuration = rectExitDuration + 160 + 200;
				
		int delayStep = 100;
		Bitmap[] bitmaps = new Bitmap[] {
				createColorBitmap(0xFF5E6DB5),
				createColorBitmap(0xFF23A1CD),
				createColorBitmap(0xFF9BBE6B),
				createColorBitmap(0xFFFCB91B),
				createColorBitmap(0xFFF07E4C)
		};
		
		int bitmapOffPosition = 1 + bitmaps.length;
		
		Bitmap firstBitmap = createColorBitmap(0xFFA052AB);
		TimedEffect le0 = movieBuilder.addBitmapLayer(firstBitmap, 
				timeToTransitionBase, introDuration - layerDuration);
		le0.setScale(1.0f);
		
		TimedEffect ri0 = movieBuilder.addBitmapLayer(firstBitmap, timeToLayer, layerDuration);
		ri0.setScale(1.0f);
		ri0.setAlphaRange(1, 0);
		
		
		TextSpec textSpec = new TextSpec();
        textSpec.setText(title);
		textSpec.setFontName(FontManager.getInstance().getDefaultFontName());
	    textSpec.setTextColor(0xFFFFFFFF);
	    textSpec.setTextAlign(1);
	    
	    TextImageRenderer textRenderer = new TextImageRenderer(textSpec);
	    
	    TextImage textImg = new TextImage(textRenderer);
	    TimedEffect tl = movieBuilder.addSourceLayer(textImg, 
	    		timeToTitle, titleDuration);
	    
	    float cropRegionScaleD = .6f;

	    tl.setScaleRange(0.5f, cropRegionScaleD);
	    tl.setAlphaRange(0, 3.0f);
	    
	    
	    TimedEffect ut = movieBuilder.addSourceLayer(textImg, timeToLayer,
	    		layerDuration);
	    ut.setScale(cropRegionScaleD);
	    ut.setAlphaRange(1, 0);
	    
	    
		for(int i=0;i<bitmaps.length;i++){
			// Bar i is held in place until 160 + (5 - i) × 100 ms, when its exit layer takes over,
			// so the last bar leaves first: bar 4 at 260 ms and bar 0 at 660 ms.
			int timeToRect = timeToTitle+(bitmaps.length-i) * delayStep;
			Bitmap rectBm = bitmaps[i];
			TimedEffect le = movieBuilder.addBitmapLayer(rectBm, timeToTransitionBase, 160+(bitmaps.length-i)*delayStep);
			le.setScale(1.0f);
			
			// Bars sit at y 0.5 + (i + 1) / 6, from about 0.67 for bar 0 to 1.33 for bar 4. Each
			// exits towards larger y by (6 - i) / 6 plus 0.02, so bar 0 ends near 1.69.
			float rectTranslationY = 0.5f + (i+1)/(float)bitmapOffPosition;
			le.setTranslation(0.5f, rectTranslationY);
			
			
			TimedEffect ri = movieBuilder.addBitmapLayer(rectBm, timeToRect, rectExitDuration);
			ri.setScale(1.0f);
			ri.setTranslationRange(0.5f, rectTranslationY, 
					0.5f, (bitmapOffPosition-i)/(float)bitmapOffPosition + rectTranslationY + 0.02f, 
					accelerateInterpolator);
		}
		
		
		// The logo drawable is placed at y 0.93 with scale 0.26, from the start of the card for
		// logoDuration ms.
		TimedEffect le = movieBuilder.addSolidLayer(R.drawable.movie_ixneren, 
				timeEmerge, logoDuration);
		le.setTranslation(0.5f, 0.93f);
		le.setScale(0.26f);
				
		le.setAlphaRange(8, 0);	
	}
	/**
	 * Shows the final picture for the whole segment. When the heavy-effects tutorial flag is set,
	 * the picture is shown for half the segment and then a trailer follows: the picture shrinks to
	 * 0.75 and moves to y 0.62, while a trailer drawable slides from y -20/180 to 20/180, and then
	 * both hold. For 4000 ms that is 2000 ms still, an 800 ms shrink with a 1200 ms hold, and a
	 * 1000 ms slide with a 1000 ms hold.
	 */
	private void addFinalImage(BuildContext bctx, Segment s){
		TimelineBuilder movieBuilder = bctx.movieBuilder;
		
		int introDuration;
		int animationSpaceDuration;
		if (AppSettings.getInstance(bctx.context).isHeavyEffectsTutorialShown()) {
			introDuration = s.duration / 2;
			animationSpaceDuration = s.duration - introDuration;
		} else {
			introDuration = s.duration;
			animationSpaceDuration = 0;
		}
		
		int introStart = s.startTime;
		int animationSpaceStart = introStart + introDuration;
		
		// show the final image, optionally followed by a trailer animation
		
		String path = bctx.currentImagePath;
		float baseScale = getFitScale(ImageSizeCache.getAspectRatio(path));
		
		TimedEffect imle = movieBuilder.addFileLayerWithOptions(path, 
				introStart, introDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
		
		imle.setScale(baseScale);
		if (animationSpaceDuration > 0) {
			int firstAnimationDuration = animationSpaceDuration / 2;
			int secondAnimationDuration = animationSpaceDuration - firstAnimationDuration;
			
			int mainDuration = (int)(.8f * secondAnimationDuration);
			imle = movieBuilder.addFileLayerWithOptions(path, 
					animationSpaceStart, mainDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			float fs = baseScale * .75f;
			imle.setScaleRange(baseScale, fs);
			imle.setTranslationRange(0.5f, .5f, 0.5f, 0.62f);
			
			TimedEffect imlef = movieBuilder.addFileLayerWithOptions(path, 
					animationSpaceStart+mainDuration, animationSpaceDuration - mainDuration, FileSupport.SUPPORTED, ScaleMode.MAY_SCALE_DOWW);
			
			imlef.setScale(fs);
			imlef.setTranslation(.5f, .62f);
			
			TimedEffect le = movieBuilder.addSolidLayer(R.drawable.movie_trailer, animationSpaceStart, secondAnimationDuration);
			
	
			le.setTranslationRange(.5f, -20f/180, .5f, 20f/180, decelerateInterpolator);
			le.setScale(1.0f);
			
			TimedEffect lerv = movieBuilder.addSolidLayer(R.drawable.movie_trailer, animationSpaceStart+secondAnimationDuration, firstAnimationDuration);
			lerv.setTranslation(.5f, 20f/180);
			lerv.setScale(1.0f);
		}
	}
	
	/**
	 * Takes a point and transforms it as follows:
	 * 0. x,y  
	 * 1. Move the center to 0,0 
	 * 2. scale
	 * 3. rotate
	 * 4. apply image aspect ratio
	 * 5. move the center back to centerX, centerY
	 */
	private Point2 transformPoint(
			float x, float y, float centerX, float centerY, float rotate, float scale, float imgAspectRatio) {
		// The post-operations apply in call order: centre shift, scale with y divided by the image
		// aspect ratio, rotation, then a y stretch of 16/9 for the frame. With scale 1 and aspect
		// 16/9, the point (0.5, 0.75) stays at (0.5, 0.75). With aspect 1 it maps to about (0.5,
		// 0.94), since a square image spans more of the frame's height.
		matrix.reset();
		matrix.postTranslate(-.5f, -.5f);
		matrix.postScale(scale, scale / imgAspectRatio);
		matrix.postRotate(rotate);
		matrix.postScale(1.0f, 16f/9);
		matrix.postTranslate(centerX, centerY);
	
		float point[] = new float[]{x, y};
		matrix.mapPoints(point);
		return new Point2(point[0], point[1]);
	}
	


	/**
	 * Falls back to the default title resource, filled with the app name, only when the document
	 * title is null. An empty title is returned as is, and createSegments then adds no title
	 * segment.
	 */
	private static String getMovieTitle(Context c, Document d) {
		String title = d.getMovieTitle();
		if (title == null) {
			String appName = c.getString(R.string.app_name);
			title = c.getResources().getString(R.string.default_movie_title, appName);
		}
		
		return title;
	}
	
	/**
	 * Returns 1 for aspect ratios of 16/9 or more, and otherwise the ratio divided by 16/9. A
	 * square image gets 0.5625 and a 2:1 image gets 1.
	 */
	private static final float getFitScale(float aspectRatio) {
		float result = (16f/9) / aspectRatio;
		
		if (result > 1.0f) {
			// shrink to fit
			return 1.0f / result;
		}
		
		return 1.0f;
	}
}
