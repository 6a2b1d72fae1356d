/*
 * A freehand drawing tool that maps touches from screen into bitmap coordinates and stamps a brush
 * bitmap along the finger path. Stamps go into a transparent stroke layer, and on finger-up the
 * stroke is blended at the chosen opacity onto a committed layer, which is then pushed as an undo
 * state. Erase mode stamps straight onto the committed layer instead, and move mode pans the
 * image. The mode field drives both the toolbar panels shown and the touch behaviour.
 * createToolbarView must run before resetUndoState, because resetUndoState calls updateToolbar,
 * which uses the buttons; resetUndoState in turn creates the layers and renderer that touch
 * handling needs.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.resources3.R;

import com.ixneren.common.android.ColorPickerDialog;
import com.ixneren.common.android.ColorPickerImageView;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmap.BrushCache;
import com.ixneren.common.android.media.model.DrawingBrush;
import com.ixneren.common.android.media.model.DrawingStroke;
import com.ixneren.common.android.undo.DrawImageState;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.Point2;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;

import java.util.ArrayList;
import java.util.List;

public class DrawPlugin extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener {

	static final String TAG = "z";
	private ToolbarTabButton brushModeButton;
	ToolbarTabButton shapeModeButton;
	private ToolbarTabButton opacityModeButton;
	private ToolbarTabButton eraseModeButton;
	private ToolbarTabButton moveModeButton;
	ColorPickerImageView colorSwatch;
	private View imageColorPickerButton;
	private ToolSeekBar intensitySeekBar;
	private TextView intensityLabel;

	private View secondaryToolbar;
	private View colorToolbar;
	private View brushShapeToolbar;

	/**
	 * Current non-erase brush; set to blurBrush when the toolbar is built, so it must exist before
	 * the first touch calls updateBrush.
	 */
	DrawingBrush brush;

	/**
	 * These brushes are static, so the setRadius and setColor calls in updateBrush change them for
	 * every DrawPlugin instance.
	 */
	static final DrawingBrush circleBrush = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0);
	static final DrawingBrush diagBrush = new DrawingBrush(DrawingBrush.TYPE_DIAGONAL, 0);
	static final DrawingBrush blurBrush = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.3f);
	static final DrawingBrush softBrush = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.6f);
	/**
	 * Used only in erase mode, both for stamping into the committed layer and for the recorded
	 * undo stroke.
	 */
	private static final DrawingBrush shapeBrush = new DrawingBrush(DrawingBrush.TYPE_ERASER, 0);

	int color = 0xff333333;

	/**
	 * Holds only the stroke in progress; it is cleared on every finger-down and finger-up.
	 */
	private Bitmap strokeBitmap;
	private Canvas strokeCanvas;
	/**
	 * Accumulates finished strokes at their final opacity; erase mode writes here directly.
	 */
	Bitmap committedBitmap;
	Canvas committedCanvas;
	private Paint paint = new Paint();

	/**
	 * Percent from 5 to 100, turned into paint alpha as opacity*255/100, so 50 gives 127.
	 */
	private int opacity = 100;
	/**
	 * Either 0 or one of the MODE_ constants below; in mode 0 touches draw with the brush and no
	 * panel is shown.
	 */
	int mode;

	private BrushCache strokeRenderer;
	private float brushSpacing; // distance between stamps along a stroke

	/**
	 * Interleaved x,y pairs, each divided by the image width or height, so a point at (400, 300)
	 * on an 800x600 image is stored as 0.5, 0.5.
	 */
	private List<Float> strokePoints = new ArrayList<Float>();
	ColorPickerDialog colorDialog = null;
	private Path path2 = new Path();
	private Matrix matrix = new Matrix();
	private Bitmap brushBitmap;
	/**
	 * Scratch two-element array reused for each screen-to-bitmap mapping.
	 */
	private float[] pointBuffer = new float[2];
	/**
	 * Last screen position during a move-mode drag.
	 */
	private Point2 lastTouch = new Point2();
	/**
	 * Bitmap coordinates of the most recent stamp; drawSegmentTo measures from here.
	 */
	private float lastX, lastY;

	// mode 0: drawing with the secondary toolbar hidden
	static final int
	MODE_BRUSH = 1,
	MODE_SHAPE = 2,
	MODE_OPACITY = 3,
	MODE_ERASE = 4,
	MODE_MOVE = 5;

	private void updateBrush() {
		int size = getHost().getBrushSize();
		// The radius is stored relative to the image width, so size 40 on an 800 px wide image
		// gives 0.05.
		float r = (float)size / getImageBitmapWidth();
		brush.setRadius(r);
		shapeBrush.setRadius(r);

		// Integer division: size 40 gives spacing 10, while size 5 gives 1, which is raised to the
		// floor of 2.
		brushSpacing = Math.max(2, size/4);
		// Diagonal brushes get stamps twice as dense, so size 40 spaces them 5 pixels apart.
		if (brush.getType() == DrawingBrush.TYPE_DIAGONAL) {
			brushSpacing *= 0.5f;
		}
		if (mode == MODE_ERASE) {
			brush.setColor(Color.BLACK);
		} else {
			brush.setColor(color);
		}
		// Rebuilt at every stroke start so it reflects the current size, color and brush shape.
		brushBitmap = strokeRenderer.createBrushBitmap(brush);
	}

	@Override
	public void resetUndoState() {
		super.resetUndoState();
		getHost().resetUndoState(new int[]{R.layout.help_plugin_draw_1}, null);
		// Both layers start as fresh full-size bitmaps, and each gets a canvas for drawing into
		// it.
		strokeBitmap = getFullSizeBitmap();
		strokeCanvas = new Canvas(strokeBitmap);
		committedBitmap = getFullSizeBitmap();
		committedCanvas = new Canvas(committedBitmap);
		setTouchMode(TouchMode.SINGLE_FINGER);
		mode = MODE_BRUSH;
		updateToolbar();
		// Created after the layers; updateBrush and drawPoint need it, and both first run on a
		// finger-down.
		strokeRenderer = new BrushCache(getImageBitmapWidth());
		getHost().hideToolbar();
	}

	@Override
	public View createToolbarView() {
		View toolbarView = getLayoutInflater().inflate(R.layout.plugin_draw, null);

		brushModeButton = (ToolbarTabButton) toolbarView.findViewById(R.id.mode_brush);
		brushModeButton.setOnClickListener(new ModeOneClickListener(this));
		shapeModeButton = (ToolbarTabButton)toolbarView.findViewById(R.id.mode_shape);
		shapeModeButton.setOnClickListener(new ModeTwoClickListener(this));
		opacityModeButton = (ToolbarTabButton)toolbarView.findViewById(R.id.mode_opacity);
		opacityModeButton.setOnClickListener(new ModeThreeClickListener(this));
		eraseModeButton = (ToolbarTabButton)toolbarView.findViewById(R.id.mode_erase);
		eraseModeButton.setOnClickListener(new ModeFourClickListener(this));
		moveModeButton = (ToolbarTabButton)toolbarView.findViewById(R.id.mode_move);
		moveModeButton.setOnClickListener(new ModeFiveClickListener(this));

		secondaryToolbar = getLayoutInflater().inflate(R.layout.plugin_draw_secondary, null);
		colorToolbar = secondaryToolbar.findViewById(R.id.secondary_toolbar_color);
		brushShapeToolbar = secondaryToolbar.findViewById(R.id.secondary_toolbar_brush_shape);

		intensitySeekBar = (ToolSeekBar)secondaryToolbar.findViewById(R.id.intensity_value);
		// In size modes the progress is the brush size itself; in opacity mode 0..200 is remapped
		// to 5..100 percent.
		intensitySeekBar.setMax(200);
		intensitySeekBar.setOnSeekBarChangeListener(this);
		intensityLabel = (TextView) secondaryToolbar.findViewById(R.id.intensity_label);

		colorSwatch = (ColorPickerImageView) colorToolbar.findViewById(R.id.color);
		colorSwatch.setColor(color);
		colorSwatch.setOnClickListener(new UndoClickListener(this));

		imageColorPickerButton = colorToolbar.findViewById(R.id.image_color_picker);
		imageColorPickerButton.setOnClickListener(new ActionClickListener(this));

		// Defaults to the blur brush so it matches the shape button icon set below.
		brush = blurBrush;
		brushShapeToolbar.findViewById(R.id.brush_circle).setOnClickListener(toolClickListener);
		brushShapeToolbar.findViewById(R.id.brush_diag1).setOnClickListener(toolClickListener);
		brushShapeToolbar.findViewById(R.id.brush_blur1).setOnClickListener(toolClickListener);
		brushShapeToolbar.findViewById(R.id.brush_blur2).setOnClickListener(toolClickListener);

		shapeModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_brush_circle_blur1, 0, 0);

		return toolbarView;
	}

	@Override
	public void stopIfRunning() {
		// Dismisses any open color dialog, then releases the layers and detaches every listener;
		// each view is null-checked because the toolbar may never have been built.
		if (colorDialog != null) {
			colorDialog.dismiss();
			colorDialog = null;
		}
		strokeCanvas = null;
		committedCanvas = null;
		strokeBitmap = null;
		committedBitmap = null;
		if (brushModeButton != null) {
			brushModeButton.setOnClickListener(null);
		}
		if (shapeModeButton != null) {
			shapeModeButton.setOnClickListener(null);
		}
		if (opacityModeButton != null) {
			opacityModeButton.setOnClickListener(null);
		}
		if (eraseModeButton != null) {
			eraseModeButton.setOnClickListener(null);
		}
		if (moveModeButton != null) {
			moveModeButton.setOnClickListener(null);
		}
		if (intensitySeekBar != null) {
			intensitySeekBar.setOnSeekBarChangeListener(null);
		}
		if (colorSwatch != null) {
			colorSwatch.setOnClickListener(null);
		}
		if (imageColorPickerButton != null) {
			imageColorPickerButton.setOnClickListener(null);
		}
		if (brushShapeToolbar != null) {
			brushShapeToolbar.findViewById(R.id.brush_circle).setOnClickListener(null);
			brushShapeToolbar.findViewById(R.id.brush_diag1).setOnClickListener(null);
			brushShapeToolbar.findViewById(R.id.brush_blur1).setOnClickListener(null);
			brushShapeToolbar.findViewById(R.id.brush_blur2).setOnClickListener(null);
		}

		super.stopIfRunning();
	}

	final void updateToolbar() {
		getHost().hideProgress();
		brushModeButton.setChecked(mode == MODE_BRUSH);
		shapeModeButton.setChecked(mode == MODE_SHAPE);
		opacityModeButton.setChecked(mode == MODE_OPACITY);
		eraseModeButton.setChecked(mode == MODE_ERASE);
		moveModeButton.setChecked(mode == MODE_MOVE);
		// With mode 0 no button is checked, so none is dimmed and all are explicitly undimmed.
		boolean someSelected = mode != 0;
		brushModeButton.setDimmedWhenNotChecked(someSelected);
		shapeModeButton.setDimmedWhenNotChecked(someSelected);
		opacityModeButton.setDimmedWhenNotChecked(someSelected);
		eraseModeButton.setDimmedWhenNotChecked(someSelected);
		moveModeButton.setDimmedWhenNotChecked(someSelected);
		if (mode == 0) {
			brushModeButton.setDimmed(false);
			shapeModeButton.setDimmed(false);
			opacityModeButton.setDimmed(false);
			eraseModeButton.setDimmed(false);
			moveModeButton.setDimmed(false);
		}

		// Brush, opacity and erase share the color panel; shape shows the brush shape panel. If
		// the secondary toolbar is already up with the other panel, the panels are slide-swapped;
		// otherwise the whole secondary toolbar is shown at medium height.
		switch (mode) {
		case MODE_BRUSH:
		case MODE_OPACITY:
		case MODE_ERASE:
			colorToolbar.setVisibility(View.VISIBLE);
			if (isSecondaryToolbarVisible()) {
				if (brushShapeToolbar.getVisibility() == View.VISIBLE) {
					slideSwap(brushShapeToolbar, colorToolbar);
				}
			} else {
				int h = getContext().getResources()
						.getDimensionPixelSize(R.dimen.photosuite_editor_toolbar_secondary_medium);
				showSecondaryToolbar(secondaryToolbar, h);
			}

			brushShapeToolbar.setVisibility(View.GONE);

			// INVISIBLE rather than GONE keeps the layout space, so the seek bar does not shift
			// between modes.
			colorSwatch.setVisibility(mode == MODE_BRUSH ? View.VISIBLE : View.INVISIBLE);
			imageColorPickerButton.setVisibility(mode == MODE_BRUSH ? View.VISIBLE : View.INVISIBLE);
			intensityLabel.setText(mode == MODE_OPACITY ? R.string.opacity : R.string.size);
			if (mode == MODE_OPACITY) {
				// Uses the inverse of the remapping in onProgressChanged, so the seek bar returns
				// to the position that produced the current opacity.
				intensitySeekBar.setProgress(Math.round(Interpolation.remap(5, 100, opacity, 0, 200)));
			} else {
				intensitySeekBar.setProgress(getHost().getBrushSize());
			}
			break;

		case MODE_SHAPE:
			brushShapeToolbar.setVisibility(View.VISIBLE);
			if (isSecondaryToolbarVisible()) {
				if (colorToolbar.getVisibility() == View.VISIBLE) {
					slideSwap(colorToolbar, brushShapeToolbar);
				}
			} else {
				int h = getContext().getResources()
						.getDimensionPixelSize(R.dimen.photosuite_editor_toolbar_secondary_medium);
				showSecondaryToolbar(secondaryToolbar, h);
			}
			colorToolbar.setVisibility(View.GONE);
			break;

		// Mode 0 and move mode collapse the secondary toolbar; any other value leaves it as it is.
		case 0:
		case MODE_MOVE:
			if (isSecondaryToolbarVisible()) {
				hideSecondaryToolbarAnimated();
			}
		}
	}

	/**
	 * One listener is shared by all four brush shape buttons; it is created with the object,
	 * before createToolbarView attaches it.
	 */
	private View.OnClickListener toolClickListener = new BrushShapeClickListener(this);

	/**
	 * The outgoing panel slides up by its own height and is hidden, while the incoming one slides
	 * up from one height below into place, each over 200 ms.
	 */
	private void slideSwap(View out, View in) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -out.getHeight());
		anim.setDuration(200);
		out.startAnimation(anim);
		out.setVisibility(View.GONE);
		anim = new TranslateAnimation(0, 0, in.getHeight(), 0);
		anim.setDuration(200);
		in.startAnimation(anim);
	}

	@Override
	public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
		if (mode == MODE_OPACITY) {
			opacity = Math.round(Interpolation.remap(0, 200, progress, 5, 100));
			setTip(formatPercent(opacity));
		} else {
			// Progress 0 still yields size 1.
			getHost().setBrushSize(Math.max(1, progress));
		}
	}

	@Override
	public void onStartTrackingTouch(ToolSeekBar seekBar) {
		// While the bar is dragged, opacity mode shows a percent tip and the size modes show the
		// brush-size preview; onStopTrackingTouch removes them.
		getHost().hideProgress();
		if (mode == MODE_OPACITY) {
			setTip(formatPercent(opacity));
		} else {
			getHost().setShowBrushSize(true);
		}
	}

	@Override
	public void onStopTrackingTouch(ToolSeekBar seekBar) {
		if (mode == MODE_OPACITY) {
			setTip(null);
		} else {
			getHost().setShowBrushSize(false);
		}
	}

	@Override
	public boolean consumeBack() {
		// The first back press collapses the secondary toolbar by switching to mode 0; only when
		// it is already hidden does back pass to the superclass.
		if (isSecondaryToolbarVisible()) {
			mode = 0;
			updateToolbar();
			return true;
		} else {
			return super.consumeBack();
		}
	}

	@Override
	public void onFlagChanged(int newColor, boolean hasAlpha) {
		color = newColor;
		colorSwatch.setColor(color);
	}

	final void showColorDialog() {
		// The dialog is kept in a field so stopIfRunning can dismiss it.
		colorDialog = new ColorPickerDialog(getContext(), color, new ColorPickListener(this));
		colorDialog.setOnDismissListener(new DismissClearListener(this));
		colorDialog.show();
	}

	@Override
	public UndoState createUndoState() {
		ImageState state = getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
		// With no image state there is nothing to attach strokes to, so no undo state is created.
		if (null == state) {
			return null;
		}

		// Gathers the strokes of every DrawImageState on the undo stack, in stack order, so the
		// new state carries the full stroke history.
		List<DrawingStroke> strokes = new ArrayList<DrawingStroke>();
		for (UndoState us : getUndoStack().getStates()) {
			if (us instanceof DrawImageState) {
				strokes.addAll(((DrawImageState)us).getStrokes());
			}
		}
		return new DrawImageState(state, strokes);
	}

	@Override
	public void onDraw2(Canvas canvas) {
		computeImageMatrix(matrix);
		canvas.drawBitmap(committedBitmap, matrix, null);
		// The stroke layer is drawn at the same alpha that finger-up uses to commit it, so the
		// preview matches the result.
		paint.setAlpha(opacity * 255 / 100);
		canvas.drawBitmap(strokeBitmap, matrix, paint);
	}

	@Override
	public void onDrawOverlay(float x, float y, Canvas canvas) {
		// Translates bitmap point (x, y) to the origin, scales, then moves it to the canvas
		// centre: for x=100, y=50, scale 2 on a 200x200 canvas, that point lands at (100, 100).
		matrix.reset();
		matrix.postTranslate(-x, -y);
		matrix.postScale(getImageScale(), getImageScale());
		matrix.postTranslate(canvas.getWidth() / 2, canvas.getHeight() / 2);
		canvas.drawBitmap(getImageBitmap(), matrix, null);
		canvas.drawBitmap(committedBitmap, matrix, null);
		paint.setAlpha(opacity * 255 / 100);
		canvas.drawBitmap(strokeBitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent2(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Touch coordinates are in screen space; every drawing point is mapped through this matrix
		// into bitmap pixels.
		Matrix m = getHost().getScreenToBitmapMapping();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mode == MODE_MOVE) {
				lastTouch.x = ev.getX();
				lastTouch.y = ev.getY();
			} else {
				// A new stroke starts with empty recorded points, a freshly built brush and a
				// cleared stroke layer, and is then stamped once at the touch point.
				strokePoints.clear();
				updateBrush();
				strokeBitmap.eraseColor(Color.TRANSPARENT);
				pointBuffer[0] = ev.getX();
				pointBuffer[1] = ev.getY();
				m.mapPoints(pointBuffer);
				drawPoint(pointBuffer[0], pointBuffer[1]);
				// Touching down in brush, shape or opacity mode collapses the toolbar by switching
				// to mode 0, which then draws with the brush; erase mode stays put so later
				// strokes keep erasing.
				if (mode != 0 && mode != MODE_ERASE) {
					mode = 0;
					updateToolbar();
				}
				invalidateHost();
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_MOVE) {
				float dx = ev.getX() - lastTouch.x;
				float dy = ev.getY() - lastTouch.y;
				// Shifts the image's screen centre by the finger delta and keeps the current
				// scale.
				getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy, getImageScale());
				lastTouch.x = ev.getX();
				lastTouch.y = ev.getY();
			} else {
				// Batched historical samples are drawn before the current position so that fast
				// strokes follow the real path.
				for (int i = 0; i < ev.getHistorySize(); i++) {
					pointBuffer[0] = ev.getHistoricalX(i);
					pointBuffer[1] = ev.getHistoricalY(i);
					m.mapPoints(pointBuffer);
					drawSegmentTo(pointBuffer[0], pointBuffer[1]);
				}
				pointBuffer[0] = ev.getX();
				pointBuffer[1] = ev.getY();
				m.mapPoints(pointBuffer);
				drawSegmentTo(pointBuffer[0], pointBuffer[1]);
				invalidateHost();
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mode == MODE_MOVE) {
				getHost().finishEditing();
			} else {
				// A cancel discards the stroke with no commit and no undo state. On finger-up in a
				// non-erase mode, the stroke is blended onto the committed layer; erase mode
				// already wrote there.
				if (action == MotionEvent.ACTION_UP) {
					if (mode != MODE_ERASE) {
						paint.setAlpha(opacity * 255 / 100);
						committedCanvas.drawBitmap(strokeBitmap, 0, 0, paint);
					}
					pushBitmapState(committedBitmap);
					setHasChanges(true);
				}
				strokeBitmap.eraseColor(Color.TRANSPARENT);
				// Dropped here and rebuilt by updateBrush on the next finger-down.
				brushBitmap = null;
				invalidateHost();
			}
			return true;

		default:
			return false;
		}
	}

	private void drawPoint(float x, float y) {
		// The canvas is null after stopIfRunning, so late stamps are ignored.
		if (committedCanvas == null) {
			return;
		}
		if (mode == MODE_ERASE) {
			strokeRenderer.drawBrush(committedBitmap, committedCanvas, x, y, shapeBrush, brushBitmap);
		} else {
			strokeRenderer.drawBrush(strokeBitmap, strokeCanvas, x, y, brush, brushBitmap);
		}
		// stroke points are kept normalized to the image size
		if (strokePoints.size() < 32000) {
			strokePoints.add(x / getImageBitmapWidth());
			strokePoints.add(y / getImageBitmapHeight());
		}
		lastX = x;
		lastY = y;
	}

	private boolean drawSegmentTo(float x, float y) {
		float dx = x - lastX;
		float dy = y - lastY;
		// Moves shorter than the spacing draw nothing and leave lastX and lastY unchanged, so
		// small moves add up until they reach a full spacing.
		if ((dx * dx + dy * dy) < (brushSpacing * brushSpacing)) {
			return false;
		}
		// Rounds to the nearest stamp count: distance 25 with spacing 10 gives 3 stamps, each 8.33
		// px apart. Each drawPoint call updates lastX and lastY, so the loop walks along the
		// segment.
		int stamps = (int) (Math.sqrt(dx*dx+dy*dy) / brushSpacing + 0.5);
		dx /= stamps;
		dy /= stamps;
		for (int i = 0; i < stamps; i++) {
			drawPoint(lastX + dx, lastY + dy);
		}
		return true;
	}

	@Override
	public ImageState decorateUndoState(ImageState state) {
		DrawImageState res = new DrawImageState(state);

		// The recorded stroke uses the eraser brush in erase mode, matching what was stamped.
		DrawingBrush b = mode == MODE_ERASE ? shapeBrush : brush;
		DrawingStroke s = new DrawingStroke(b, strokePoints);
		s.setLayerAlpha(opacity * 255 / 100);

		res.addStroke(s);
		// Cleared so the next stroke records only its own points.
		strokePoints.clear();
		return res;
	}

	@Override
	public void onUndoStateRestored(UndoState state) {
		Logger.flush();
		// Returning to the initial state clears the committed layer and marks the tool unchanged;
		// any other state is loaded as an image bitmap asynchronously.
		if (state instanceof UndoManager.InitialPluginState) {
			committedBitmap.eraseColor(Color.TRANSPARENT);
			setHasChanges(false);
			invalidateHost();
		}else{
			ImageState is = (ImageState) state;
			loadImageAsync(is.getBitmapId(), new BitmapResultCallback3(this));
		}
	}

	@Override
	public void onHostReady() {
		// Merges the committed layer into the image bitmap in place; opacity was already applied
		// when each stroke was committed.
		Bitmap b = getImageBitmap();
		Canvas c = new Canvas(b);
		c.drawBitmap(committedBitmap, 0, 0, null);
	}
}
