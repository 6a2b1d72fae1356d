/*
 * Lets the user lay a four-cornered crop frame over the image, adjust it with a corner handle and
 * multi-touch gestures, then renders the framed area into a new bitmap. onHostPause builds the
 * gesture detector, paints, handle size and handle layer, and has to run before any of them are
 * used. updateToolbarHeight sizes the frame through selectRatio and clears freeCrop, which gates
 * both drawing and gesture input. Drags and gestures change the shared cropRect, re-pin the handle
 * through initPaints and request redraws, while createExecutor pulls the frame back inside the
 * image. onHostReady draws the image through a matrix built from cropRect and stores the values
 * createUndoState records.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import app.photosuite.resources.R;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.HorizontalIconListView;
import com.ixneren.common.android.MultiTouchGestureDetector;
import com.ixneren.common.android.undo.CropImageState;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Bounds;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.QuadShape;
import com.ixneren.common.geometry.Segment;

public class CropTool extends PhotoTool implements MultiTouchGestureDetector.GestureListener {

	/**
	 * Position in ratioOptions; selectRatio and onLayerDragged index the array with it, so it has
	 * to stay in range.
	 */
	private int selectedRatioIndex;
	private int handleSize;
	/**
	 * Twice handleSize; scaleCropBy stops shrinking, and panCrop drops an axis, once a side is or
	 * would be under it.
	 */
	private int minCropSize;
	private Matrix transformMatrix;
	/**
	 * Draggable layer that acts as the crop handle; initPaints pins it to the frame's top-right
	 * corner after each change.
	 */
	private TouchHandle previewView;
	
	private MultiTouchGestureDetector gestureDetector;
	private boolean gestureStarted;
	/**
	 * Gesture values last applied, in the order translation x, translation y, scale, rotation;
	 * onGestureChanged measures each step against them.
	 */
	private float[] gestureStartValues;
	private HorizontalIconListView ratioListView;
	private RatioOption[] ratioOptions;
	{
		// Ratio 0 means a free shape; any other value is width over height, so 2f/3f makes a
		// portrait frame.
		ratioOptions = new RatioOption[]{ 
				new RatioOption(R.drawable.crop_rect, 0),
				new RatioOption(R.drawable.crop_rect_1_1, 1),
				new RatioOption(R.drawable.crop_rect_2_3, 2f/3f),
				new RatioOption(R.drawable.crop_rect_3_2, 3f/2f),
				new RatioOption(R.drawable.crop_rect_3_4, 3f/4f),
				new RatioOption(R.drawable.crop_rect_4_3, 4f/3f),
				new RatioOption(R.drawable.crop_rect_16_9, 16f/9f),
		};
	}
	class RatioOption {
		int iconId;
		float ratio;
		public RatioOption(int iconId, float ratio) {
			this.iconId = iconId;
			this.ratio = ratio;
		}}

	/**
	 * While true the frame is not drawn and touches are swallowed; updateToolbarHeight sets it
	 * briefly so selectRatio rebuilds a free frame.
	 */
	boolean freeCrop = true;
	
	public CropTool() {
		transformMatrix = new Matrix();
		gestureStartValues = new float[4];
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		overlayPaint = new Paint();
		cropRect = new QuadShape();
		tempCropRect =  new QuadShape();
		cropPath = new Path();
		overlayPath = new Path();
		pointA = new Point2();
		pointB = new Point2();
		lineA = new Segment();
		lineB = new Segment();
	}
	
	
	@Override
	public void onHostPause() {
		Context context = getContext();
		gestureDetector = new MultiTouchGestureDetector(context, this);
		
		setInteractive(true);
		
		strokePaint.setStyle(Paint.Style.STROKE);
		overlayPaint.setColor(getContext().getResources().getColor(R.color.photosuite_editor_indicator_color));
		// For example, 32dp at density 2 gives 64px handles and a 128px minimum crop side.
		handleSize = (int) DensityUtils.dpToPx(context, 32.0f);
		minCropSize = handleSize * 2;
		
		previewView = addLayer(0, 0);
		previewView.setEnabled(true);
	}
	
	@Override
	public void stopIfRunning() {
		if (ratioListView != null) {
			ratioListView.setOnIconClickListener(null);
		}
		super.stopIfRunning();
	}
	
	@Override
	public void resetUndoState() {
		super.resetUndoState();
		
		getHost().resetUndoState(new int[]{R.layout.help_plugin_crop_1}, null);
		setTouchMode(TouchMode.ALL);
		
		// Hides the frame and blocks gestures until updateToolbarHeight next clears the flag.
		freeCrop = true;
		// Starts on index 0, the free ratio, so callers that index ratioOptions with it are safe.
		selectedRatioIndex = 0;
		
		float radius = toPixels(24);
		getHost().animateZoom(radius, getScreenWidth() / 2, getScreenHeight() / 2, new FinishCallback(this));
	}
	@Override
	public void clearUndo() {
		if (hasChanges()) {
			float radius = toPixels(12);
			getHost().setRotation(getScreenWidth() / 2, getScreenHeight() / 2, radius);
		}
		super.clearUndo();
	}
	
	@Override
	public boolean isBackBlocked() {
		return !hasChanges();
	}
	
	/**
	 * Set by onHostReady and read by createUndoState: scale is result over source size, offset is
	 * the frame centre as a fraction of source size, rotation lies in (-180, 180].
	 */
	private float cropScaleX = 0;
	private float cropScaleY = 0;
	private float cropOffsetX = 0;
	private float cropOffsetY = 0;
	private float cropRotation = 0;
	
	
	@Override
	public void onHostReady() {
		
		// Screen size over image scale gives source pixels, e.g. a 300px frame at scale 0.5 makes
		// a 600px bitmap; white fills any part outside the image.
		Bitmap resultBitmap = Bitmap.createBitmap((int)(cropRect.getWidth() / getImageScale()),(int)(cropRect.getHeight() / getImageScale()),Bitmap.Config.ARGB_8888);
		resultBitmap.eraseColor(Color.WHITE);
		
		Canvas canvas = new Canvas(resultBitmap);
		
		Bitmap bitmap = getImageBitmap();
		
		// Distance from frame centre to image centre, converted to source pixels.
		float offsetX = (getImageScreenCenterX() - cropRect.getCenter().x) / getImageScale();
		float offsetY = (getImageScreenCenterY() - cropRect.getCenter().y) / getImageScale();
		
		cropScaleX = (float)resultBitmap.getWidth() / bitmap.getWidth();
		cropScaleY = (float)resultBitmap.getHeight() / bitmap.getHeight();
		cropRotation = cropRect.getRotation();
		// Folds any angle into (-180, 180]: 270 becomes -90, and -30 passes through 330 and comes
		// back as -30.
		cropRotation = cropRotation % 360;
		cropRotation = (cropRotation + 360) % 360;
		if (cropRotation > 180) {
			cropRotation = cropRotation - 360;
		}
		
		cropOffsetX = 0.5f - (offsetX / bitmap.getWidth());
		cropOffsetY = 0.5f - (offsetY / bitmap.getHeight());
		
		
		// The post calls apply in sequence: image centre to origin, frame centre to origin, undo
		// the frame's rotation, then move to the result's centre.
		transformMatrix.reset();
		transformMatrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
		transformMatrix.postTranslate(offsetX, offsetY);
		transformMatrix.postRotate(-cropRect.getRotation());
		transformMatrix.postTranslate(resultBitmap.getWidth()/2, resultBitmap.getHeight()/2);
				
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		
		canvas.drawBitmap(bitmap, transformMatrix, paint);
		
		setImageBitmap(resultBitmap);
	}
	
	@Override
	public void onDraw2(Canvas canvas) {
		if (!freeCrop) {
			drawSelection(canvas);
		}
	}
	
	
	@Override
	public View createToolbarView() {
		View toolbarView = getLayoutInflater().inflate(R.layout.plugin_crop, null);
		ratioListView = (HorizontalIconListView) toolbarView.findViewById(R.id.palette_shapes);
		// Icons follow ratioOptions order, so list position i shows option i, the same index
		// selectRatio receives.
		int[] ratioIcons = new int[ratioOptions.length];
		for (int i = 0; i < ratioOptions.length ; i ++) {
			ratioIcons[i] = ratioOptions[i].iconId;
		}
		ratioListView.setIcons(ratioIcons);
		ratioListView.setOnIconClickListener(new IconSelectListener(this));
		ratioListView.setSelectedColor(getContext().getResources().getColor(R.color.photosuite_editor_background_toolbar_selected));
		ratioListView.setSelectionMarkType(HorizontalIconListView.SelectionMarkType.RECT);
		
		return toolbarView;
		
	}
	
	
	
	@Override
	public UndoState createUndoState() {
		ImageState baseImage = getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
		
		if (baseImage == null) {
			return null;
		}
		
		return new CropImageState(baseImage, cropScaleX, cropScaleY, cropOffsetX, cropOffsetY, cropRotation);
	}
	
	private boolean moveCropBy(float deltaX, float deltaY) {
		
		cropRect.translate(deltaX, deltaY);
		
		return true;
	}
	
	
	@Override
	public void onLayerDragged(TouchHandle previewView,
			float startX, float startY, 
			float previousX, float previousY) {
		
		float deltaXFromCenter = previewView.getCenterX() - previousX;
		float deltaYFromCenter = previewView.getCenterY() - previousY;
		
		
		boolean changed;
		// Free ratio resizes by dragging corner 3; a fixed ratio scales about the centre by the
		// distance ratio, translates instead when scaling is refused, and always rotates.
		if (ratioOptions[selectedRatioIndex].ratio == 0) {
			changed = panCrop(deltaXFromCenter, deltaYFromCenter);
		} else {
			float angleDelta = computeRotationDelta(previewView.getCenterX(), previewView.getCenterY(), previousX, previousY);
			float scaleDelta = distanceRatio(previewView.getCenterX(), previewView.getCenterY(), previousX, previousY);
			
			changed = scaleCropBy(scaleDelta);
			if (!changed) {
				changed = moveCropBy(deltaXFromCenter, deltaYFromCenter);
			}
			changed |= rotateCropBy(angleDelta);
		}
		// Snaps the handle back to the top-right corner, since the frame may not have followed the
		// drag fully.
		initPaints();
		
		if (changed) {
			setHasChanges(true);
		}
	}


	private boolean scaleCropBy(float scaleDiff) {
		
		// Limits are checked before scaling, so one step can overshoot: width 130 with minimum 128
		// and factor 0.9 yields 117, and only the next shrink is refused.
		if (scaleDiff < 1 && (cropRect.getWidth() < minCropSize || cropRect.getHeight() < minCropSize)) {
			return false;
		} else if (scaleDiff > 1 && (cropRect.getWidth() > getScreenWidth() || cropRect.getHeight() > getScreenHeight())) {
			return false;
		}
		

		cropRect.scale(scaleDiff);
		
		return true;
	}


	@Override
	public void onLayerRemoved(TouchHandle previewView) {
		// A finished handle drag pulls the frame back inside the image.
		createExecutor();
	}
	
	@Override
	public void onGestureStart(MultiTouchGestureDetector gestureDetector) {
		createExecutor();
		gestureStarted = false;
		setHasChanges(true);
		invalidateHost();
	}
	
	
	@Override
	public void updateToolbarHeight(int left, int top, int right,
			int height) {
		super.updateToolbarHeight(left, top, right, height);
		// Set so that, with the free ratio, selectRatio resets the frame to the full image;
		// cleared afterwards to enable drawing and gestures.
		freeCrop = true;
		selectRatio(selectedRatioIndex);
		freeCrop = false;
	}
	
	@Override
	public boolean onTouchEvent2(MotionEvent event) {
		if (freeCrop) {
			return true;
		} else {
			return gestureDetector.onTouchEvent(event);
		}
	}
	

	private boolean isCropRectInBounds(QuadShape cropRect) {
		// All four corners must lie in the image's screen rectangle; points on its edge count as
		// inside.
		for (int i = 0; i < 4; i ++) {
			Point2 point2 = cropRect.getCorner(i);
			if (point2.x < getImageScreenLeft() 
					|| point2.x > getImageScreenRight() 
					|| point2.y < getImageScreenTop() 
					|| point2.y > getImageScreenBottom()) {
				return false;
			}
		}
		return true;
	}
	
	private void createExecutor() {
		
		if (isCropRectInBounds(cropRect)) {
			return;
		}
		
		//keep the crop rect inside the image: shrink it if it is too large, then shift it back in bounds.
		Bounds bounds = new Bounds();
		
		cropRect.getBounds(bounds);
		
		float scale = 1;
		if (bounds.getWidth() > getImageScreenWidth() || bounds.getHeight() > getImageScreenHeight()) {
			// Uniform shrink by the tighter axis, e.g. bounds 800x400 in a 600x600 image give
			// min(0.75, 1.5) = 0.75.
			scale = Math.min(getImageScreenWidth() / bounds.getWidth(), getImageScreenHeight() / bounds.getHeight());
		} 
		cropRect.scale(scale);
		
		cropRect.getBounds(bounds);
		// Bounds are now no larger than the image, so one shift per axis brings that axis inside.
		if (bounds.left < getImageScreenLeft()) {
			cropRect.translate(getImageScreenLeft() - bounds.left, 0);
		} else if (bounds.right > getImageScreenRight()) {
			cropRect.translate(getImageScreenRight() - bounds.right, 0);
		}
		if (bounds.top < getImageScreenTop()) {
			cropRect.translate(0, getImageScreenTop() - bounds.top);
		} else if (bounds.bottom > getImageScreenBottom()) {
			cropRect.translate(0, getImageScreenBottom() - bounds.bottom);
		}
		
		initPaints();
		invalidateHost();
	}
	
	/**
	 * Ratio of the current to the previous distance from the frame centre, e.g. moving from 100px
	 * to 120px away gives 1.2.
	 */
	private float distanceRatio(float pointX, float pointY, float deltaX, float deltaY) {
		Point2 center = cropRect.getCenter();
		
		float oldDistance = (float)Math.sqrt((deltaX - center.x)*(deltaX - center.x)
				+ (deltaY - center.y)*(deltaY - center.y));
		
		float newDistance = (float)Math.sqrt((pointX - center.x)*(pointX - center.x)
				+ (pointY - center.y)*(pointY - center.y));
		
		return newDistance / oldDistance;
	}
	
	/**
	 * Takes the angle at the frame centre from the bottom-right corner to the previous point and
	 * to the current point; their difference is the step, e.g. 40 then 45 degrees gives 5.
	 */
	private float computeRotationDelta(float pointX, float pointY, float deltaX, float deltaY) {
		
		Point2 center = cropRect.getCenter();
		
		Point2 rotatePoint = new Point2(cropRect.getBottomRight().x, cropRect.getBottomRight().y);
		Point2 endPoint = new Point2(deltaX, deltaY);
		Point2 newEndPoint = new Point2(pointX, pointY);
		
		float previousAngle = angleAt(rotatePoint, endPoint, center);
		float nowAngle = angleAt(rotatePoint, newEndPoint, center);
		float angleDelta = nowAngle - previousAngle;  
		return angleDelta;
	}
	
	// Angle at the vertex of the triangle (p1, p2, vertex), by the law of cosines.
	private static float angleAt(Point2 p1, Point2 p2, Point2 vertex) {
		
		double side1 = Math.sqrt(Math.pow(vertex.x - p1.x, 2) + Math.pow(vertex.y - p1.y,2));
		double side2 = Math.sqrt(Math.pow(vertex.x - p2.x, 2) + Math.pow(vertex.y - p2.y,2));
		double side3 = Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
						
		return (float)Math.toDegrees(Math.acos((side1*side1 + side2*side2 - side3*side3) / (2*side1*side2)));
	}
	
	private boolean rotateCropBy(float deltaAngle) {
		
		cropRect.rotate(deltaAngle);
		
		
		return true;
	}
	
	
	private void initPaints() {
		previewView.setCenter(cropRect.getTopRight().x, (int) cropRect.getTopRight().y);
	}

	private Paint strokePaint;
	private Paint overlayPaint;
	
	private QuadShape cropRect;
	private QuadShape tempCropRect;
	
	private Path cropPath;
	private Path overlayPath;
	private Point2 pointA;
	private Point2 pointB;
	private Segment lineA;
	private Segment lineB;
	
	/**
	 * Dims everything outside the frame, outlines it, draws a thirds grid and then white corner
	 * marks.
	 */
	private void drawSelection(Canvas canvas) {
		
		cropPath.reset();
		cropPath.moveTo(cropRect.getTopLeft().x, cropRect.getTopLeft().y);
		cropPath.lineTo(cropRect.getTopRight().x, cropRect.getTopRight().y);
		cropPath.lineTo(cropRect.getBottomRight().x, cropRect.getBottomRight().y);
		cropPath.lineTo(cropRect.getBottomLeft().x, cropRect.getBottomLeft().y);
		cropPath.close();
		
		
		overlayPath.reset();
		
		// Even-odd fill counts the frame interior twice, so only the area outside the frame is
		// dimmed.
		overlayPath.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
		overlayPath.addPath(cropPath);
		overlayPath.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(overlayPath, overlayPaint);
		
		strokePaint.setColor(getContext().getResources().getColor(R.color.photosuite_editor_indicator_color_secondary));
		strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 0.5f));
		canvas.drawPath(cropPath, strokePaint); 

		// Shadow lines sit 0.3 stroke widths down and right of each grid line.
		float offset = strokePaint.getStrokeWidth() * 0.3f;
		
		// Joining points at the same distance along the left and right edges gives the two
		// horizontal thirds; the top and bottom edges then give the vertical ones.
		float h1 = cropRect.getHeight() / 3f;
		lineA.set(cropRect.getTopLeft().x, cropRect.getTopLeft().y, cropRect.getBottomLeft().x, cropRect.getBottomLeft().y);
		lineB.set(cropRect.getTopRight().x, cropRect.getTopRight().y, cropRect.getBottomRight().x, cropRect.getBottomRight().y);
		drawGridLines(canvas, offset, h1);
		drawGridLines(canvas, offset, h1 * 2);
		
		h1 = cropRect.getWidth() / 3f;
		lineA.set(cropRect.getTopLeft().x, cropRect.getTopLeft().y, cropRect.getTopRight().x, cropRect.getTopRight().y);
		lineB.set(cropRect.getBottomLeft().x, cropRect.getBottomLeft().y, cropRect.getBottomRight().x, cropRect.getBottomRight().y);
		drawGridLines(canvas, offset, h1);
		drawGridLines(canvas, offset, h1 * 2);
		
		strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));
		strokePaint.setColor(Color.WHITE);
		drawHandleLines(canvas, cropRect.getTopLeft(), cropRect.getTopRight());
		drawHandleLines(canvas, cropRect.getTopRight(), cropRect.getBottomRight());
		drawHandleLines(canvas, cropRect.getBottomRight(), cropRect.getBottomLeft());
		drawHandleLines(canvas, cropRect.getBottomLeft(), cropRect.getTopLeft());
		
		
	}


	/**
	 * Draws handleSize from each end of an edge, so four edges give L-shaped corner marks, e.g.
	 * 64px marks at 0–64 and 236–300 on a 300px edge.
	 */
	private void drawHandleLines(Canvas canvas, Point2 p1, Point2 p2) {
		lineA.set(p1.x, p1.y, p2.x, p2.y);
		lineA.pointAlong(handleSize, pointA);
		lineA.pointAlong(lineA.getLength() - handleSize, pointB);
		canvas.drawLine(p1.x, p1.y, pointA.x, pointA.y, strokePaint);
		canvas.drawLine(p2.x, p2.y, pointB.x, pointB.y, strokePaint);
	}
	
		

	/**
	 * Needs lineA and lineB set by the caller; draws a gray offset shadow first, then a white line
	 * over it.
	 */
	private void drawGridLines(Canvas canvas, float offset, float dist) {
		
		lineA.pointAlong(dist, pointA);
		lineB.pointAlong(dist, pointB);
		strokePaint.setColor(Color.GRAY);
		canvas.drawLine(pointA.x + offset, pointA.y + offset, pointB.x + offset, pointB.y + offset, strokePaint);
		strokePaint.setColor(Color.WHITE);
		canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, strokePaint);
	}
	
	
	/**
	 * Moves corner 3 (used as the bottom-right handle) and zeroes an axis that would make the crop
	 * smaller than minCropSize.
	 */
	private boolean panCrop(float deltaX, float deltaY) {
		
		// A trial copy shows the result before cropRect moves, e.g. a trial width of 120 under a
		// 128 minimum drops deltaX while deltaY still applies.
		tempCropRect.set(cropRect);
		tempCropRect.moveCorner(3, deltaX, deltaY);
		if (tempCropRect.getWidth() < minCropSize || tempCropRect.getHeight() < minCropSize) {
			if (tempCropRect.getWidth() < minCropSize) {
				deltaX = 0;
			}
			if (tempCropRect.getHeight() < minCropSize) {
				deltaY = 0;
			}
		}
		cropRect.moveCorner(3, deltaX, deltaY);
		
		
		return true;
	}

	@Override
	public boolean canExit() {
		return false;
	}
	
	
	@Override
	public void onGestureChanged(MultiTouchGestureDetector gestureDetector) {
		// The first change after onGestureStart sets the baselines to no pan, scale 1 and no
		// rotation.
		if (!gestureStarted) {
			gestureStarted = true;
			gestureStartValues[0] = 0;
			gestureStartValues[1] = 0;
			gestureStartValues[2] = 1;
			gestureStartValues[3] = 0;
		}
		
		
		float deltaPanX = gestureDetector.getTranslationX() - gestureStartValues[0];
		float deltaPanY = gestureDetector.getTranslationY() - gestureStartValues[1];
		
		// Scale is measured against the last applied scale, so 1.05 against 1.0 gives a 5% step.
		float scaleRatio = gestureDetector.getScale() / gestureStartValues[2];
		float angleDelta = gestureDetector.getRotation() - gestureStartValues[3];
		
		
		float gestureScaleDiff = 1 - scaleRatio;
		
		
		// Thresholds: 1% scale, 1px pan per axis, 0.5 degrees rotation.
		if (Math.abs(gestureScaleDiff) < 0.01f 
				&& Math.abs(deltaPanX) < 1 
				&& Math.abs(deltaPanY) < 1
				&& Math.abs(angleDelta) < 0.5) {
			return; //ignore changes below all thresholds
		}
		
		// A baseline moves only when its step is applied, so small movements add up, e.g. three
		// 0.2 degree turns apply 0.6 degrees at once.
		if (Math.abs(angleDelta) >= 0.5) {
			gestureStartValues[3] = gestureDetector.getRotation();
			if (rotateCropBy(angleDelta)) {
				initPaints();
			}
		}
		if (Math.abs(gestureScaleDiff) > 0.01f) {
			gestureStartValues[2] = gestureDetector.getScale();
			if (scaleCropBy(scaleRatio)) {
				initPaints();
			}
		}
		if (Math.abs(deltaPanX) >= 1 || Math.abs(deltaPanY) >= 1) {
			gestureStartValues[0] = gestureDetector.getTranslationX();
			gestureStartValues[1] = gestureDetector.getTranslationY();
			if (moveCropBy(deltaPanX, deltaPanY)) {
				initPaints();
			}
		}
		this.invalidateHost();
	}

	
	/**
	 * Marks changes and, for a fixed ratio, fits the largest frame of that ratio to the image's
	 * screen size, centred on screen; the free ratio resets to the full image only while freeCrop
	 * is set, otherwise the frame is kept.
	 */
	final void selectRatio(int index) {
		selectedRatioIndex = index;
		ratioListView.setSelectedIndex(index);
		setHasChanges(true);
		
		RatioOption selectedOption = ratioOptions[selectedRatioIndex];
		
		if (selectedOption.ratio != 0) {
			int width = (int) getImageScreenWidth();
			int height = (int) getImageScreenHeight();
			float ratio = selectedOption.ratio;
			// For a 1000x600 image, 16/9 gives height 562, so the frame is 1000x562; ratio 1 gives
			// height 1000, too tall, so the frame is 600x600.
			int maxHeight = (int) (width / ratio);
			if (maxHeight > height) {
				width = (int) (height * ratio);
			} else {
				height = maxHeight;
			}
			cropRect.setRect(0, 0, width, height);
			// Centres on the screen, not on the image.
			float xdiff = getScreenWidth() / 2 - cropRect.getCenter().x;
			float ydiff = getScreenHeight() / 2 - cropRect.getCenter().y;
			cropRect.translate(xdiff, ydiff);
		} else if (freeCrop) {
			int width = (int) getImageScreenWidth();
			int height = (int) getImageScreenHeight();
			cropRect.setRect(0, 0, width, height);
			
			float xdiff = getScreenWidth() / 2 - cropRect.getCenter().x;
			float ydiff = getScreenHeight() / 2 - cropRect.getCenter().y;
			cropRect.translate(xdiff, ydiff);
		}
		
		initPaints();
		invalidateHost();

	}
}
