package com.ixneren.photosuite.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import com.ixneren.photosuite.editor.plugins.PluginManager;
import com.ixneren.photosuite.editor.plugins.ToolHost;

/**
 * The editor canvas. Draws the document image fitted or zoomed into the view (the before image
 * while it is held), then the active tool's overlays, brush indicator, magnifier and tip. Touches
 * go to the active tool as its touch mode allows; the rest pan and pinch-zoom the image. Tools
 * reach the editor through the ToolHost calls, which end here or in the fragment (EditorHost2)
 * and the activity (EditorHost).
 */
public class EditorView extends View implements ToolHost {
	static final String TAG = "EditorView";
	private static final int ANIMATION_DURATION = 300;
	/** Zoom limits, relative to the scale that fits the image into the view. */
	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 8f;

	final Handler handler = new Handler();
	/** Holds the current image; also gives the sample size for the before image. */
	BitmapLoader imageManager;
	/** The image load in progress; null when none runs or it was cancelled. */
	ImageLoadListener loadingTask;
	/** False until the loaded image was fitted; touches are ignored until then. */
	boolean ready = false;

	private PluginManager pluginManager;
	private EditorHost2 controller;
	private UndoManager undoManager;
	private String frameId;
	private Bitmap beforeImage;
	private BeforeImageLoadTask beforeImageTask;
	private boolean showBeforeImage = false;

	// the image on screen: its center and scale
	private float centerX, centerY, scale = 1;
	private TweenValue zoomTween;
	private TweenValue.TweenListener zoomListener;

	private int brushSize;
	private boolean showBrushSize = false;
	// magnifier shown while a tool paints: touch point and brush size in screen pixels
	private boolean showMagnifier = false;
	private float touchX, touchY;
	private int touchSize;
	private Bitmap magnifierBitmap;
	private Canvas magnifierCanvas;

	private String tip;
	private float tipX, tipY;
	private boolean tipAtDefault = true;

	// gesture state
	private boolean toolTouch = false;
	private boolean zooming = false;
	private float lastX, lastY, lastDistance;

	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
		indicatorPaint.setColor(Color.WHITE);
		tipPaint.setColor(Color.WHITE);
		tipPaint.setTextSize(DensityUtils.dpToPx(context, 16));
		tipPaint.setTextAlign(Paint.Align.CENTER);
		tipBackgroundPaint.setColor(0xb0000000);
		brushSize = (int) DensityUtils.dpToPx(context, 20);
	}

	public static Rect computeRect(int top, int left, int bottom, int right) {
		return new Rect(left, top, right, bottom);
	}

	// --- set up by EditorFragment

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	public void setController(EditorHost2 controller) {
		this.controller = controller;
	}

	public void setImageManager(BitmapLoader imageManager) {
		this.imageManager = imageManager;
	}

	public void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	EditorHost getActivity() {
		return (EditorHost) getContext();
	}

	public PhotoTool getActivePlugin() {
		return pluginManager == null ? null : pluginManager.getActivePlugin();
	}

	/**
	 * Loads the edited image in the background; when it is in, the original is loaded as the
	 * before image and the view is reset (ImageLoadListener).
	 */
	public void loadImages(String editedImagePath, String originalImagePath) {
		showProgress();
		loadingTask = new ImageLoadListener(this, originalImagePath);
		imageManager.load(editedImagePath, loadingTask);
	}

	public void loadBeforeImage(String path) {
		beforeImageTask = new BeforeImageLoadTask(this, path);
		beforeImageTask.execute();
	}

	public void setBeforeImage(Bitmap bitmap) {
		beforeImage = bitmap;
		invalidate();
	}

	public void setShowBeforeImage(boolean showBeforeImage) {
		this.showBeforeImage = showBeforeImage;
		invalidate();
	}

	/**
	 * Ends a load: fits the image anew, records it as the first undo state of an empty history,
	 * and marks the view ready once a redraw is pending.
	 */
	public void reset() {
		loadingTask = null;
		hideProgress();
		ready = false;
		Bitmap bitmap = getImageBitmap();
		if (bitmap != null) {
			fitImage();
			if (undoManager != null) {
				undoManager.pushInitialImage(bitmap, frameId);
			}
		}
		handler.post(new ViewRefreshRunnable(this));
	}

	/**
	 * Fits the image before the view is first shown; afterwards only redraws.
	 */
	public void invalidateView() {
		if (!ready) {
			fitImage();
		}
		invalidate();
	}

	/**
	 * Drops the gesture in progress, e.g. when a popup closed over it.
	 */
	public void resetTool() {
		PhotoTool tool = getActivePlugin();
		if (toolTouch && tool != null) {
			MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, touchX, touchY, 0);
			tool.dispatchTouch(cancel);
			cancel.recycle();
		}
		toolTouch = false;
		zooming = false;
		showMagnifier = false;
		invalidate();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		loadingTask = null;
		if (beforeImageTask != null) {
			beforeImageTask.cancel(true);
			beforeImageTask = null;
		}
		beforeImage = null;
		magnifierBitmap = null;
		magnifierCanvas = null;
		zoomTween = null;
		zoomListener = null;
		pluginManager = null;
		controller = null;
		undoManager = null;
		imageManager = null;
	}

	// --- geometry

	private float getFitScale(int padding) {
		return Math.min((getWidth() - 2f * padding) / getImageBitmapWidth(), (getHeight() - 2f * padding) / getImageBitmapHeight());
	}

	private void fitImage() {
		if (getWidth() == 0 || getImageBitmap() == null) {
			return;
		}
		zoomTween = null;
		zoomListener = null;
		scale = getFitScale(0);
		centerX = getWidth() / 2f;
		centerY = getHeight() / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public Bitmap getImageBitmap() {
		return imageManager == null ? null : imageManager.getBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		imageManager.setBitmap(bitmap);
		if (!ready) {
			handler.post(new ViewRefreshRunnable(this));
		}
		invalidate();
	}

	@Override
	public int getImageBitmapWidth() {
		Bitmap bitmap = getImageBitmap();
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	@Override
	public int getImageBitmapHeight() {
		Bitmap bitmap = getImageBitmap();
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	@Override
	public int getScreenWidth() {
		return getWidth();
	}

	@Override
	public int getScreenHeight() {
		return getHeight();
	}

	@Override
	public float getImageScale() {
		return scale;
	}

	@Override
	public float getImageScreenCenterX() {
		return centerX;
	}

	@Override
	public float getImageScreenCenterY() {
		return centerY;
	}

	@Override
	public float getImageScreenWidth() {
		return getImageBitmapWidth() * scale;
	}

	@Override
	public float getImageScreenHeight() {
		return getImageBitmapHeight() * scale;
	}

	/**
	 * Bitmap to view coordinates, the same mapping as PhotoTool.computeImageMatrix. A new matrix
	 * on every call.
	 */
	@Override
	public Matrix getImageOnScreenMapping() {
		Matrix m = new Matrix();
		m.postTranslate(-getImageBitmapWidth() / 2, -getImageBitmapHeight() / 2);
		m.postScale(scale, scale);
		m.postTranslate(centerX, centerY);
		return m;
	}

	@Override
	public Matrix getScreenToBitmapMapping() {
		Matrix m = new Matrix();
		getImageOnScreenMapping().invert(m);
		return m;
	}

	/**
	 * Fills the given rectangle with the image's bounds on screen.
	 */
	@Override
	public void setCropRect(RectF cropRect) {
		cropRect.set(0, 0, getImageBitmapWidth(), getImageBitmapHeight());
		getImageOnScreenMapping().mapRect(cropRect);
	}

	/**
	 * Places the image center at (centerX, centerY) with the given scale, at once. Tools call it
	 * while they drag the image.
	 */
	@Override
	public void setRotation(float centerX, float centerY, float scale) {
		zoomTween = null;
		zoomListener = null;
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		invalidate();
	}

	@Override
	public void setZoom(float targetScale, float targetX, float targetY) {
		setRotation(targetX, targetY, targetScale);
	}

	/**
	 * Moves and scales the image to the target over 300 ms; the listener, if any, runs when it
	 * gets there.
	 */
	@Override
	public void animateZoom(float targetScale, float targetX, float targetY, TweenValue.TweenListener listener) {
		if (getWidth() == 0) {
			setRotation(targetX, targetY, targetScale);
			if (listener != null) {
				listener.onFinished();
			}
			return;
		}
		zoomTween = new TweenValue(ANIMATION_DURATION).setScale(scale, targetScale).setPositionRange(centerX, centerY, targetX, targetY);
		zoomListener = listener;
		invalidate();
	}

	@Override
	public void zoomToFit(int padding) {
		if (getImageBitmap() != null && getWidth() != 0) {
			animateZoom(getFitScale(padding), getWidth() / 2f, getHeight() / 2f, null);
		}
	}

	/**
	 * Ends a drag of the image: an image dragged past the view's edges comes back so that its
	 * center is inside the view; one zoomed out below the limit comes back to the limit.
	 */
	@Override
	public void finishEditing() {
		if (getImageBitmap() == null || getWidth() == 0) {
			return;
		}
		float fitScale = getFitScale(0);
		float targetScale = Math.max(fitScale * MIN_ZOOM, Math.min(scale, fitScale * MAX_ZOOM));
		float targetX = Math.max(0, Math.min(centerX, getWidth()));
		float targetY = Math.max(0, Math.min(centerY, getHeight()));
		if (targetScale != scale || targetX != centerX || targetY != centerY) {
			animateZoom(targetScale, targetX, targetY, null);
		}
	}

	// --- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = getImageBitmap();
		if (bitmap == null) {
			return;
		}
		if (zoomTween != null) {
			boolean finished = zoomTween.update();
			centerX = zoomTween.getX();
			centerY = zoomTween.getY();
			scale = zoomTween.getScale();
			if (finished) {
				TweenValue.TweenListener listener = zoomListener;
				zoomTween = null;
				zoomListener = null;
				if (listener != null) {
					listener.onFinished();
				}
			} else {
				postInvalidate();
			}
		}

		if (showBeforeImage && beforeImage != null) {
			// The before image fills the current image's place, keeping its own aspect ratio.
			float s = Math.min(getImageScreenWidth() / beforeImage.getWidth(), getImageScreenHeight() / beforeImage.getHeight());
			drawMatrix.reset();
			drawMatrix.postTranslate(-beforeImage.getWidth() / 2f, -beforeImage.getHeight() / 2f);
			drawMatrix.postScale(s, s);
			drawMatrix.postTranslate(centerX, centerY);
			canvas.drawBitmap(beforeImage, drawMatrix, imagePaint);
			return;
		}

		PhotoTool tool = getActivePlugin();
		if (tool == null || !tool.onDrawForeground(canvas)) {
			canvas.drawBitmap(bitmap, getImageOnScreenMapping(), imagePaint);
		}
		if (tool != null) {
			tool.drawOverlays(canvas);
		}
		if (showBrushSize) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushSize * scale, indicatorPaint);
		}
		if (showMagnifier && tool != null) {
			drawMagnifier(canvas, tool);
		}
		if (tip != null) {
			drawTip(canvas);
		}
	}

	/**
	 * Shows what lies under the finger in a square in a top corner, away from the finger, with the
	 * brush size as a circle in its middle.
	 */
	private void drawMagnifier(Canvas canvas, PhotoTool tool) {
		int size = Math.min(getWidth(), getHeight()) / 3;
		if (size <= 0) {
			return;
		}
		if (magnifierBitmap == null || magnifierBitmap.getWidth() != size) {
			magnifierBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			magnifierCanvas = new Canvas(magnifierBitmap);
		}
		float[] point = {touchX, touchY};
		getScreenToBitmapMapping().mapPoints(point);
		magnifierBitmap.eraseColor(Color.BLACK);
		tool.onDrawOverlay(point[0], point[1], magnifierCanvas);
		magnifierCanvas.drawCircle(size / 2f, size / 2f, touchSize, indicatorPaint);

		float left = touchX < getWidth() / 2f ? getWidth() - size : 0;
		canvas.drawBitmap(magnifierBitmap, left, 0, null);
		canvas.drawRect(left, 0, left + size, size, indicatorPaint);
	}

	private void drawTip(Canvas canvas) {
		float x = tipAtDefault ? getWidth() / 2f : tipX;
		float y = tipAtDefault ? DensityUtils.dpToPx(getContext(), 48) : tipY;
		float padding = DensityUtils.dpToPx(getContext(), 8);
		float halfWidth = tipPaint.measureText(tip) / 2 + padding;
		rect.set(x - halfWidth, y + tipPaint.ascent() - padding, x + halfWidth, y + tipPaint.descent() + padding);
		canvas.drawRoundRect(rect, padding, padding, tipBackgroundPaint);
		canvas.drawText(tip, x, y, tipPaint);
	}

	// --- touches

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!ready || getImageBitmap() == null) {
			return false;
		}
		int action = event.getActionMasked();
		PhotoTool tool = getActivePlugin();
		if (tool != null) {
			PhotoTool.TouchMode mode = tool.getTouchMode();
			if (mode == PhotoTool.TouchMode.BLOCK) {
				return true;
			}
			if (mode == PhotoTool.TouchMode.ALL || (mode == PhotoTool.TouchMode.SINGLE_FINGER && !zooming && event.getPointerCount() == 1)) {
				toolTouch = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
				tool.dispatchTouch(event);
				if (showMagnifier) {
					touchX = event.getX();
					touchY = event.getY();
					showMagnifier = toolTouch;
					invalidate();
				}
				return true;
			}
			if (toolTouch) {
				// A second finger ends the tool's stroke; from here on the gesture zooms.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				tool.dispatchTouch(cancel);
				cancel.recycle();
				toolTouch = false;
				showMagnifier = false;
			}
		}
		return handleZoom(event, action);
	}

	/**
	 * One finger drags the image, two pinch-zoom it around their midpoint.
	 */
	private boolean handleZoom(MotionEvent event, int action) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			zooming = false;
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			zooming = true;
			lastX = (event.getX(0) + event.getX(1)) / 2;
			lastY = (event.getY(0) + event.getY(1)) / 2;
			lastDistance = distance(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			if (event.getPointerCount() >= 2) {
				x = (event.getX(0) + event.getX(1)) / 2;
				y = (event.getY(0) + event.getY(1)) / 2;
				float d = distance(event);
				if (lastDistance > 0 && d > 0) {
					float fitScale = getFitScale(0);
					float newScale = Math.max(fitScale * MIN_ZOOM, Math.min(scale * d / lastDistance, fitScale * MAX_ZOOM));
					float f = newScale / scale;
					centerX = x + (centerX - x) * f;
					centerY = y + (centerY - y) * f;
					scale = newScale;
				}
				lastDistance = d;
			}
			zoomTween = null;
			centerX += x - lastX;
			centerY += y - lastY;
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// The drag goes on with a finger that stays down.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			lastDistance = 0;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			zooming = false;
			finishEditing();
			return true;
		default:
			return false;
		}
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// --- brush, magnifier, tips

	@Override
	public void setBrushSize(int touchSize) {
		brushSize = touchSize;
		invalidate();
	}

	@Override
	public int getBrushSize() {
		return brushSize;
	}

	@Override
	public void setShowBrushSize(boolean showTouchSize) {
		showBrushSize = showTouchSize;
		invalidate();
	}

	/**
	 * Shows the magnifier at a touch point, with a brush circle of the given size; it follows the
	 * finger until the touch ends.
	 */
	@Override
	public void setImageOffset(int brushSize, float x, float y) {
		touchSize = brushSize;
		touchX = x;
		touchY = y;
		showMagnifier = true;
		invalidate();
	}

	@Override
	public void setBrushSizeIndicator(int touchSize) {
		this.touchSize = touchSize;
		invalidate();
	}

	/**
	 * Clears what the host drew for the tool's last gesture: the magnifier and brush circle.
	 */
	@Override
	public void resetSecondaryToolbar() {
		showMagnifier = false;
		showBrushSize = false;
		invalidate();
	}

	/**
	 * Shows a tip near the top of the view; null hides it.
	 */
	@Override
	public void setTip(String tip) {
		this.tip = tip;
		tipAtDefault = true;
		invalidate();
	}

	/**
	 * Changes the tip's text where it stands.
	 */
	@Override
	public void setTipText(String tipText) {
		tip = tipText;
		invalidate();
	}

	/**
	 * Shows a tip at a point given in window coordinates.
	 */
	@Override
	public void showTip(String tip, float x, float y) {
		int[] location = new int[2];
		getLocationInWindow(location);
		this.tip = tip;
		tipX = x - location[0];
		tipY = y - location[1];
		tipAtDefault = false;
		invalidate();
	}

	@Override
	public void applyCharOption(char key, int value) {
		getActivity().showTooltip(key, value);
	}

	@Override
	public void applyCharText(char key, String value) {
		getActivity().showVideoTooltip(key, value);
	}

	/**
	 * Help pages (layouts and video names) for the open tool; nulls leave none.
	 */
	@Override
	public void resetUndoState(int[] helpLayouts, String[] helpVideos) {
		getActivity().setHelpPages(helpLayouts, helpVideos);
	}

	// --- busy

	@Override
	public void showProgress() {
		showProgressMessage(null);
	}

	@Override
	public void showProgressMessage(String message) {
		if (controller != null) {
			controller.openTool(message);
		}
	}

	@Override
	public void hideProgress() {
		if (controller != null) {
			controller.refresh();
		}
	}

	// --- document, undo, toolbars

	@Override
	public String getFrameId() {
		return frameId;
	}

	@Override
	public Document getDocument() {
		return controller.getDocument();
	}

	@Override
	public String getDocumentId() {
		return controller.getDocumentId();
	}

	@Override
	public UndoManager getUndoManager() {
		return undoManager;
	}

	@Override
	public void setImageChangedDuringPlugin(boolean imageChangedDuringPlugin) {
		undoManager.setHasPluginChanges(imageChangedDuringPlugin);
	}

	@Override
	public void refreshUndoMenu() {
		undoManager.updateButtons();
	}

	@Override
	public void undo() {
		undoManager.undo2();
	}

	/**
	 * Ends the open tool, keeping its changes when true.
	 */
	@Override
	public void setHasChanges(boolean hasChanges) {
		controller.setUndoable(hasChanges);
	}

	/**
	 * The image was changed outside a tool's undo history: the document must be saved.
	 */
	@Override
	public void invalidateImage() {
		controller.hidePanel();
		invalidate();
	}

	@Override
	public void refreshImage() {
		invalidate();
	}

	@Override
	public void startActivity(Intent intent) {
		getActivity().startEditorIntent(intent);
	}

	@Override
	public void showFragment(DialogFragment fragment) {
		controller.showDialog(fragment);
	}

	@Override
	public void setToolbarHeight(int toolbarHeight) {
		controller.setMode(toolbarHeight);
	}

	@Override
	public ViewGroup getSecondaryToolbarContainer() {
		return controller.getSecondaryToolbarContainer();
	}

	@Override
	public View getSecondaryToolbarAndShadowContainer() {
		return controller.getSecondaryToolbarAndShadowContainer();
	}

	/**
	 * Hides the secondary toolbar when reset is set; show gives the floating button and the undo
	 * buttons back (hideToolbar takes them).
	 */
	@Override
	public void showSecondaryToolbar(boolean show, boolean reset) {
		if (reset) {
			getSecondaryToolbarAndShadowContainer().setVisibility(View.GONE);
		}
		if (show) {
			controller.closeTool();
		}
	}

	/**
	 * Hides the floating button and the undo buttons, for tools with their own.
	 */
	@Override
	public void hideToolbar() {
		controller.invalidateView();
	}

	/**
	 * Opens the view as a popup over the anchor (a tool's toolbar button).
	 */
	@Override
	public void showSecondaryView(View container, View toolbar) {
		controller.swapToolbarViews(container, toolbar);
	}

	/**
	 * Closes the popup opened by showSecondaryView.
	 */
	@Override
	public void closeToolbar() {
		controller.updateUi();
	}

	@Override
	public void updateUi() {
		controller.updateUi();
	}

	@Override
	public void invalidateToolbar() {
		getSecondaryToolbarAndShadowContainer().requestLayout();
		invalidate();
	}

	@Override
	public View getView() {
		return this;
	}
}
