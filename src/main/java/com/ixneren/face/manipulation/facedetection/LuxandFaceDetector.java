/*
 * Wraps the FSDK native library as both the full detection engine and the fast rectangle detector.
 * Every detection copies the Bitmap's pixels into an FSDK image, runs detection, and frees the
 * image in a finally block. Detection settings are set through static FSDK calls, so they are
 * process-wide. The full path re-applies the preference-driven settings before each detection,
 * while the rectangle path picks full or fast settings on each call. Every public detection entry
 * point is synchronized on the single instance. Landmarks are turned into eye centres, proportions
 * and an in-plane angle.
 */
package com.ixneren.face.manipulation.facedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;

import com.luxand.FSDK;
import com.luxand.FSDK.FSDK_Features;
import com.luxand.FSDK.FSDK_IMAGEMODE;
import com.luxand.FSDK.HImage;
import com.luxand.FSDK.TFacePosition;
import com.luxand.FSDK.TFaces;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.image.Point;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.Segment;
import com.ixneren.facedetection.FaceRectsDetector;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LuxandFaceDetector implements FaceDetectionEngine, FaceRectsDetector {
	private static final String TAG = "j";
	/**
	 * Process-wide flag set once activation succeeds; isReady reports it, and activate does
	 * nothing more while it is set.
	 */
	static AtomicBoolean initialized = new AtomicBoolean(false);
	private static LuxandFaceDetector INSTANCE;

	private enum EyeSide{
		LEFT, RIGHT
	}

	private LuxandFaceDetector() {
		//singleton
	}

	/**
	 * Roll is the nose-to-eye-midpoint direction minus 90 degrees minus the eye line's direction,
	 * then wrapped once by 360 in either direction. For example, 170 - 90 - (-150) = 230 becomes
	 * -130.
	 */
	public static float computeRollAngle(FaceLandmarks faceLandmarks) {
		Point rightEye = getEyeCenter(EyeSide.RIGHT,faceLandmarks);
		Point leftEye = getEyeCenter(EyeSide.LEFT,faceLandmarks);

		Point nose = faceLandmarks.getLandmark(2);

		Segment eyesSegement = new Segment(leftEye.x, leftEye.y, rightEye.x, rightEye.y);
		float eyesAngle = (float) Math.toDegrees(eyesSegement.getAngle());
		float noseToEyesAngle = (float) Math.toDegrees(
				(new Segment(nose.x, nose.y, eyesSegement.getMidX(), eyesSegement.getMidY())).getAngle());

		float rollAngle = noseToEyesAngle - 90f - eyesAngle;

		if (rollAngle > 180f) {
			rollAngle -= 360f;
		}

		if (rollAngle < -180f) {
			rollAngle += 360f;
		}

		return rollAngle;
	}

	/**
	 * The segment is built starting at pTo; detectFacialFeatures passes the right eye as pFrom and
	 * the left eye as pTo.
	 */
	private float angle(Point pFrom, Point pTo) {
		Segment segment = new Segment(pTo.x, pTo.y, pFrom.x, pFrom.y);
		float angle = (float) Math.toDegrees(segment.getAngle());
		// getAngle returns values in range -180 to 180. Return this back in degrees from 0-360
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	/**
	 * Full settings: rotation handling and threshold are read from preferences on every call, the
	 * rotation angle is always determined, and the internal resize width is 512.
	 */
	private synchronized void configureDetection() {
		boolean handleArbitraryRotations = PrefsProvider.getProvider().getBoolean("l6handleArbitaryRotations");
		boolean determineFaceRotationAngle = true;
		int internalResizeWidth = 512;
		int faceDetectionThreshold = PrefsProvider.getProvider().getInt("l6threshold");
		setDetectionParameters(handleArbitraryRotations, determineFaceRotationAngle, internalResizeWidth, 
				faceDetectionThreshold);
	}

	/**
	 * Fast settings for rectangle-only detection: no rotation handling, a 75-pixel internal width
	 * matching getMaxImageSize and getSmallImageSize, and a fixed threshold of 5.
	 */
	private synchronized void configureFastDetection() {
		boolean handleArbitraryRotations = false;
		boolean determineFaceRotationAngle = false;
		int internalResizeWidth = 75;
		int faceDetectionThreshold = 5;
		setDetectionParameters(handleArbitraryRotations, determineFaceRotationAngle, internalResizeWidth, faceDetectionThreshold);
	}

	/**
	 * Runs once per process. A non-zero activation result raises a FaceDetectionException, which
	 * the Throwable handler below catches and wraps again, so callers receive it as the cause,
	 * with error code 0.
	 */
	public synchronized void activate(Context context, Bundle params) throws FaceDetectionException {
		if (!initialized.get()) {
			String key = params.getString("key");
			try {
				int res = FSDK.ActivateLibrary(key);
				// 0 means success
				if (res == 0) {
					Logger.info(TAG, "FaceSDK activated");
					FSDK.Initialize();
					initialized.set(true);
				} else {
					throw new FaceDetectionException(res);
				}
			} catch (Throwable t) {
				throw new FaceDetectionException(t);
			}
		} else {
			Logger.info(TAG, "Already initialized");
		}
	}

	/**
	 * Each eye centre is the truncated integer average of two landmarks; for example, x values 101
	 * and 104 give 102.
	 */
	private static Point getEyeCenter(EyeSide eye,FaceLandmarks l){
		int x,y;
		if (eye == EyeSide.RIGHT) {
			x = (l.getLandmark(25).x+l.getLandmark(26).x)/2;
			y = (l.getLandmark(25).y+l.getLandmark(26).y)/2;
		} else {
			x = (l.getLandmark(24).x+l.getLandmark(23).x)/2;
			y = (l.getLandmark(24).y+l.getLandmark(23).y)/2;
		}
		return new Point(x, y);
	}

	/**
	 * Takes the point at half the segment's length along it and rounds both coordinates to whole
	 * pixels.
	 */
	private static Point getMidpoint(Point p1, Point p2) {
		Segment segment = new Segment(p2.x, p2.y, p1.x, p1.y);
		Point2 midPoint = new Point2();
		segment.pointAlong((float) (Point2.distance(p2.x, p2.y, p1.x, p1.y) / 2), midPoint);
		return new Point(Math.round((float)midPoint.x), Math.round((float)midPoint.y));
	}

	/*
	 * Computes the proportions for display
	 */
	public FaceProportions computeProportions(FaceLandmarks faceLandmarks) {

		Point eyeRight = getEyeCenter(EyeSide.RIGHT,faceLandmarks);
		Point eyeLeft = getEyeCenter(EyeSide.LEFT,faceLandmarks);
		Point mouth = faceLandmarks.getLandmark(54);
		Point jaw = faceLandmarks.getLandmark(11);

		return computeProportionsFromPoints(eyeRight, eyeLeft, mouth, jaw);
	}

	/**
	 * Returns eye distance, eye-midpoint-to-mouth distance and eye-midpoint-to-jaw distance;
	 * FaceSizeComparator multiplies the first two to rank faces.
	 */
	private static FaceProportions computeProportionsFromPoints(Point eyeRight, Point eyeLeft, 
			Point mouth, Point jaw) {
		// Distance between eyes
		double distibs = Point2.distance(eyeLeft.x, eyeLeft.y, eyeRight.x, eyeRight.y);
		// Distance between midpoint of eyes and mouth
		Point pointEyes1 = getMidpoint(eyeRight, eyeLeft);
		double distmidmouthx = Point2.distance(mouth.x, mouth.y, pointEyes1.x, pointEyes1.y);
		// Distance between midpoint of eyes to jaw
		double distmidjawx = Point2.distance(jaw.x, jaw.y, pointEyes1.x, pointEyes1.y);

		return new FaceProportions(distibs, distmidmouthx, distmidjawx);
	}

	private void setDetectionParameters(boolean handleArbitraryRotations,
			boolean determineFaceRotationAngle, int internalResizeWidth,
			int faceDetectionThreshold) {
		FSDK.SetFaceDetectionParameters(handleArbitraryRotations, determineFaceRotationAngle, internalResizeWidth);
		FSDK.SetFaceDetectionThreshold(faceDetectionThreshold);
	}

	/**
	 * A failed FSDK detection returns null, and faces whose features are not found are dropped, so
	 * both null and empty results end in this exception.
	 */
	public synchronized MultipleFaceInformation detectFaces(Bitmap bitmap,
			int maxFaces) throws FaceDetectionException {
		
		Logger.flush();

		HImage image = new HImage();
		try {
			MultipleFaceInformation faceInformations;
			PerfTimer timer = PerfTimer.start("detectFace");
			timer.split("loadImage");
			loadImage(bitmap, image);
			timer.split("detectFaces");
			faceInformations = detectMultipleFaces(image, maxFaces);
			if(faceInformations == null || faceInformations.isEmpty()) {
				throw new FaceDetectionException("Could not detect faces.");
			}
			timer.stop();
			Logger.info(TAG, "took: "+timer.toString());
			return faceInformations;
		} finally {
			freeImage(image);
		}
	}
	/**
	 * The area is given in fractions of the bitmap and scaled to pixels here. For example, width
	 * 0.25 and centre 0.5,0.5 on an 800×600 bitmap give w=200, xc=400, yc=300. Any failure returns
	 * null instead of throwing.
	 */
	public synchronized FaceInformation detectFaceInArea(
			Bitmap bitmap, ImageAreaOfInterest areaOfInterest) {
		HImage image = new HImage();
		try {
			loadImage(bitmap, image);
			FSDK_Features features = new FSDK_Features();
			TFacePosition facePosition = new TFacePosition();
			RectF bounds = areaOfInterest.toRectF();
			facePosition.w = (int) (bounds.width() * bitmap.getWidth());
			facePosition.xc = (int) (bounds.centerX() * bitmap.getWidth());
			facePosition.yc = (int) (bounds.centerY() * bitmap.getHeight());
			return detectFacialFeatures(image, facePosition, features);
		} catch (FaceDetectionException e) {
			return null;
		} finally {
			freeImage(image);
		}
	}

	/**
	 * Copies the pixels into a heap buffer, so array() is available, and hands FSDK that array
	 * with the bitmap's row stride. A non-zero result becomes a FaceDetectionException carrying
	 * that code.
	 */
	private synchronized void loadImage(Bitmap bitmap, HImage image)
			throws FaceDetectionException {
		ByteBuffer buffer = ByteBuffer.allocate(BitmapHelper
				.getByteCount(bitmap));
		bitmap.copyPixelsToBuffer(buffer);
		FSDK_IMAGEMODE mode = new FSDK_IMAGEMODE();
		// 32 bit color
		mode.mode = 2;
		int res = FSDK.LoadImageFromBuffer(image, buffer.array(),
				bitmap.getWidth(), bitmap.getHeight(), bitmap.getRowBytes(),
				mode);

		if (res != 0) {
			throw new FaceDetectionException(res);
		}
	}

	/**
	 * Errors while freeing are only logged, so they cannot replace an exception already leaving
	 * the enclosing try.
	 */
	private synchronized void freeImage(HImage image) {
		if (image != null) {
			try {
				FSDK.FreeImage(image);
			} catch (Throwable e) {
				LogRegistry.getLogger().logException(e);
			}
		}
	}

	/**
	 * Creates and activates the single instance on the first call; later calls return it
	 * unchanged.
	 */
	public static FaceDetectionEngine create(Context context)
			throws FaceDetectionException {
		if (INSTANCE == null) {
			INSTANCE = new LuxandFaceDetector();
			Bundle bundle = new Bundle();
			bundle.putString(
					"key",
					"YOUR_FSDK_LICENSE_KEY");
			INSTANCE.activate(context, bundle);
		}
		return INSTANCE;
	}

	// It looks like the terminology for areas in FSDK is slightly confusing:
	// w = diameter
	// x,y is the center, not the top-left
	private synchronized MultipleFaceInformation detectMultipleFaces(HImage image, int maxFaces) {
		TFaces tFaces = new TFaces(maxFaces);
		// Applied first so that fast settings left by the rectangle detector do not affect this
		// detection.
		configureDetection();
		int res = FSDK.DetectMultipleFaces(image, tFaces);
		logFsdkError("DetectFaces", res);
		if (res == 0) {
			MultipleFaceInformation faceInfo = new MultipleFaceInformation();
			// Each face gets a feature search in its own region, and faces where that search fails
			// are dropped rather than failing the whole call.
			for (int i = 0; i < tFaces.faces.length; i++) {
				FSDK_Features features = new FSDK_Features();
				FaceInformation info = detectFacialFeatures(image, tFaces.faces[i], features);
				if (info != null) {
					faceInfo.add(info);
				}
			}
			return faceInfo;
		}
		return null;
	}

	/**
	 * Builds landmarks from every FSDK feature point and derives proportions. It also builds a
	 * FacePosition at the eye midpoint, whose angle is the eye line's direction in 0..360 degrees.
	 * Returns null on any non-zero FSDK result.
	 */
	private FaceInformation detectFacialFeatures(HImage image,
			TFacePosition savedFacePosition, FSDK_Features features) {
		// Needed here as well because detectFaceInArea reaches this method without going through
		// detectMultipleFaces.
		configureDetection();

		int res = FSDK.DetectFacialFeaturesInRegion(image, savedFacePosition,
				features);
		logFsdkError("DetectFace", res);

		if (res == 0) {
			FaceLandmarks faceLandmarks = new FaceLandmarks(features.features.length);
			for (int i = 0; i < features.features.length; i++) {
				faceLandmarks.setLandmark(i, new Point(features.features[i].x, features.features[i].y));
			}

			//Compute eye midpoint, mouth center and jaw point
			Point mouth = new Point(faceLandmarks.getLandmark(54).x, faceLandmarks.getLandmark(54).y);
			Point jaw = new Point(faceLandmarks.getLandmark(11).x, faceLandmarks.getLandmark(11).y);

			Point rightEye = getEyeCenter(EyeSide.RIGHT,faceLandmarks);
			Point leftEye = getEyeCenter(EyeSide.LEFT,faceLandmarks);

			FaceProportions faceProportions = computeProportionsFromPoints(rightEye, leftEye, mouth, jaw);

			//Compute rotation angle
			float angle = angle(rightEye, leftEye);
			Point eyeMidpoint = getMidpoint(rightEye, leftEye);

			FacePosition fp = new FacePosition((int)eyeMidpoint.x, (int)eyeMidpoint.y, angle);

			return new FaceInformation(getName(), fp, faceLandmarks, faceProportions);
		} else {
			return null;
		}
	}

	@Override
	public synchronized boolean isReady(DetectionMode detectionMode) {
		return initialized.get();
	}

	@Override
	public synchronized List<ImageAreaOfInterest2> detectFaces(
			Bitmap bitmap, int maxFaces, DetectionMode detectionMode)
			throws IOException {
		HImage image = new HImage();
		List<ImageAreaOfInterest2> rv;
		try {
			PerfTimer timer = PerfTimer.start("detectFacesRects");
			timer.split("loadImage");
			loadImage(bitmap, image);

			TFaces tFaces = new TFaces(maxFaces);
			timer.split("detectMultipleFaces");
			
			// Only the follow-up landmark mode gets the full settings; every other mode uses the
			// 75-pixel fast settings.
			if (detectionMode == DetectionMode.SUPPORT_FOLLOWUP_IN_REGION_FACE_LANDMARKS_DETECTION) {
				configureDetection();
			} else {
				configureFastDetection();
			}
			int res = FSDK.DetectMultipleFaces(image, tFaces);
			// -7 is returned when no faces were detected
			if (res != -7) {
				logFsdkError("DetectFaces", res);
			}
			timer.split("convert");
			rv = new ArrayList<ImageAreaOfInterest2>(maxFaces);
			// Any non-zero result, including no faces found, yields an empty list rather than an
			// error.
			if (res == 0) {
				for (int i = 0, l=tFaces.faces.length; i<l; i++) {
					TFacePosition fp = tFaces.faces[i];//index from 0 to max-1
					// Converted to corners: for example, xc=100, yc=80, w=50 gives
					// (75,55)-(125,105), and an odd w loses one pixel to integer division.
					int w2 = fp.w/2;
					rv.add(new ImageAreaOfInterest2(fp.xc-w2, fp.yc-w2, fp.xc+w2, fp.yc+w2, null));
				}
			}
			timer.stop();
			Logger.info(TAG, "took: "+timer.toString());
		} catch (FaceDetectionException e) {
			Logger.info(TAG, "error detecting: ", e);
			// Image loading failures surface as IOException, as the overridden signature requires.
			throw new IOException(e);
		} finally {
			freeImage(image);
		}
		return rv;
	}

	@Override
	public int getMaxImageSize() {
		return 75;
	}

	@Override
	public int getSmallImageSize() {
		return 75;
	}

	@Override
	public String getName() {
		return "l6";
	}

	@Override
	public void release() {
		//do nothing
		
	}
	
	@Override
	public void destroy() {
		//do nothing		
	}

	private void logFsdkError(String what, int res) {
	}
}
