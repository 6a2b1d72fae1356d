/*
 * Lets the user warp the photo by touch, editing a mutable copy of the image with drawBitmapMesh.
 * The copy is drawn over the host and written back into the image bitmap in onHostReady.
 * resetUndoState sets up brush sizes, the copy and the toolbar, then starts a zoom, and drawing
 * waits until ResetCallback clears busy. For a stroke, createExecutor cuts a square region around
 * the touch point in bitmap space and builds a vertex grid. initPaints deforms that grid (a centre
 * nudge for SMUDGE, a radial bulge for ENLARGE and SHRINK) and paints the warped region back into
 * the copy. Finished strokes push an undo state, and the mode listeners change mode and call
 * updateToolbar.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.resources3.Dimens;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.Segment;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;

public class ReshapePlugin extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener {
	/**
	 * MOVE pans the image instead of warping it, and ENLARGE and SHRINK differ only in the
	 * multiplier used by applyBulge.
	 */
	enum ToolMode{SMUDGE, ENLARGE, SHRINK, MOVE};

	// Minimum brush radius
	private int minBrushSize;
	private int maxBrushSize;
	
	Bitmap bitmap;
	Canvas canvas;	
	private int brushSize;
	/**
	 * Minimum distance, in bitmap pixels, the finger must travel before another smudge step is
	 * applied.
	 */
	private float strength = 5f;
	/**
	 * Square in bitmap coordinates around the stroke start, clamped to the bitmap; the warped
	 * region is drawn back at its top-left corner.
	 */
	private Rect dirtyRect = new Rect();
	/**
	 * Snapshot of dirtyRect taken once per stroke; every smudge step warps this same snapshot, so
	 * nudges add up in the mesh rather than in the pixels.
	 */
	private Bitmap regionBitmap;
	/**
	 * Interleaved x,y vertex pairs in row-major order, relative to the region's top-left corner.
	 */
	private float[] meshPoints;
	private Matrix transformMatrix = new Matrix();
	/**
	 * Reused buffer: it holds screen coordinates until mapPoints turns them into bitmap
	 * coordinates.
	 */
	private float[] touchPoint = new float[2];
	private float lastX;
	private float lastY;
	private ToolbarTabButton smudgeTab;
	private ToolbarTabButton enlargeTab;
	private ToolbarTabButton shrinkTab;
	private ToolbarTabButton moveTab;
	private ToolSeekBar brushSeekBar;
	private View secondaryView;
	/**
	 * Stays true from resetUndoState until the zoom animation finishes, and keeps onDraw2 from
	 * drawing the working bitmap during that time.
	 */
	boolean busy = true;
	/**
	 * Bitmap filtering smooths the pixels when the mesh stretches the region.
	 */
	private Paint brushPaint = new Paint(Paint.FILTER_BITMAP_FLAG);


	ToolMode mode = ToolMode.SMUDGE;

	/**
	 * Last screen position in MOVE mode, updated on every move so each event pans only by its own
	 * delta.
	 */
	private Point2 dragStart = new Point2();

	/**
	 * Converts the brush radius from screen pixels to bitmap pixels, clamps a square of that
	 * half-size around the touch point, builds the mesh and snapshots the region. Example: with
	 * brushSize 90 and scale 0.5 the half-size is 180, so a touch at x=50 gives left = max(-130,
	 * 0) = 0.
	 */
	private void createExecutor() {
		final float x = touchPoint[0];
		final float y = touchPoint[1];
		final Rect dirtyRect = this.dirtyRect;
		final float scale = getImageScale();

		final float trueBrushSize = brushSize / scale;
		dirtyRect.left = (int) Math.max(x - trueBrushSize, 0);
		dirtyRect.top = (int) Math.max(y - trueBrushSize, 0);
		// Taking the max with left keeps the width at zero or more when the touch is past the
		// bitmap edge.
		dirtyRect.right = (int) Math.max(dirtyRect.left, Math.min(x + trueBrushSize, getImageBitmapWidth()));
		dirtyRect.bottom = (int) Math.max(dirtyRect.top, Math.min(y + trueBrushSize, getImageBitmapHeight()));
		// SMUDGE uses a 3×3 grid whose only moving vertex is the centre; the bulge modes need a
		// fine 50×50 grid.
		if (mode == ToolMode.SMUDGE) {
			buildMesh((float) dirtyRect.width(), (float) dirtyRect.height(), 3);
		} else {
			buildMesh((float) dirtyRect.width(), (float) dirtyRect.height(), 50);
		}
		lastX = x;
		lastY = y;
		// An empty rect creates no snapshot, and regionBitmap keeps its earlier value, which the
		// end of each stroke sets to null.
		if (dirtyRect.width() > 0 && dirtyRect.height() > 0) {
			regionBitmap = Bitmap.createBitmap(bitmap, dirtyRect.left, dirtyRect.top, dirtyRect.width(), dirtyRect.height());
		}		
	}

	/**
	 * Lays out points × points vertices evenly over the region. The vertex in row r and column c
	 * gets x = c·width/(points−1) and y = r·height/(points−1). For example, width 100 with 3
	 * points gives x values 0, 50 and 100. The second store writes index (xi·points+yi), which is
	 * row xi, so each row gets its y.
	 */
	private void buildMesh(float width, float height, int points) {
		meshPoints = new float[points * points * 2];
		for (int xi = 0; xi < points; xi++) {
			float originalX = (width / (points - 1)) * xi;
			float originalY = (height / (points - 1)) * xi;
			for (int yi = 0; yi < points; yi++) {
				meshPoints[(yi * points + xi) * 2] = originalX;
				meshPoints[(xi * points + yi) * 2 + 1] = originalY;
			}
		}
	}

	/**
	 * Indices 8 and 9 are vertex 4, the centre of the 3×3 grid, which is moved by a fifth of the
	 * finger movement. For example, dx = 10 shifts it 2 px.
	 */
	private void nudgeMesh(float dx, float dy) {
		float meshDiv = 5.0f;
		meshPoints[8] += dx / meshDiv;
		meshPoints[9] += dy / meshDiv;
	}

	/**
	 * Applies one warp step at touchPoint. It warps regionBitmap through the current mesh into a
	 * fresh bitmap of the same size, then paints that result over the working bitmap.
	 */
	private void initPaints() {
		final float x = touchPoint[0];
		final float y = touchPoint[1];
		if (regionBitmap != null) {
			Bitmap rb = Bitmap.createBitmap(
					regionBitmap.getWidth(), regionBitmap.getHeight(), regionBitmap.getConfig());
			Canvas c = new Canvas(rb);
			if (mode == ToolMode.SMUDGE) {
				float dx = x - lastX;
				float dy = y - lastY;
				// Small moves return before lastX and lastY are updated, so the distance keeps
				// adding up until it reaches strength.
				if (dx * dx + dy * dy < strength * strength) {
					return;
				}
				// A smudge stops having effect once the finger leaves the region captured at the
				// stroke start.
				if (!dirtyRect.contains((int) x, (int) y)) {
					return;
				}
				nudgeMesh(dx, dy);
				// A 2×2 mesh has 3×3 vertices, matching buildMesh(…, 3).
				c.drawBitmapMesh(regionBitmap, 2, 2, meshPoints, 0, null, 0, brushPaint);
			} else {
				applyBulge();
				c.drawBitmapMesh(regionBitmap, 49, 49, meshPoints, 0, null, 0, brushPaint);
			}
			
			// Drawing through canvas writes into the working bitmap, because canvas wraps it.
			canvas.drawBitmap(rb, dirtyRect.left, dirtyRect.top, null);
		}
		lastX = x;
		lastY = y;
	}

	/**
	 * Moves every vertex that lies within halfSize of the region centre along its line from the
	 * centre. The step uses multiplier 0.96 in ENLARGE mode and 1.04 otherwise. The centre and
	 * radius both come from the width, and vertices outside that circle stay where they are.
	 */
	private void applyBulge() {
		float halfSize = dirtyRect.width() * 0.5f;
		Point2 center = new Point2(halfSize, halfSize);
		Point2 surface = new Point2();
		Point2 radius = new Point2();
		Segment s = new Segment();
		for (int i = 0; i < 50; i++) {
			for (int j = 0; j < 50; j++) {
				int index = (j * 50 + i) * 2;
				surface.set(meshPoints[index], meshPoints[index + 1]);	
				s.set(center.x, center.y, surface.x, surface.y);
				float l = s.getLength();
				if (l < halfSize) {
					s.pointAlong(halfSize, radius, false);
					s.set(radius.x, radius.y, surface.x, surface.y);
					float multiplier = mode == ToolMode.ENLARGE ? 0.96f : 1.04f;
					s.pointAlong(s.getLength() * multiplier, surface, false);
					meshPoints[index] = surface.x;
					meshPoints[index + 1] = surface.y;
				
				}
			}
		}		
	}

	/**
	 * The toolbar fields stay null until createToolbarView runs, so each one is checked before its
	 * listener is removed.
	 */
	@Override
	public void stopIfRunning() {
		if (brushSeekBar != null) {
			brushSeekBar.setOnSeekBarChangeListener(null);
		}
		if (smudgeTab != null) {
			smudgeTab.setOnClickListener(null);
		}
		if (enlargeTab != null) {
			enlargeTab.setOnClickListener(null);
		}
		if (shrinkTab != null) {
			shrinkTab.setOnClickListener(null);
		}
		if (moveTab != null) {
			moveTab.setOnClickListener(null);
		}
		
		super.stopIfRunning();
	}

	@Override
	public void resetUndoState() {
		super.resetUndoState();
		getHost().resetUndoState(new int[] {LayoutIds.help_plugin_reshape_1}, new String[] {"help_video_reshape"});
		mode = ToolMode.SMUDGE;
		updateToolbar();
		int defaultBrushSize = (int) DensityUtils.dpToPx(getContext(), 36);
		// The minimum is the smaller of 24 dp and 5% of the short screen side, and the maximum is
		// 30% of that side. On a 1080-pixel-wide portrait screen these bounds are at most 54 and
		// exactly 324.
		minBrushSize = (int) Math.min(DensityUtils.dpToPx(getContext(), 24), Math.min(getScreenHeight(), getScreenWidth()) * 0.05f);
		maxBrushSize = (int) (Math.min(getScreenHeight(), getScreenWidth()) * 0.3f);
		brushSize = defaultBrushSize;
		brushSeekBar.setProgress((int) Interpolation.remap(minBrushSize, maxBrushSize, brushSize, 0, 100));
		// Edits go to a mutable copy, so the host image stays unchanged until onHostReady copies
		// the result back.
		bitmap = getImageBitmap().copy(getImageBitmap().getConfig(), true);
		canvas = new Canvas(bitmap);
		
		setTouchMode(TouchMode.SINGLE_FINGER);
		// busy must be set before the zoom starts, because ResetCallback only clears it when the
		// animation ends.
		busy = true;
		setInteractive(true);

		getHost().animateZoom(getImageScale(), getImageScreenCenterX(), getImageScreenCenterY(), new ResetCallback(this));
	}

	/**
	 * Releases the working bitmaps before the base class clears its undo data.
	 */
	@Override
	public void clearUndo() {
		canvas = null;
		bitmap = null;
		regionBitmap = null;
		super.clearUndo();	
	}

	@Override
	public View createToolbarView() {
		View toolbarView = getLayoutInflater().inflate(LayoutIds.plugin_reshape, null);
		secondaryView = getLayoutInflater().inflate(LayoutIds.plugin_reshape_secondary, null);
		brushSeekBar = (ToolSeekBar) secondaryView.findViewById(ViewIds.brush_radius);
		brushSeekBar.setMax(100);
		brushSeekBar.setOnSeekBarChangeListener(this);

		smudgeTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_smudge);
		smudgeTab.setDimmedWhenNotChecked(true);
		smudgeTab.setOnClickListener(new SmudgeModeListener(this));
		enlargeTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_enlarge);
		enlargeTab.setDimmedWhenNotChecked(true);
		enlargeTab.setOnClickListener(new EnlargeModeListener(this));
		shrinkTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_shrink);
		shrinkTab.setDimmedWhenNotChecked(true);
		shrinkTab.setOnClickListener(new ShrinkModeListener(this));
		moveTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_move);
		moveTab.setDimmedWhenNotChecked(true);
		moveTab.setOnClickListener(new MoveModeListener(this));
		return toolbarView;
	}

	/**
	 * Checks exactly one tab to match mode and shows the brush-size toolbar for every mode except
	 * MOVE.
	 */
	void updateToolbar() {
		smudgeTab.setChecked(mode == ToolMode.SMUDGE);
		enlargeTab.setChecked(mode == ToolMode.ENLARGE);
		shrinkTab.setChecked(mode == ToolMode.SHRINK);
		moveTab.setChecked(mode == ToolMode.MOVE);

		if (mode == ToolMode.MOVE) {
			hideSecondaryToolbarAnimated();
		} else {
			showSecondaryToolbar(secondaryView, getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_small));
		}
	}

	/**
	 * Copies the edited working bitmap onto the host's image bitmap with an identity matrix.
	 */
	@Override
	public void onHostReady() {
		Bitmap imageBitmap = getImageBitmap();
		Canvas imageCanvas = new Canvas(imageBitmap);
		transformMatrix.reset();
		imageCanvas.drawBitmap(bitmap, transformMatrix, null);
	}


	/**
	 * Draws the working bitmap over the image with the current image matrix once the zoom has
	 * finished.
	 */
	@Override
	public void onDraw2(Canvas canvas) {
		if (!busy) {
			computeImageMatrix(transformMatrix);
			canvas.drawBitmap(bitmap, transformMatrix, null);
		}
	}

	@Override
	public void onUndoStateRestored(UndoState state) {
		// The initial state resets the copy to the host image and marks it unchanged, while any
		// other state loads its saved bitmap asynchronously.
		if (state instanceof UndoManager.InitialPluginState) {
			// Erasing to transparent first ensures transparent areas of the source don't keep old
			// pixels.
			bitmap.eraseColor(0);
			canvas.drawBitmap(getImageBitmap(), 0, 0, null);
			setHasChanges(false);
			invalidateHost();
		} else {
			ImageState imagestate = (ImageState) state;
			loadImageAsync(imagestate.getBitmapId(), new RestoreBitmapCallback(this));	
		}

	}

	@Override
	public boolean onTouchEvent2(MotionEvent event) {
		final int action = event.getActionMasked();
		// Maps screen points into working-bitmap coordinates for the warp code.
		final Matrix mapping = getHost().getScreenToBitmapMapping();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				if (mode == ToolMode.MOVE) {
					dragStart.x = event.getX();
					dragStart.y = event.getY();

				} else {
					if (mode == ToolMode.SMUDGE) {
						touchPoint[0] = event.getX();
						touchPoint[1] = event.getY();
						mapping.mapPoints(touchPoint);
						createExecutor();
					}
					applyHostPosition(brushSize, event.getX(), event.getY());
					invalidateHost();
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				if (mode == ToolMode.MOVE) {
					float dx = event.getX() - dragStart.x;
					float dy = event.getY() - dragStart.y;
					// Panning passes the moved image centre with the current scale to the host.
					getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy, getImageScale());
					dragStart.x = event.getX();
					dragStart.y = event.getY();
				} else if (mode == ToolMode.SMUDGE) {
					// Batched historical samples are replayed in order, so a fast drag warps along
					// its whole path rather than only at the last point.
					for (int i = 0; i <  event.getHistorySize(); i++) {
						touchPoint[0] = event.getHistoricalX(i);
						touchPoint[1] = event.getHistoricalY(i);
						mapping.mapPoints(touchPoint);
						initPaints();
					}
					touchPoint[0] = event.getX();
					touchPoint[1] = event.getY();
					mapping.mapPoints(touchPoint);
					initPaints();
					invalidateHost();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mode == ToolMode.MOVE) {
					getHost().finishEditing();
				} else {
					// ENLARGE and SHRINK apply one bulge where the finger lifts. Only ACTION_UP
					// records an undo state; a cancel just updates the host tools.
					if (action == MotionEvent.ACTION_UP) {
						if (mode == ToolMode.ENLARGE || mode == ToolMode.SHRINK) {
							touchPoint[0] = event.getX();
							touchPoint[1] = event.getY();
							mapping.mapPoints(touchPoint);
							createExecutor();
							initPaints();
						}
						pushBitmapState(bitmap);
						setHasChanges(true);
					} else {
						updateHostTools();
					}
					// Dropping the snapshot ends the stroke, and the next ACTION_DOWN in SMUDGE
					// takes a new one.
					regionBitmap = null;
					invalidateHost();

				}
				return true;

			default:
				return false;
		}
	}

	@Override
	public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
		// Maps the 0–100 seek bar value onto the [minBrushSize, maxBrushSize] range, and the host
		// receives that size divided by the image scale.
		brushSize = (int) Interpolation.remap(0, 100, brushSeekBar.getProgress(), minBrushSize, maxBrushSize);
		getHost().setBrushSize((int) (brushSize / getImageScale()));
		invalidateHost();
	}

	@Override
	public void onStartTrackingTouch(ToolSeekBar seekBar) {
		getHost().setBrushSize((int) (brushSize / getImageScale()));
		getHost().setShowBrushSize(true);
	}

	@Override
	public void onStopTrackingTouch(ToolSeekBar seekBar) {
		getHost().setShowBrushSize(false);
	}

	@Override
	public void onDrawOverlay(float centerX, float centerY, Canvas overlayCanvas) {
		// Places image point (centerX, centerY) at the centre of the overlay canvas at the current
		// image scale. The matrix is rebuilt here because onDraw2 and onHostReady share it.
		transformMatrix.reset();
		transformMatrix.postTranslate(-centerX, -centerY);
		transformMatrix.postScale(getImageScale(), getImageScale());
		transformMatrix.postTranslate(overlayCanvas.getWidth() / 2, overlayCanvas.getHeight() / 2);
		overlayCanvas.drawBitmap(bitmap, transformMatrix, null);
	}
}
