/*
 * Lets the user paint lipstick, powder and eye shadow onto the image with circular brushes, erase
 * painted makeup, or pan the image. On each touch-down the brush for the current tool is chosen,
 * and stamps are spaced along the finger path into strokeBitmap. On touch-up the stroke is
 * composited at half alpha into previewBitmap, and previewBitmap is pushed as an undo state.
 * strokePoints records the stamp positions normalized to the bitmap size, and decorateUndoState
 * turns them into a DrawingStroke. resetUndoState must run before any touch or drawing, because it
 * allocates the bitmaps, canvases and brushRenderer those paths use. The color arrays those paths
 * read are loaded in onHostPause.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.resources3.LayoutIds;
import app.resources3.MiscResourceIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.ColorPickerDialog;
import com.ixneren.common.android.ColorPickerImageView;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.android.bitmap.BrushCache;
import com.ixneren.common.android.media.model.DrawingBrush;
import com.ixneren.common.android.media.model.DrawingStroke;
import com.ixneren.common.android.undo.DrawImageState;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Point2;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;

import java.util.ArrayList;
import java.util.List;

public class MakeupPlugin extends PhotoTool {

  /**
   * MOVE pans the image instead of painting. ERASER stamps image pixels straight into
   * previewBitmap rather than into strokeBitmap.
   */
  enum MakeupTool {
    LIPSTICK,
    POWDER,
    EYE_SHADOW,
    MOVE,
    ERASER,
  }

  /**
   * These brushes are shared static instances. createExecutor sets their color and radius on every
   * touch-down, so those settings carry over to later strokes and to other instances of this
   * class.
   */
  private static final DrawingBrush BRUSH_LIPSTICK_DEFAULT = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.1f);
  private static final DrawingBrush BRUSH_POWDER_DEFAULT = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.3f);
  private static final DrawingBrush BRUSH_EYE_SHADOW_DEFAULT = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.3f);

  private static final DrawingBrush BRUSH_ERASER_DEFAULT = new DrawingBrush(DrawingBrush.TYPE_ERASER_COPY_SOURCE, 0, DrawingBrush.BLUR_STYLE_NORMAL, 0.2f);

  private BrushCache brushRenderer;
  private DrawingBrush currentBrush;
  private Bitmap brushBitmap;
  /**
   * Draws onto strokeBitmap. addStrokePoint skips all drawing while this is null, which is the
   * state after clearUndo.
   */
  private Canvas strokeCanvas;
  private Bitmap strokeBitmap;
  /**
   * Its alpha is set to 128 in onHostPause, so the in-progress stroke and the committed stroke
   * both blend at about half opacity.
   */
  private Paint strokePaint = new Paint();
  private ToolbarTabButton removeButton;
  private ToolbarTabButton moveButton;
  private View secondaryToolbar;
  private ToolbarTabButton lipstickButton;
  private ToolbarTabButton powderButton;
  private ToolbarTabButton eyeShadowButton;

  ColorPickerImageView colorPicker;
  private View imageColorPickerButton;
  ColorPickerDialog colorDialog;
  int[] lipstickColors;
  int[] powderColors;
  int[] eyeShadowColors;
  int lipstickColor;
  int powderColor;
  int eyeShadowColor;
  private float lastX;
  private float lastY;
  /**
   * Minimum distance, in bitmap pixels, between two stamps. It is recomputed on every touch-down
   * from the brush size and the current zoom.
   */
  private float strokeSpacing;
  /**
   * Holds alternating x and y values divided by the bitmap width and height, so each value is a
   * fraction of the image size. Growth stops at 32000 floats, which is 16000 points.
   */
  private List<Float> strokePoints = new ArrayList<Float>();
  /**
   * Brush diameter in screen pixels, set from 24dp. For example, at density 2.0 it is 48.
   */
  private float brushSize;
  MakeupTool currentTool = MakeupTool.LIPSTICK;
  Bitmap previewBitmap;
  Canvas previewCanvas;
  com.ixneren.photosuite.editor.ColorPickerDialog paletteDialog = null;
  private Matrix drawMatrix = new Matrix();
  /**
   * Scratch buffer for Matrix.mapPoints, reused so touch handling does not allocate.
   */
  private float[] mappedPoint = new float[2];
  /**
   * Last screen position seen while panning in MOVE mode.
   */
  private Point2 touchPoint = new Point2();

  /**
   * Inflates the main tool row and a separate secondary toolbar holding the color controls.
   * updateToolButtons shows that secondary toolbar only while a color tool is selected.
   */
  @Override
  public View createToolbarView() {
    View view = getLayoutInflater().inflate(LayoutIds.plugin_makeup, null);
    secondaryToolbar = getLayoutInflater().inflate(LayoutIds.plugin_makeup_secondary, null);

    lipstickButton = (ToolbarTabButton)view.findViewById(ViewIds.makeup_lipstick);
    lipstickButton.setDimmedWhenNotChecked(true);
    lipstickButton.setOnClickListener(new LipstickClickListener(this));

    powderButton = (ToolbarTabButton)view.findViewById(ViewIds.makeup_powder);
    powderButton.setDimmedWhenNotChecked(true);
    powderButton.setOnClickListener(new PowderClickListener(this));

    eyeShadowButton = (ToolbarTabButton)view.findViewById(ViewIds.makeup_eye_shadow);
    eyeShadowButton.setDimmedWhenNotChecked(true);
    eyeShadowButton.setOnClickListener(new EyeShadowClickListener(this));

    removeButton = (ToolbarTabButton)view.findViewById(ViewIds.makeup_remove);
    removeButton.setDimmedWhenNotChecked(true);
    removeButton.setOnClickListener(new EraserClickListener(this));

    moveButton = (ToolbarTabButton)view.findViewById(ViewIds.makeup_move);
    moveButton.setDimmedWhenNotChecked(true);
    moveButton.setOnClickListener(new MoveClickListener(this));

    colorPicker = (ColorPickerImageView) secondaryToolbar.findViewById(ViewIds.color);
    colorPicker.setOnClickListener(new ClearClickListener(this));

    imageColorPickerButton = secondaryToolbar.findViewById(ViewIds.image_color_picker);
    imageColorPickerButton.setOnClickListener(new ApplyColorClickListener(this));
    return view;
  }

  /**
   * Allocates the stroke and preview bitmaps at full image size and creates brushRenderer for the
   * image width. Touch and drawing code depend on all of these, so this must run before them.
   */
  @Override
  public void resetUndoState() {
    super.resetUndoState();

    getHost().resetUndoState(
        new int[]{LayoutIds.help_plugin_makeup_1},
        new String[]{"help_video_lipstick"});
    strokeBitmap = getFullSizeBitmap();
    strokeCanvas = new Canvas(strokeBitmap);
    previewBitmap = getFullSizeBitmap();
    previewCanvas = new Canvas(previewBitmap);
    setTouchMode(TouchMode.SINGLE_FINGER);

    // The plugin starts in MOVE, so a touch pans the image until a painting tool is picked.
    currentTool = MakeupTool.MOVE;
    brushRenderer = new BrushCache(getImageBitmapWidth());

    updateToolButtons();

    colorPicker.setColor(lipstickColor);
  }

  /**
   * Reads an array resource of colors; any entry that cannot be read as a color becomes
   * Color.TRANSPARENT.
   */
  @SuppressWarnings("deprecation")
  private int[] getColorArray(int id) {
    TypedArray typedArray = getContext().getResources().obtainTypedArray(id);
    int len = typedArray.length();
    int[] colors = new int[len];
    for (int i=0; i < len; i++) {
      colors[i] = typedArray.getColor(i, Color.TRANSPARENT);
    }
    // A TypedArray must be recycled once read, and it must not be used after recycling.
    typedArray.recycle();
    return colors;
  }

  /**
   * PluginManager.getPlugin calls this once, right after attach, before the instance is stored.
   * Element 0 of each array becomes the starting color, so each resource array needs at least one
   * entry or the indexing throws.
   */
  @Override
  public void onHostPause() {
    lipstickColors = getColorArray(MiscResourceIds.makeup_plugin_lipstick_colors);
    lipstickColor = lipstickColors[0];

    powderColors = getColorArray(MiscResourceIds.makeup_plugin_powder_colors);
    powderColor = powderColors[0];

    eyeShadowColors = getColorArray(MiscResourceIds.makeup_plugin_eye_shadow_colors);
    eyeShadowColor = eyeShadowColors[0];

    strokePaint.setAlpha(128);
    brushSize = (int)DensityUtils.dpToPx(getContext(), 24);
  }

  /**
   * Dismisses any open dialogs and drops both bitmaps and their canvases. Touch and drawing need
   * resetUndoState to run again before they are used.
   */
  @Override
  public void clearUndo() {
    dismissPaletteDialog();
    initPaints();
    strokeCanvas = null;
    previewCanvas = null;
    strokeBitmap = null;
    previewBitmap = null;
    super.clearUndo();
  }

  private void initPaints() {
    if (colorDialog != null) {
      colorDialog.dismiss();
      colorDialog = null;
    }
  }

  /**
   * Detaches every click listener. Those listener objects hold this plugin, and without this step
   * they would still call into it.
   */
  @Override
  public void stopIfRunning() {
    if (lipstickButton != null) lipstickButton.setOnClickListener(null);
    if (powderButton != null) powderButton.setOnClickListener(null);
    if (eyeShadowButton != null) eyeShadowButton.setOnClickListener(null);
    if (removeButton != null) removeButton.setOnClickListener(null);
    if (moveButton != null) moveButton.setOnClickListener(null);
    if (colorPicker != null) colorPicker.setOnClickListener(null);
    if (imageColorPickerButton != null) imageColorPickerButton.setOnClickListener(null);
    super.stopIfRunning();
  }

  final void dismissPaletteDialog() {
    if (paletteDialog != null) {
      paletteDialog.dismiss();
      paletteDialog = null;
    }
  }

  /**
   * Any tool other than LIPSTICK or POWDER falls through to the eye shadow palette, and that
   * includes MOVE and ERASER.
   */
  final void showPaletteDialog() {
    int[] colors;
    if (currentTool == MakeupTool.LIPSTICK) {
      colors = lipstickColors;
    } else if (currentTool == MakeupTool.POWDER) {
      colors = powderColors;
    } else {
      colors = eyeShadowColors;
    }
    paletteDialog = new com.ixneren.photosuite.editor.ColorPickerDialog(getContext(), colors, true, new ColorPickerCallback(this));
    paletteDialog.setOnDismissListener(new ColorEditorDismissListener(this));
    paletteDialog.show();
  }

  final void showColorDialog() {
    int color;
    if (currentTool == MakeupTool.LIPSTICK) {
      color = lipstickColor;
    } else if (currentTool == MakeupTool.POWDER) {
      color = powderColor;
    } else {
      color = eyeShadowColor;
    }
    colorDialog = new ColorPickerDialog(getContext(), color, new ColorAlphaListener(this));
    colorDialog.setOnDismissListener(new ColorDialogDismissListener(this));
    colorDialog.show();
  }

  /**
   * Only ACTION_DOWN calls this, and only for the four painting tools, so one of the branches
   * always assigns currentBrush. The radius is a fraction of the bitmap width: with brushSize 48,
   * width 1200 and scale 2, it is 48/1200/2 = 0.02.
   */
  private void createExecutor() {
    if (currentTool == MakeupTool.LIPSTICK) {
      currentBrush = BRUSH_LIPSTICK_DEFAULT;
      currentBrush.setColor(ThemeUtils.withAlpha(lipstickColor, 10));
    } else if (currentTool == MakeupTool.POWDER) {
      currentBrush = BRUSH_POWDER_DEFAULT;
      currentBrush.setColor(ThemeUtils.withAlpha(powderColor, 5));
    } else if (currentTool == MakeupTool.EYE_SHADOW) {
      currentBrush = BRUSH_EYE_SHADOW_DEFAULT;
      currentBrush.setColor(ThemeUtils.withAlpha(eyeShadowColor, 5));
    } else if (currentTool == MakeupTool.ERASER) {
      currentBrush = BRUSH_ERASER_DEFAULT;
      currentBrush.setColor(ThemeUtils.withAlpha(Color.BLACK, 32));
    }
    currentBrush.setRadius(brushSize / getImageBitmapWidth() / getImageScale());
    brushBitmap = brushRenderer.createBrushBitmap(currentBrush);
  }

  /**
   * Builds a matrix that puts bitmap point (x, y) at the canvas center at the current zoom. The
   * translate must come before the scale so that (x, y) is the scaling origin. For example, with
   * x=100, y=50, scale 2 and a 200x200 canvas, (100,50) maps to (0,0), stays (0,0) after scaling,
   * and ends at (100,100).
   */
  @Override
  public void onDrawOverlay(float x, float y, Canvas canvas) {
    drawMatrix.reset();
    drawMatrix.postTranslate(-x, -y);
    drawMatrix.postScale(getImageScale(), getImageScale());
    drawMatrix.postTranslate(canvas.getWidth()/2, canvas.getHeight()/2);

    // Drawn in order: the original image, then the committed makeup, then the live stroke.
    canvas.drawBitmap(getImageBitmap(), drawMatrix, null);
    canvas.drawBitmap(previewBitmap, drawMatrix, null);
    canvas.drawBitmap(strokeBitmap, drawMatrix, strokePaint);
  }

  /**
   * Bakes the committed makeup into the image bitmap, so that bitmap must be mutable.
   */
  @Override
  public void onHostReady() {
    Bitmap bitmap = getImageBitmap();
    new Canvas(bitmap).drawBitmap(previewBitmap, 0, 0, null);
  }

  final void updateToolButtons() {
    lipstickButton.setChecked(currentTool == MakeupTool.LIPSTICK);
    powderButton.setChecked(currentTool == MakeupTool.POWDER);
    eyeShadowButton.setChecked(currentTool == MakeupTool.EYE_SHADOW);
    removeButton.setChecked(currentTool == MakeupTool.ERASER);
    moveButton.setChecked(currentTool == MakeupTool.MOVE);

    // Eraser and move have no color to choose, so the secondary toolbar is hidden for them.
    if (currentTool == MakeupTool.ERASER || currentTool == MakeupTool.MOVE) {
      hideSecondaryToolbarAnimated();
    } else {
      int mediumSize = getContext().getResources().getDimensionPixelSize(
          app.resources3.Dimens.photosuite_editor_toolbar_secondary_medium);
      showSecondaryToolbar(secondaryToolbar, mediumSize);
    }
  }

  @Override
  public boolean onTouchEvent2(MotionEvent event) {
    int action = event.getActionMasked();
    // Converts screen coordinates into image bitmap pixels, so stamps land at the same place
    // whatever the zoom or pan.
    final Matrix mapping = getHost().getScreenToBitmapMapping();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        if (currentTool == MakeupTool.MOVE) {
          touchPoint.x = event.getX();
          touchPoint.y = event.getY();
        } else {
          strokePoints.clear();
          
          // The spacing is a quarter of the brush size in bitmap pixels, with a floor of 2. For
          // example, brushSize 48 at scale 2 gives 6.
          strokeSpacing = Math.max(2, brushSize / getImageScale() / 4);
          if (currentTool == MakeupTool.POWDER ||
              currentTool == MakeupTool.LIPSTICK ||
              currentTool == MakeupTool.EYE_SHADOW ||
              currentTool == MakeupTool.ERASER) {
            createExecutor();
          }
          
          // Clears any leftover stroke and stamps the first point right away, so a tap with no
          // movement still paints.
          strokeBitmap.eraseColor(0);
          mappedPoint[0] = event.getX();
          mappedPoint[1] = event.getY();
          mapping.mapPoints(mappedPoint);
          addStrokePoint(mappedPoint[0], mappedPoint[1]);
          applyHostPosition((int)brushSize, event.getX(), event.getY());
          invalidateHost();
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (currentTool == MakeupTool.MOVE) {
          float dx = event.getX() - touchPoint.x;
          float dy = event.getY() - touchPoint.y;
          // Shifts the image center by the finger's movement at unchanged scale. touchPoint is
          // then updated so each event applies only its own delta.
          getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy,
              getImageScale());
          touchPoint.x = event.getX();
          touchPoint.y = event.getY();
        } else {
          // Historical samples are processed before the current position so stamps follow the real
          // finger path in order.
          for (int i = 0; i < event.getHistorySize(); i++) {
            mappedPoint[0] = event.getHistoricalX(i);
            mappedPoint[1] = event.getHistoricalY(i);
            mapping.mapPoints(mappedPoint);
            interpolateStroke(mappedPoint[0], mappedPoint[1]);
          }
          mappedPoint[0] = event.getX();
          mappedPoint[1] = event.getY();
          mapping.mapPoints(mappedPoint);
          interpolateStroke(mappedPoint[0], mappedPoint[1]);

          invalidateHost();
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (currentTool == MakeupTool.MOVE) {
          getHost().finishEditing();
        } else {
          // Only ACTION_UP commits. The stroke is merged into the preview and pushed as an undo
          // state, which triggers decorateUndoState.
          if (action == MotionEvent.ACTION_UP) {
            previewCanvas.drawBitmap(strokeBitmap, 0, 0, strokePaint);
            pushBitmapState(previewBitmap);
            setHasChanges(true);
          } else {
            updateHostTools();
          }
          strokeBitmap.eraseColor(0);
          // Dropped so that the next touch-down rebuilds it from the brush chosen at that time.
          brushBitmap = null;
          invalidateHost();
        }
        return true;
      default:
        return false;
    }
  }

  // Stamps evenly spaced points from the last stroke point towards (x, y).
  private boolean interpolateStroke(float x, float y) {
    // Example with spacing 3, last point (0,0) and a new point (10,0): d = 100 is at least 9, so
    // distance = 10 and the stamp count is (int)(3.33+0.5) = 3, placed at 3.33, 6.67 and 10.
    // Because addStrokePoint moves lastX each time, every stamp advances. A move shorter than the
    // spacing returns false and leaves lastX unchanged, so small moves add up until they pass the
    // spacing.
    float dx = x - lastX;
    float dy = y - lastY;
    float d = (dx * dx + dy * dy);
    if (d < strokeSpacing * strokeSpacing) {
      return false;
    }

    double distance = Math.sqrt(d);
    int numberOfStamps = (int)(distance / strokeSpacing + 0.5);

    float stepX = dx / numberOfStamps;
    float stepY = dy / numberOfStamps;
    for (int i = 0; i < numberOfStamps; i++) {
      float newStampX = lastX + stepX;
      float newStampY = lastY + stepY;
      addStrokePoint(newStampX, newStampY);
    }

    return true;
  }

  /**
   * The eraser uses the original image as its source and draws directly into previewCanvas. Every
   * other tool draws into strokeBitmap, which is merged into the preview only on touch-up. Points
   * are always recorded, even when drawing is skipped.
   */
  private void addStrokePoint(float x, float y) {
    if (strokeCanvas != null) {
      if (currentTool == MakeupTool.ERASER) {
        brushRenderer.drawBrush(getImageBitmap(), previewCanvas, x, y, BRUSH_ERASER_DEFAULT,
            brushBitmap);
      } else {
        brushRenderer.drawBrush(strokeBitmap, strokeCanvas, x, y, currentBrush, brushBitmap);
      }
    }
    if (strokePoints.size() < 32000) {
      strokePoints.add(x / getImageBitmapWidth());
      strokePoints.add(y / getImageBitmapHeight());
    }
    lastX = x;
    lastY = y;
  }

  @Override
  public void onDraw2(Canvas canvas) {
    computeImageMatrix(drawMatrix);
    canvas.drawBitmap(previewBitmap, drawMatrix, null);
    canvas.drawBitmap(strokeBitmap, drawMatrix, strokePaint);
  }

  @Override
  public void onFlagChanged(int flag, boolean checked) {
    colorPicker.setColor(flag);
    if (currentTool == MakeupTool.LIPSTICK) {
      lipstickColor = flag;
    } else if (currentTool == MakeupTool.POWDER) {
      powderColor = flag;
    } else {
      eyeShadowColor = flag;
    }
  }

  @Override
  public UndoState createUndoState() {
    ImageState undoState = getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
    if (undoState == null) {
      return null;
    }
    List<DrawingStroke> strokes = new ArrayList<DrawingStroke>();
    for (UndoState state : getUndoStack().getStates()) {
      if (state instanceof DrawImageState) {
        strokes.addAll(((DrawImageState) state).getStrokes());
      }
    }
    return new DrawImageState(undoState, strokes);
  }

  @Override
  public ImageState decorateUndoState(ImageState undoState) {
    DrawImageState state = new DrawImageState(undoState);
    state.addStroke(new DrawingStroke(currentBrush, 128, strokePoints));
    strokePoints.clear();
    return state;
  }

  @Override
  public void onUndoStateRestored(UndoState undoState) {
    if (undoState instanceof UndoManager.InitialPluginState) {
      previewBitmap.eraseColor(0);
      setHasChanges(false);
      invalidateHost();
    } else {
      ImageState imageState = (ImageState) undoState;
      loadImageAsync(imageState.getBitmapId(), new BitmapResultCallback(this));
    }
  }
}
