/*
 * Lets the user place the current edited image as a movable, scalable, rotatable overlay on a
 * background photo chosen through the photo picker, and cut parts of that overlay away before it
 * is flattened onto the background. The removed areas are kept in a half-resolution mixBitmap.
 * Touches in erase or restore mode stamp brushes into a half-resolution strokeBitmap, which is
 * merged into mixBitmap when the finger lifts, and redrawPreview rebuilds the full-resolution
 * maskBitmap from both. Screen, background and overlay coordinates are linked by imageMatrix,
 * overlayMatrix and the shared touchPoint scratch array. onHostReady draws the mask onto a copy of
 * the background, saves the pieces and records the placement that createUndoState and
 * restoreFromUndo use.
 */
package com.ixneren.photosuite.editor.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.android.bitmap.BrushCache;
import com.ixneren.common.android.media.model.DrawingBrush;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.MixImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.QuadShape;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.BitmapLoader;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.PhotoPickerFactory;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;
import com.ixneren.photosuite.editor.ui.TwoFingerGestureDetector;

import app.resources3.ColorResourceIds;
import app.resources3.Dimens;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import java.util.List;

public class MixPlugin extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener, TwoFingerGestureDetector.GestureListener {
  /**
   * Per-channel red, green and blue tolerance for createExecutor: a sample within plus or minus 10
   * of the local average counts as the same colour.
   */
  private static final int[] colorTolerance = new int[]{10, 10, 10};
  enum MixMode {
    SELECT_BACKGROUND,
    CLEAR,
    ERASE,
    RESTORE,
    MOVE
  };

  /**
   * Current editing mode, chosen by the toolbar tabs; onDown, redrawPreview and updateToolbar all
   * branch on it.
   */
  MixMode mode;
  private String imagePath;
  private Bitmap sourceBitmap;
  /**
   * Scratch buffers for eraseAt, reallocated only when the brush window size changes. maskPixels
   * and mixPixels hold a square window of the half-resolution stroke and mix bitmaps;
   * overlayPixels holds a larger square of the full-resolution overlay.
   */
  int[] mixPixels;
  int[] maskPixels;
  private int[] overlayPixels;
  /**
   * Half-resolution bitmap (width / 2 + 1 by height / 2 + 1) holding the stroke in progress; it is
   * cleared at each touch down and after each lift or cancel.
   */
  Bitmap strokeBitmap;
  Canvas strokeCanvas;
  /**
   * Half-resolution record of the overlay areas removed so far: opaque pixels hide the overlay in
   * redrawPreview, and each committed stroke is pushed as an undo bitmap.
   */
  Bitmap mixBitmap;
  Canvas mixCanvas;
  /**
   * Full-resolution preview: the overlay pixels that survive mixBitmap and the current stroke,
   * rebuilt by redrawPreview and drawn with the overlay transform.
   */
  private Bitmap maskBitmap;
  private Canvas maskCanvas;
  private Bitmap brushCursor;
  private float lastX;
  private float lastY;
  Bitmap overlayBitmap;
  /**
   * Screen pixels per overlay pixel; rotation is the overlay's angle in degrees about
   * overlayCenter.
   */
  private float scale;
  private float rotation;
  private TouchHandle mixHelper;
  private ToolbarTabButton selectTab;
  private ToolbarTabButton eraseTab;
  private ToolbarTabButton moveTab;
  private View secondaryToolbar;
  private ToolSeekBar seekBar;
  private TextView seekBarTitle;
  int strength;
  private int padding;
  private float fitScale; // the factor that will fit the sourceBitmap into the screen
  /**
   * Smallest on-screen side, in pixels, that zoomBy lets the overlay shrink to; onHostPause sets
   * it to 48 dp.
   */
  private float minImageSize;
  /**
   * Brush diameter in screen pixels; eraseAt, the brush radius and the stamp spacing divide it by
   * scale to get overlay pixels.
   */
  private float brushSize;
  private float brushSpacing; // distance between the center of stamps while drawing a stroke
  private Paint restorePaint = new Paint();
  private Point2 imageCenter = new Point2(); // center of the background image on screen
  private Point2 overlayCenter = new Point2(); // center of overlay in screen coordinates
  private QuadShape overlayQuad = new QuadShape();
  private BrushCache brushRenderer;
  /**
   * Maps a screen point into overlay bitmap pixels; it is the inverse of the transform that
   * onDrawForeground and drawOverlay build.
   */
  private Matrix overlayMatrix = new Matrix();
  /**
   * dragging is set when a move-mode touch starts inside the overlay; scaling then sends pinch
   * zoom to the overlay alone instead of the whole scene.
   */
  private boolean dragging = false;
  private boolean scaling = false;
  private Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private TwoFingerGestureDetector touchHandler;
  private Point2 lastTouch = new Point2();
  Matrix drawMatrix = new Matrix();
  /**
   * imageMatrix draws sourceBitmap on screen and inverseImageMatrix maps screen points back into
   * background pixels; updateImageMatrix keeps the two paired.
   */
  private Matrix imageMatrix = new Matrix();
  private Matrix inverseImageMatrix = new Matrix();
  Matrix scaleMatrix = new Matrix();
  private DrawingBrush brush = new DrawingBrush(DrawingBrush.TYPE_CIRCLE, 0.0f, DrawingBrush.BLUR_STYLE_NORMAL, 0.2f);
  /**
   * onHostPause sets the SRC_IN and DST_OUT transfer modes; dstOutPaint's alpha is changed while
   * strokes are drawn, so redrawPreview resets it to full before drawing mixBitmap.
   */
  private Paint srcInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Paint dstOutPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  /**
   * Alpha 192 paint used while the overlay is being dragged or its corner handle is pressed.
   */
  private Paint dimmedOverlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private ToolbarTabButton clearTab;
  private ToolbarTabButton restoreTab;

  private int opacity; // restore/draw opacity percentage, [0-100]
  private boolean previewCached = false; // if the mask preview is up to date with the internal state
  /**
   * Shared two-element scratch point. Touch handlers write a screen point into it, map it with
   * initPaints or a matrix, then read it back, so no call in between may reuse it.
   */
  private float[] touchPoint = new float[2];
  /**
   * Placement saved into MixImageState and filled in by onHostReady: background-to-overlay size
   * ratios, overlay center offset, rotation normalised to (-180, 180] and overlay scale relative
   * to fitScale.
   */
  private float imageWidthRatio = 0.0f;
  private float imageHeightRatio = 0.0f;
  private float offsetX = 0.0f;
  private float offsetY = 0.0f;
  private float rotationDegrees = 0.0f;
  private float zoomRatio = 0.0f;
  /**
   * averageColor holds the RGB mean around the touch from sampleAverageColor; sampleColor holds
   * one overlay pixel from loadSamplePixel; createExecutor compares the two.
   */
  private int[] averageColor = new int[3];
  private int[] sampleColor = new int[3];
  private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private RectF imageBounds = new RectF();

  // maps touchPoint from screen coordinates to overlay bitmap coordinates
  private void initPaints() {
    // Every touch path writes a screen point into touchPoint before calling this, so the point
    // ends up in the overlay pixel space that eraseStroke, paintStroke and pickColorAt expect.
    overlayMatrix.mapPoints(touchPoint);
  }

  /**
   * Builds maskBitmap at overlay resolution. It starts fully opaque, punches out mixBitmap with
   * DST_OUT (scaled 2x, since mixBitmap is half resolution), then applies the live stroke: added
   * back in restore mode, punched out at the slider opacity in erase mode. Finally it draws the
   * overlay with SRC_IN, so overlay pixels remain only where the mask still has alpha. The flag is
   * set first so that onDraw2 skips the rebuild until a stroke or a new background marks the
   * preview stale.
   */
  final void redrawPreview() {
    previewCached = true;
    maskBitmap.eraseColor(0xFF000000);

    drawMatrix.reset();
    drawMatrix.postScale(2, 2);

    // The erase branch below and the touch-up path leave dstOutPaint at the slider opacity, so
    // full alpha is restored here.
    dstOutPaint.setAlpha(0xff);

    // draw the mix portion
    maskCanvas.drawBitmap(mixBitmap, drawMatrix, dstOutPaint);
    if (mode == MixMode.RESTORE) {
      // draw the strokes that restore parts of the image
      maskCanvas.drawBitmap(strokeBitmap, drawMatrix, restorePaint);
    } else if (mode == MixMode.ERASE) {
      // draw the strokes that remove parts of the image
      dstOutPaint.setAlpha(opacity * 255 / 100);
      maskCanvas.drawBitmap(strokeBitmap, drawMatrix, dstOutPaint);
    }

    // only keep the portion of the mix that fits the overlay
    drawMatrix.reset();
    maskCanvas.drawBitmap(overlayBitmap, drawMatrix, srcInPaint);
  }

  /**
   * Opens the photo picker for a single image with a custom stock backgrounds tab; the chosen path
   * comes back through onActivityResult.
   */
  final void pickBackground() {
    PhotoPickerActivity.IntentBuilder i = PhotoPickerFactory.createPhotoPicker(getContext(), getContext().getExternalCacheDir().getAbsolutePath());
    i.setSingleImage();
    i.setInitialTab(PhotoPickerActivity.IntentBuilder.TabType.CUSTOM);
    i.setFaceDetectionEnabled(true);
    i.setCustomTabId("stock_backgrounds");
    i.setCustomTabName(getString2(StringIds.stock_backgrounds_tab_name));
    i.setCustomTabUrl(getContext().getResources().getString(StringIds.remote_url_base));
    getHost().startActivity(i.getIntent());
  }

  /**
   * Places sourceBitmap centered on imageCenter at fitScale: move its center to the origin, scale
   * it, then move it to imageCenter. The inverse is refreshed at the same time so
   * screen-to-background mapping stays consistent. Does nothing until a background is loaded.
   */
  private void updateImageMatrix() {
    if (sourceBitmap != null) {
      imageMatrix.reset();
      imageMatrix.postTranslate(- sourceBitmap.getWidth() / 2,  - sourceBitmap.getHeight() / 2);
      imageMatrix.postScale(fitScale, fitScale);
      imageMatrix.postTranslate(imageCenter.x, imageCenter.y);
      imageMatrix.invert(inverseImageMatrix);
    }
  }

  /**
   * Rebuilds overlayQuad (the overlay's outline on screen) and overlayMatrix from scale, rotation
   * and overlayCenter, then moves the corner handle to the quad's top-right corner; in move mode
   * it also shows the outline as the selection. Call this after any change to those three values,
   * because hit tests and touch mapping read the cached results.
   */
  private void updateOverlayMatrix() {
    if (overlayBitmap != null) {
      int w = overlayBitmap.getWidth();
      int h = overlayBitmap.getHeight();

      overlayQuad.setRect(0, 0, w, h);
      overlayQuad.scale(scale);
      overlayQuad.rotate(rotation);
      overlayQuad.translate(overlayCenter.x - w / 2, overlayCenter.y - h / 2.0f);

      // create the transformation that maps screen coordinates into overlay bitmap coordinates
      overlayMatrix.reset();
      // These steps undo the draw transform in reverse order: recentre on overlayCenter, divide by
      // scale, rotate back, then shift to the bitmap's center. Example: scale 0.5, rotation 0, a
      // 1000x800 overlay centered at (540, 960): screen (640, 960) → (100, 0) → (200, 0) → overlay
      // pixel (700, 400).
      overlayMatrix.postTranslate(-overlayCenter.x, - overlayCenter.y);
      overlayMatrix.postScale(1 / scale, 1 / scale);
      overlayMatrix.postRotate(-rotation);
      overlayMatrix.postTranslate(overlayBitmap.getWidth() / 2, overlayBitmap.getHeight() / 2);

      mixHelper.setCenter(overlayQuad.getTopRight());

      if (mode == MixMode.MOVE) {
        setSelection(new QuadOutlineBuilder(overlayQuad));
      }
    }
  }

  /**
   * Rebuilds an earlier mix session when the undo manager is at a mix state. It reloads the
   * background from its saved path, the saved mixBitmap and the overlay patch, then recomputes the
   * on-screen placement from the first MixImageState in the list. Any missing file or failed load
   * returns false, so resetUndoState starts a fresh session instead. On success it replaces the
   * loaded undo entry with a bitmap state of mixBitmap and enters move mode.
   */
  private boolean restoreFromUndo() {
    String id = getHost().getDocumentId();
    if (!getHost().getUndoManager().isAtMixState()) {
      return false;
    }
    List<UndoState> mixStates = getHost().getUndoManager().getMixStates();
    if (mixStates.size() > 0) {
      MixImageState lastState = (MixImageState)mixStates.get(0);

      sourceBitmap = null;
      imagePath = DocumentStorage.loadMixBackgroundPath(getContext(), id);
      if (imagePath == null) {
        return false;
      }
      if (!FileUtils.exists(imagePath)) {
        return false;
      }

      int sampleSize = BitmapLoader.computeSampleSize(getContext(), imagePath);
      Bitmap bitmap = BitmapHelper.loadImage(imagePath, sampleSize, 2);

      if (bitmap != null) {
        sourceBitmap = bitmap;

        // Applies the EXIF rotation by redrawing into a new bitmap. For 90 or 270 degrees width
        // and height swap, so a 4000x3000 image becomes 3000x4000; the matrix rotates about the
        // old center and moves it to the new center.
        int rotation = BitmapHelper.getExifRotation(imagePath);
        if (rotation != 0) {
          int w = rotation == 180 ? sourceBitmap.getWidth() : sourceBitmap.getHeight();
          int h = rotation == 180 ? sourceBitmap.getHeight() : sourceBitmap.getWidth();
          Bitmap b = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
          Canvas c = new Canvas(b);
          Matrix m = new Matrix();
          m.postTranslate(- sourceBitmap.getWidth() * 0.5f, - sourceBitmap.getHeight() * 0.5f);
          m.postRotate(rotation);
          m.postTranslate(w * 0.5f, h * 0.5f);
          c.drawBitmap(sourceBitmap, m, null);
          sourceBitmap = b;
        }
      }
      if (sourceBitmap == null) {
        return false;
      }

      mixBitmap = DocumentStorage.loadMixDrawing(getContext(), id);
      if (mixBitmap == null) {
        return false;
      }
      mixCanvas = new Canvas(mixBitmap);
      overlayBitmap = DocumentStorage.loadMixPatch(getContext(), id);
      if (overlayBitmap == null) {
        return false;
      }

      imageCenter.set(getScreenWidth() / 2, getScreenHeight() / 2);
      // Fits the background to the screen with a 5% margin. Example: a 2160x1440 image on a
      // 1080x1920 screen gives min(0.5, 1.333) × 0.95 = 0.475.
      fitScale = Math.min((float)getScreenWidth() / sourceBitmap.getWidth(),
              (float)getScreenHeight() / sourceBitmap.getHeight());
      fitScale = 0.95f * fitScale;
      rotation = lastState.getRotate();

      // The saved scale is relative to fitScale and the saved center is relative to the overlay's
      // scaled size. The screen center is therefore the stored offset × (scale × overlay size)
      // from the screen center, which mirrors the offsets onHostReady stores.
      scale = lastState.getScale() * fitScale;
      drawMatrix.reset();
      drawMatrix.postScale(scale * overlayBitmap.getWidth(),
              scale * overlayBitmap.getHeight());
      drawMatrix.postTranslate(getScreenWidth() / 2, getScreenHeight() / 2);
      touchPoint[0] = lastState.getCenterX();
      touchPoint[1] =  lastState.getCenterY();
      drawMatrix.mapPoints(touchPoint);

      overlayCenter.set(touchPoint[0], touchPoint[1]);

      int width = overlayBitmap.getWidth();
      int height = overlayBitmap.getHeight();
      // The stroke buffer is half resolution like mixBitmap; the mask matches the overlay's full
      // size.
      strokeBitmap = Bitmap.createBitmap(width / 2 + 1, height / 2 + 1, Bitmap.Config.ARGB_8888);
      strokeCanvas = new Canvas(strokeBitmap);
      maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      maskCanvas = new Canvas(maskBitmap);

      updateImageMatrix();
      updateOverlayMatrix();
      redrawPreview();
      mode = MixMode.MOVE;

      // remove the state that was just loaded from the undo stack
      getHost().getUndoManager().undoSilently();
      // push the loaded mix bitmap as the current state
      pushBitmapState(mixBitmap);

      setHasChanges(true);
      updateToolbar();
      return true;
    }

    return false;
  }

  /**
   * Syncs the tab check states and the secondary slider bar with mode. Move shows the outline and
   * enables the corner handle. Background selection hides both. Clear, erase and restore show the
   * slider, loaded with strength for clear or opacity for the other two.
   */
  final void updateToolbar() {
    selectTab.setChecked(mode == MixMode.SELECT_BACKGROUND);
    clearTab.setChecked(mode == MixMode.CLEAR);
    eraseTab.setChecked(mode == MixMode.ERASE);
    restoreTab.setChecked(mode == MixMode.RESTORE);
    moveTab.setChecked(mode == MixMode.MOVE);
    if (mode == MixMode.MOVE) {
      hideSecondaryToolbarAnimated();
      updateOverlayMatrix();
      mixHelper.setEnabled(true);
    } else if (mode == MixMode.SELECT_BACKGROUND) {
      setSelectionPath((Path)null);
      hideSecondaryToolbarAnimated();
      mixHelper.setEnabled(false);
    } else {
      setSelectionPath((Path)null);
      if (mode == MixMode.CLEAR) {
        seekBar.setProgress(strength);
        seekBarTitle.setText(getContext().getResources().getString(StringIds.strength));
      } else {
        seekBar.setProgress(opacity);
        seekBarTitle.setText(getContext().getResources().getString(StringIds.opacity));
      }
      showSecondaryToolbar(secondaryToolbar, getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_medium));
      mixHelper.setEnabled(false);
    }
  }

  /**
   * Draws the overlay without its mask, using the same transform as drawOverlay: center it on the
   * origin, scale, rotate, then move it to overlayCenter.
   */
  @Override
  public boolean onDrawForeground(Canvas canvas) {
    drawMatrix.reset();
    drawMatrix.postTranslate(-overlayBitmap.getWidth() / 2, -overlayBitmap.getHeight() / 2);
    drawMatrix.postScale(scale, scale);
    drawMatrix.postRotate(rotation);
    drawMatrix.postTranslate(overlayCenter.x, overlayCenter.y);
    canvas.drawBitmap(overlayBitmap, drawMatrix, overlayPaint);
    return true;
  }

  /**
   * A drag of the corner handle becomes an absolute rotation and a relative zoom about
   * overlayCenter; the outline and handle position are then rebuilt.
   */
  @Override
  public void onLayerDragged(TouchHandle handle, float startX, float startY, float previousX, float previousY) {
    rotateAndZoom(handle.getCenterX(), handle.getCenterY(), previousX, previousY);
    updateOverlayMatrix();
    invalidateHost();
  }

  /**
   * Zoom is the ratio of the touch's current distance from overlayCenter to its previous distance:
   * moving from 100 px to 150 px away multiplies scale by 1.5, subject to zoomBy's limit. Rotation
   * is then set outright, not added. It is the unsigned angle at the center between the right-edge
   * midpoint and the touch, made negative for touches above the center, minus the fixed angle of
   * the bottom-right corner. For a square overlay that fixed angle is 45 degrees, so a touch
   * straight right of the center gives -45.
   */
  private void rotateAndZoom(float touchX, float touchY, float lastX, float lastY) {
    float beforeDistance = (float)Math.sqrt((lastX - overlayCenter.x) * (lastX - overlayCenter.x) + (lastY -overlayCenter.y) * (lastY - overlayCenter.y));
    float afterDistance = (float)Math.sqrt((touchX - overlayCenter.x) * (touchX - overlayCenter.x) + (touchY - overlayCenter.y) * (touchY - overlayCenter.y));
    float scaleChange = afterDistance / beforeDistance;
    zoomBy(scaleChange);
    Point2 origin = new Point2(overlayCenter.x + overlayBitmap.getWidth() * scale / 2, overlayCenter.y);
    Point2 originBottom = new Point2(overlayCenter.x + overlayBitmap.getWidth() * scale / 2, overlayCenter.y + overlayBitmap.getHeight() * scale / 2);
    Point2 begin = new Point2(touchX, touchY);
    float angle = angleBetween(origin, originBottom, overlayCenter);
    float newAngle = angleBetween(origin, begin, overlayCenter);
    if (touchY < overlayCenter.y) {
      newAngle = -newAngle;
    }
    float diff = newAngle - angle;
    rotation = diff;
  }

  /**
   * Calculates the angle at v2 between the lines from v2 to origin and from v2 to v1.
   * @param origin - The point at the end of the first line
   * @param v1 - The point at the end of the second line
   * @param v2 - The vertex of the angle
   * @return The angle in degrees
   */
  private static float angleBetween(Point2 origin, Point2 v1, Point2 v2) {
    // Uses the law of cosines on the three side lengths. Example: origin (1, 0), v1 (0, 1) and
    // vertex (0, 0) give sides 1, 1 and √2, so the cosine is (1 + 1 − 2) / 2 = 0, which is 90
    // degrees. The result lies in [0, 180], so callers supply the sign. If either point coincides
    // with the vertex the denominator is zero and the result is NaN.
    double cosinus, refs, refv1, refv2, V1V2;
    //get the refs
    refs = Math.sqrt(Math.pow((v2.x - origin.x), 2.0) + Math.pow((v2.y - origin.y), 2.0));
    refv1 = Math.sqrt(Math.pow((v2.x - v1.x), 2.0) + Math.pow((v2.y - v1.y), 2.0));
    refv2 = Math.sqrt(Math.pow((v1.x - origin.x), 2.0) + Math.pow((v1.y - origin.y), 2.0));
    //now the angle
    cosinus = (refv1 * refv1 + refs * refs - refv2 * refv2) / (refv1 * 2.0 * refs);
    V1V2 = Math.toDegrees(Math.acos(cosinus));
    return (float)(V1V2);
  }

  /**
   * Handles the picker result. Exactly one returned path is loaded, downsampled and EXIF-rotated
   * as in restoreFromUndo, then becomes the background, fitted at 95% of the screen, and the tool
   * switches to move mode. If nothing loads and no background was set earlier, the host is told
   * there are no changes; with an earlier background the session stays as it was.
   */
  @Override
  public void onActivityResult(int resultCode, Intent data) {
    boolean loadedBitmap = false;
    if (resultCode == Activity.RESULT_OK && data != null) {
      List<String> photos = data.getStringArrayListExtra("images");
      if (photos.size() == 1) {
        imagePath = photos.get(0);
        int sampleSize = BitmapLoader.computeSampleSize(getContext(), imagePath);
        Bitmap bitmap = BitmapHelper.loadImage(imagePath, sampleSize, 2);

        if (bitmap != null) {
          sourceBitmap = bitmap;
          loadedBitmap = true;

          int rotation = BitmapHelper.getExifRotation(imagePath);
          if (rotation != 0) {
            int w = rotation == 180 ? sourceBitmap.getWidth() : sourceBitmap.getHeight();
            int h = rotation == 180 ? sourceBitmap.getHeight() : sourceBitmap.getWidth();
            Bitmap b = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
            Canvas c = new Canvas(b);
            Matrix m = new Matrix();
            m.postTranslate(- sourceBitmap.getWidth() * 0.5f, - sourceBitmap.getHeight() * 0.5f);
            m.postRotate(rotation);
            m.postTranslate(w * 0.5f, h * 0.5f);
            c.drawBitmap(sourceBitmap, m, null);
            sourceBitmap = b;
          }
        }
      }
    }

    if (!loadedBitmap) {
      if (sourceBitmap == null) {
        getHost().setHasChanges(false);
      }
    } else {
      // The background is recentred on screen but overlayCenter is kept, so the overlay stays at
      // its screen position over the new image.
      imageCenter.set(getScreenWidth() / 2, getScreenHeight() / 2);
      fitScale = Math.min((float)getScreenWidth() / sourceBitmap.getWidth(),
              (float)getScreenHeight() / sourceBitmap.getHeight());
      fitScale = 0.95f * fitScale;
      // Forces onDraw2 to rebuild the mask on the next frame.
      previewCached = false;
      mode = MixMode.MOVE;
      setHasChanges(true);
      updateToolbar();
      invalidateHost();
      getHost().applyCharText('z', "help_video_mix");
    }
  }

  /**
   * Inflates the main tab bar and the slider bar, wires each tab to its click listener and dims
   * unchecked tabs. The slider runs from 0 to 100, and onProgressChanged maps its value into
   * strength or opacity.
   */
  @Override
  public View createToolbarView() {
    View toolbar = getLayoutInflater().inflate(LayoutIds.plugin_mix, null);

    secondaryToolbar = getLayoutInflater().inflate(LayoutIds.plugin_mix_secondary, null);

    selectTab = (ToolbarTabButton) toolbar.findViewById(ViewIds.mix_select);
    selectTab.setDimmedWhenNotChecked(true);
    selectTab.setOnClickListener(new SelectBackgroundClickListener(this));

    clearTab = (ToolbarTabButton) toolbar.findViewById(ViewIds.mix_clear);
    clearTab.setDimmedWhenNotChecked(true);
    clearTab.setOnClickListener(new ClearClickListener2(this));

    eraseTab = (ToolbarTabButton)toolbar.findViewById(ViewIds.mix_erase);
    eraseTab.setDimmedWhenNotChecked(true);
    eraseTab.setOnClickListener(new EraseClickListener(this));

    restoreTab = (ToolbarTabButton)toolbar.findViewById(ViewIds.mix_restore);
    restoreTab.setDimmedWhenNotChecked(true);
    restoreTab.setOnClickListener(new RestoreClickListener(this));

    moveTab = (ToolbarTabButton)toolbar.findViewById(ViewIds.mix_move);
    moveTab.setDimmedWhenNotChecked(true);
    moveTab.setOnClickListener(new MoveClickListener2(this));

    seekBar = (ToolSeekBar) secondaryToolbar.findViewById(ViewIds.seek_bar);
    seekBar.setMax(100);
    seekBar.setOnSeekBarChangeListener(this);
    seekBarTitle = (TextView)secondaryToolbar.findViewById(ViewIds.seek_bar_title);

    cursorPaint.setColor(0xffffffff);
    cursorPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.0f));

    return toolbar;
  }

  /**
   * Wraps the host's image state with the placement values onHostReady last computed; a null state
   * from the undo manager means nothing is recorded.
   */
  @Override
  public UndoState createUndoState() {
    ImageState state = getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
    if (state == null) {
      return null;
    }
    return new MixImageState(state, imageWidthRatio, imageHeightRatio, offsetX, offsetY, rotationDegrees, zoomRatio);
  }

  @Override
  public boolean onTouchEvent2(MotionEvent event) {
    return touchHandler.onTouchEvent(event);
  }

  /**
   * Fills the gap between the last stamp and (x, y), both in overlay pixels, with evenly spaced
   * brush stamps. Moves shorter than brushSpacing add nothing and return false, so lastX/lastY
   * stay put and short moves add up. Each stamp starts from lastX/lastY, which paintStroke moves
   * forward, so the stamps step along the line. Example: distance 10 with spacing 3 gives 10 / 3 +
   * 0.5 = 3.83, so 3 stamps, each 3.33 further along. Only every other stamp also runs the
   * colour-aware eraseAt.
   */
  private boolean eraseStroke(float x, float y) {
    float dx = x - lastX;
    float dy = y - lastY;
    float squaredDistance = dx * dx + dy * dy;
    if (squaredDistance < brushSpacing * brushSpacing) {
        return false;
    }
    int steps = (int)(Math.sqrt(squaredDistance) / brushSpacing + 0.5);
    float delta_x = dx / steps;
    float delta_y = dy / steps;

    for (int i = 0; i < steps; i++) {
      float paint_x = lastX + delta_x;
      float paint_y = lastY + delta_y;
      paintStroke(paint_x, paint_y, i % 2 == 0);
    }
    return true;
  }

  /**
   * In erase mode, strengthens the stroke where the overlay matches the colour under the brush
   * center. Inside the round stroke footprint, each stroke pixel already touched by the brush is
   * set to opaque black if its area is not already fully erased in mixBitmap and its overlay
   * colour is within colorTolerance of the local average. It reads square windows from the stroke
   * and mix bitmaps (half resolution) and from the overlay (full resolution), clips them at the
   * bitmap edges and writes only the stroke window back. Points outside the overlay are ignored.
   */
  private void eraseAt(int x, int y) {
    if (x >= 0 && y >= 0 && x < overlayBitmap.getWidth() && y < overlayBitmap.getHeight()) {
      // The window size in overlay pixels is three times the brush's overlay size, forced odd so
      // it has a center pixel. Example: brushSize 54 px at scale 0.5 gives 54 / 0.5 × 3 = 324,
      // made odd to 325.
      int brushScreenSize = (int)(brushSize / scale * 3);
      if (brushScreenSize % 2 == 0) {
        brushScreenSize++;
      }

      sampleAverageColor(x, y, brushScreenSize);

      // the stroke bitmap has half the resolution of the overlay
      int strokeX = x / 2;
      int strokeY = y / 2;

      // Half of that, made odd again, is the window side in half-resolution stroke space: radius
      // 162 becomes 163, so the stroke circle's radius is 81 pixels, about 162 overlay pixels.
      int radius = brushScreenSize / 2;
      int brushSize = radius;
      if (brushSize % 2 == 0) {
        brushSize++;
      }
      // Buffers are reused between stamps and reallocated only when the window sizes change, for
      // example after a zoom.
      if (maskPixels == null || maskPixels.length != brushSize * brushSize
              || overlayPixels.length != brushScreenSize * brushScreenSize) {
        maskPixels = new int[brushSize * brushSize];
        mixPixels = new int[brushSize * brushSize];
        overlayPixels = new int[brushScreenSize * brushScreenSize];
      }

      // Edge clipping: a window that runs past the right edge gets a shorter read; one that starts
      // left of zero records in offsetX how many buffer columns are skipped and reads from column
      // 0. Rows and the overlay window below are clipped the same way.
      int brushRadius = brushSize / 2;
      int offsetX = 0;
      int startX = strokeX - brushRadius;
      int endX = strokeX + brushRadius;
      int endXNeeded = brushSize;
      if (endX >= strokeBitmap.getWidth()) {
        endXNeeded = brushSize - (endX - strokeBitmap.getWidth() + 1);
      } else if (startX < 0) {
        offsetX = brushRadius - strokeX;
        endXNeeded = brushSize - offsetX;
        startX = 0;
      }

      int offsetY = 0;
      int startY = strokeY - brushRadius;
      int endY = strokeY + brushRadius;
      int endYNeeded = brushSize;
      if (endY >= strokeBitmap.getHeight()) {
        endYNeeded = brushSize - (endY - strokeBitmap.getHeight() + 1);
      } else if (startY < 0) {
        offsetY = brushRadius - strokeY;
        endYNeeded = brushSize - offsetY;
        startY = 0;
      }

      int screenOffsetX = 0;
      int screenStartX = x - radius;
      int screenEndX = x + radius;
      int screenEndXNeeded = brushScreenSize;
      if (screenEndX >= overlayBitmap.getWidth()) {
        screenEndXNeeded = brushScreenSize - (screenEndX - overlayBitmap.getWidth() + 1);
      } else if (screenStartX < 0) {
        screenOffsetX = radius - x;
        screenEndXNeeded = brushScreenSize - screenOffsetX;
        screenStartX = 0;
      }

      int screenOffsetY = 0;
      int screenStartY = y - radius;
      int screenEndY = y + radius;
      int screenEndYNeeded = brushScreenSize;
      if (screenEndY >= overlayBitmap.getHeight()) {
        screenEndYNeeded = brushScreenSize - (screenEndY - overlayBitmap.getHeight() + 1);
      } else if (screenStartY < 0) {
        screenOffsetY = radius - y;
        screenEndYNeeded = brushScreenSize - screenOffsetY;
        screenStartY = 0;
      }

      try {
        strokeBitmap.getPixels(maskPixels, 0, brushSize, startX, startY, endXNeeded, endYNeeded);
        mixBitmap.getPixels(mixPixels, 0, brushSize, startX, startY, endXNeeded, endYNeeded);
        overlayBitmap.getPixels(overlayPixels, 0, brushScreenSize, screenStartX, screenStartY, screenEndXNeeded, screenEndYNeeded);

        // secondaryRadius is the squared circle radius, so the inner test keeps only pixels inside
        // the round footprint.
        int secondaryRadius = brushRadius * brushRadius;
        for (int i = -brushRadius; i <= brushRadius; i++) {
          int cy = i + strokeY;
          if (cy < 0 || cy >= strokeBitmap.getHeight()) {
            continue;
          }
          for (int j = -brushRadius; j <= brushRadius; j++) {
            int cx = j + strokeX;

            if (cx >= 0 && cx < strokeBitmap.getWidth() && (i * i + j * j) <= secondaryRadius) {
              // Window index of the stroke pixel, shifted back by the columns and rows skipped
              // when the window was clipped.
              int offset = (i + brushRadius - offsetY) * brushSize + j + brushRadius - offsetX;
              if (maskPixels[offset] != 0 && mixPixels[offset] != 0xFF000000) {
                // The matching overlay pixel sits at twice the offset from the window center,
                // which turns half-resolution stroke steps into overlay pixels.
                loadSamplePixel((i * 2 + radius - screenOffsetY) * brushScreenSize + j * 2 + radius - screenOffsetX);
                if (createExecutor()) {
                  maskPixels[offset] = 0xFF000000;
                }
              }
            }
          }
        }
        // write the updated stroke pixels back
        strokeBitmap.setPixels(maskPixels, 0, brushSize, startX, startY, endXNeeded, endYNeeded);
      } catch (Exception e) {
        // Failures while reading or writing pixels are logged and this stamp's colour pass is
        // dropped.
        LogRegistry.getLogger().logException(e);
      }
    }
  }

  /**
   * True when each RGB channel of sampleColor lies within colorTolerance of averageColor, bounds
   * included. Example: average (100, 150, 200) and sample (110, 141, 200) pass; a red of 111
   * fails.
   */
  protected boolean createExecutor() {
    return sampleColor[0] >= averageColor[0] - colorTolerance[0] && sampleColor[0] <= averageColor[0] + colorTolerance[0]
            && sampleColor[1] >= averageColor[1] - colorTolerance[1] && sampleColor[1] <= averageColor[1] + colorTolerance[1]
            && sampleColor[2] >= averageColor[2] - colorTolerance[2] && sampleColor[2] <= averageColor[2] + colorTolerance[2];
  }

  /**
   * Averages the red, green and blue of a square around (x, y) in the overlay, ignoring alpha and
   * skipping pixels outside the bitmap. The half-width is a tenth of brushScreenSize clamped to
   * 3–5, so the square is 7x7 to 11x11. Example: a 325 px window gives 32, clamped to 5, which is
   * 121 pixels. Both callers check that (x, y) lies inside the overlay, so total is at least one.
   */
  private void sampleAverageColor(int x, int y, int brushScreenSize) {
    int halfBrush = Interpolation.clampInt(brushScreenSize / 10, 3, 5);
    int total = 0;
    float red = 0;
    float green = 0;
    float blue = 0;
    for (int i = -halfBrush; i <= halfBrush; i++) {
      int cy = y + i;
      if (cy >= 0 && cy < overlayBitmap.getHeight()) {
        for (int j = -halfBrush; j <= halfBrush; j++) {
          int cx = x + j;
          if (cx >= 0 && cx < overlayBitmap.getWidth()) {
            total++;
            int colorInt = overlayBitmap.getPixel(cx, cy);
            red += (colorInt >>> 16) & 0xff;
            green += (colorInt >>> 8) & 0xff;
            blue += (colorInt ) & 0xff;
          }
        }
      }
    }

    averageColor[0] = (int) (red / total);
    averageColor[1] = (int) (green / total);
    averageColor[2] = (int) (blue / total);
  }

  /**
   * Unpacks one overlay pixel from the eraseAt window into sampleColor, dropping alpha.
   */
  private void loadSamplePixel(int index) {
    int colorInt = overlayPixels[index];
    sampleColor[0] = (colorInt >>> 16) & 0xff;
    sampleColor[1] = (colorInt >>> 8) & 0xff;
    sampleColor[2] = (colorInt) & 0xff;
  }

  /**
   * Hit test in screen coordinates against the outline that updateOverlayMatrix last built; it
   * lags if scale, rotation or overlayCenter changed without that call.
   */
  private boolean containsPoint(float x, float y) {
    return overlayQuad.contains(x, y);
  }

  /**
   * True only more than 10 px inside every screen edge; move-mode drags stop updating outside that
   * margin.
   */
  private boolean isInsidePreview(float x, float y) {
    return x > 10 && y > 10 && x < getScreenWidth() - 10 && y < getScreenHeight() - 10;
  }

  /**
   * Runs in clear mode when the finger lifts; (x, y) is an overlay pixel. Passing the overlay
   * width as the window size makes the sampling half-width width / 10, clamped to 3–5. The
   * averaged colour, made opaque, and the point are handed to ProcessMaskTask.
   */
  private void pickColorAt(int x, int y) {
    if (x >= 0 && x <= overlayBitmap.getWidth() - 1 && y >= 0 && y <= overlayBitmap.getHeight() - 1) {
      getHost().refreshUndoMenu();
      int brushScreenSize = overlayBitmap.getWidth();
      sampleAverageColor(x, y, brushScreenSize);
      int fillColor = Color.argb(255, averageColor[0], averageColor[1], averageColor[2]);
      new ProcessMaskTask(this, fillColor, x, y).execute();
    }
  }

  /**
   * When the available area changes, the scene is zoomed by the width ratio and then shifted so
   * the background is centered again. The overlay moves by the same amount, so it stays on the
   * same part of the background.
   */
  @Override
  public void updateToolbarHeight(int oldWidth, int oldHeight, int newWidth, int newHeight) {
    super.updateToolbarHeight(oldWidth, oldHeight, newWidth, newHeight);
    if (sourceBitmap != null) {
      // Example: a width change from 1080 to 720 multiplies fitScale and the overlay scale by
      // 0.667, within the clamp in applyZoom.
      applyZoom((float) newWidth / oldWidth);
    }

    // keep the background image centered on screen
    float toSlideX = getScreenWidth() / 2 - imageCenter.x;
    float toSlideY = getScreenHeight() / 2 - imageCenter.y;
    imageCenter.x += toSlideX;
    imageCenter.y += toSlideY;
    overlayCenter.x += toSlideX;
    overlayCenter.y += toSlideY;

    updateImageMatrix();
    updateOverlayMatrix();
  }

  /**
   * Zooms background and overlay together while keeping the overlay pinned to the same background
   * pixel. The overlay center is mapped into background coordinates with the old matrix; fitScale
   * is multiplied by ratio and clamped; scale follows by the same effective ratio; the stored
   * point is then mapped back to screen with the new matrix.
   */
  private void applyZoom(float ratio) {
    float[] oldCenterScreen = new float[2];
    oldCenterScreen[0] = overlayCenter.x;
    oldCenterScreen[1] = overlayCenter.y;
    drawMatrix.reset();
    updateImageMatrix();
    inverseImageMatrix.mapPoints(oldCenterScreen);

    float maxScaleX = (float)getScreenWidth() / sourceBitmap.getWidth();
    float maxScaleY = (float)getScreenHeight() / sourceBitmap.getHeight();
    // The lower limit is a third of the smaller of 1 and the fit-to-screen scale; the upper limit
    // is 16. Example: a 2160x1440 background on 1080x1920 gives min(0.5, 1.333) = 0.5, so the
    // limit is 0.167. Asking for 0.1 yields 0.167, and fitRatio carries that clamped change to the
    // overlay.
    float newFit = Interpolation.clampFloat(fitScale * ratio,
                                            Math.min(1, Math.min(maxScaleX, maxScaleY)) / 3, 16);
    float fitRatio = newFit / fitScale;
    fitScale = newFit;
    scale *= fitRatio;

    updateImageMatrix();
    imageMatrix.mapPoints(oldCenterScreen);
    overlayCenter.set(oldCenterScreen[0], oldCenterScreen[1]);

    updateOverlayMatrix();
    invalidateHost();
  }

  /**
   * Flattens the result. The mask is drawn onto a copy of the background using the overlay's
   * screen transform followed by the inverse image transform, which turns the screen placement
   * into background pixels. The copy becomes the host image; the mix drawing, overlay patch and
   * background path are saved for restoreFromUndo; and the placement fields for createUndoState
   * are computed.
   */
  @Override
  public void onHostReady() {
    Bitmap bitmap = BitmapHelper.copy(sourceBitmap, sourceBitmap.getConfig());
    Canvas canvas = new Canvas(bitmap);
    drawMatrix.reset();
    drawMatrix.postTranslate(-overlayBitmap.getWidth() / 2, -overlayBitmap.getHeight() / 2);
    drawMatrix.postScale(scale, scale);
    drawMatrix.postRotate(rotation);
    drawMatrix.postTranslate(overlayCenter.x, overlayCenter.y);
    drawMatrix.postConcat(inverseImageMatrix);
    canvas.drawBitmap(maskBitmap, drawMatrix, overlayPaint);
    setImageBitmap(bitmap);

    DocumentStorage.saveMixDrawing(getContext(), getHost().getDocumentId(), mixBitmap);
    DocumentStorage.saveMixPatch(getContext(), getHost().getDocumentId(), overlayBitmap);
    DocumentStorage.saveMixBackgroundPath(getContext(), getHost().getDocumentId(), imagePath);

    getHost().setRotation(imageCenter.x, imageCenter.y, fitScale);
    getHost().setBrushSizeIndicator(padding);
    imageWidthRatio = (float)sourceBitmap.getWidth() / overlayBitmap.getWidth();
    imageHeightRatio = (float)sourceBitmap.getHeight() / overlayBitmap.getHeight();
    zoomRatio = scale / fitScale;
    // The overlay center is taken into background pixels, normalised to 0–1, centred on 0, then
    // divided by the overlay's on-screen size relative to the background's. Example: center at
    // background x 1620 of 2160, fitScale 0.5, and a 1000-wide overlay at scale 0.27 give (0.75 −
    // 0.5) × 1080 / 270 = 1.0.
    touchPoint[0] = overlayCenter.x;
    touchPoint[1] = overlayCenter.y;
    inverseImageMatrix.mapPoints(touchPoint);
    offsetX = touchPoint[0] / sourceBitmap.getWidth();
    offsetY = touchPoint[1] / sourceBitmap.getHeight();
    offsetX = (offsetX - 0.5f) * (sourceBitmap.getWidth() * fitScale) / (overlayBitmap.getWidth() * scale);
    offsetY = (offsetY - 0.5f) * (sourceBitmap.getHeight() * fitScale) / (overlayBitmap.getHeight() * scale);
    rotationDegrees = rotation;
    // Normalises to (-180, 180]: 450 becomes 90, 200 becomes -160 and -190 becomes 170.
    rotationDegrees = (rotationDegrees % 360 + 360) % 360;
    if (rotationDegrees > 180) {
      rotationDegrees = rotationDegrees - 360;
    }
  }

  /**
   * While the slider is dragged, shows the value it currently controls as a tip.
   */
  @Override
  public void onStartTrackingTouch(ToolSeekBar seekBar) {
    if (mode == MixMode.CLEAR) {
      setTip(formatPercent(strength));
    } else {
      setTip(formatPercent(opacity));
    }
  }

  /**
   * User moves are remapped from the 0–100 slider range onto 5–100 and stored in strength for
   * clear or opacity for the other modes. In erase and restore the restore paint's alpha is
   * refreshed on any change, including setProgress from updateToolbar, so the preview follows.
   * Example: opacity 50 gives 50 × 255 / 100 = 127.
   */
  @Override
  public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      if (mode == MixMode.CLEAR) {
        strength = Math.round(Interpolation.remap(0, 100, progress, 5, 100));
        setTip(formatPercent(strength));
      } else {
        opacity = Math.round(Interpolation.remap(0, 100, progress, 5, 100));
        setTip(formatPercent(opacity));
      }
    }
    if (mode == MixMode.ERASE || mode == MixMode.RESTORE) {
      restorePaint.setAlpha(opacity * 255 / 100);
      invalidateHost();
    }
  }

  @Override
  public void onStopTrackingTouch(ToolSeekBar seekBar) {
    setTip(null);
  }

  /**
   * Rebuilds the cached brush stamp: black at half alpha for the first stamp of a stroke, opaque
   * for the rest. The radius is brushSize / scale / 2 (the brush radius in overlay pixels) divided
   * by the image width.
   */
  private void updateBrushCursor(boolean cursor) {
    brush.setColor(ThemeUtils.withAlpha(0xFF000000, cursor ? 128 : 255));
    brush.setRadius(brushSize / getImageBitmapWidth() / scale / 2);
    brushCursor = brushRenderer.createBrushBitmap(brush);
  }

  /**
   * Draws the background, rebuilds the mask only when a stroke or a new background marked it
   * stale, then draws the overlay and the shading outside the background. Nothing is drawn before
   * a background exists.
   */
  @Override
  public void onDraw2(Canvas canvas) {
    if (sourceBitmap != null) {
      updateImageMatrix();
      canvas.drawBitmap(sourceBitmap, imageMatrix, overlayPaint);
      if (!previewCached) {
        redrawPreview();
      }
      drawOverlay(canvas);
    }
  }

  /**
   * Uses maskBitmap's size, which equals the overlay's, so this matches the transform in
   * onDrawForeground.
   */
  private void drawOverlay(Canvas canvas) {
    drawMatrix.reset();
    drawMatrix.postTranslate(-maskBitmap.getWidth() / 2, -maskBitmap.getHeight() / 2);
    drawMatrix.postScale(scale, scale);
    drawMatrix.postRotate(rotation);
    drawMatrix.postTranslate(overlayCenter.x, overlayCenter.y);
    Paint paint;
    if (dragging || mixHelper.isPressed()) {
      paint = dimmedOverlayPaint;
    } else {
      paint = overlayPaint;
    }

    canvas.drawBitmap(maskBitmap, drawMatrix, paint);
    drawSelection(canvas);
  }

  /**
   * When any corner of the overlay's outline leaves the background's on-screen rectangle, this
   * shades the screen outside that rectangle with the translucent editor background colour.
   * Full-width bands go above and below; side bands cover only the rows between them, so the
   * corners are not shaded twice.
   */
  private void drawSelection(Canvas canvas) {
    imageBounds.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    imageMatrix.mapRect(imageBounds);
    if (!(imageBounds.contains(overlayQuad.getTopLeft().x, overlayQuad.getTopLeft().y)
            && imageBounds.contains(overlayQuad.getTopRight().x, overlayQuad.getTopRight().y)
            && imageBounds.contains(overlayQuad.getBottomRight().x, overlayQuad.getBottomRight().y)
            && imageBounds.contains(overlayQuad.getBottomLeft().x, overlayQuad.getBottomLeft().y))) {
      int width = getScreenWidth();
      float height = getScreenHeight();
      float top = 0;
      // fill the areas that are outside the image bounds
      if (imageBounds.top > 0) {
        canvas.drawRect(0, 0, width, imageBounds.top, backgroundPaint);
        top = imageBounds.top;
      }
      if (imageBounds.bottom < height) {
        canvas.drawRect(0, imageBounds.bottom, width, height, backgroundPaint);
        height = imageBounds.bottom;
      }
      float left = imageBounds.left;
      if (left > 0) {
        canvas.drawRect(0, top, left, height, backgroundPaint);
      }
      float right = imageBounds.right;
      if (right < width) {
        canvas.drawRect(right, top, width, height, backgroundPaint);
      }
    }

  }
  @Override
  public void onDragEnd(TwoFingerGestureDetector detector) {}

  /**
   * A two-finger pan moves background and overlay together.
   */
  @Override
  public void onDrag(TwoFingerGestureDetector detector, float dx, float dy) {
    imageCenter.x += dx;
    imageCenter.y += dy;
    overlayCenter.x += dx;
    overlayCenter.y += dy;
    updateOverlayMatrix();
    invalidateHost();
  }

  @Override
  public void onGestureStart(TwoFingerGestureDetector detector) {}

  @Override
  public void onDragStart(TwoFingerGestureDetector detector, float x, float y) {}

  /**
   * Pinch zoom. If the gesture started with a finger on the overlay in move mode, only the overlay
   * scales. Otherwise the whole scene zooms through applyZoom, and the background is then shifted
   * by the pivot's drift in background pixels times the new fitScale, so the point under the
   * fingers stays put.
   */
  @Override
  public void onTransform(TwoFingerGestureDetector detector, float scaleChange, float pivotX, float pivotY, float rotation) {
    if (scaling) {
      zoomBy(scaleChange);
    } else {
      updateImageMatrix();
      float[] beforeOnScreen = new float[]{pivotX, pivotY};
      inverseImageMatrix.mapPoints(beforeOnScreen);
      applyZoom(scaleChange);
      float[] afterOnScreen = new float[]{pivotX, pivotY};
      inverseImageMatrix.mapPoints(afterOnScreen);
      // Example: the pivot maps to background x 400 before and 380 after, at a new fitScale of
      // 0.6, so the scene shifts by (380 − 400) × 0.6 = -12 px and x 400 is back under the pivot.
      float dx = (afterOnScreen[0] - beforeOnScreen[0]) * fitScale;
      float dy = (afterOnScreen[1] - beforeOnScreen[1]) * fitScale;
      imageCenter.x += dx;
      imageCenter.y += dy;
      overlayCenter.x += dx;
      overlayCenter.y += dy;
    }
    updateImageMatrix();
    updateOverlayMatrix();
  }

  /**
   * Accepts any enlargement but refuses a reduction that would make the overlay's shorter
   * on-screen side smaller than minImageSize. Example: a 1000x500 overlay at scale 0.3 has a 150
   * px short side; with a 144 px minimum, × 0.9 would give 135, so scale stays 0.3.
   */
  private void zoomBy(float scaleChange) {
    float newScale = scale * scaleChange;
    if (Math.min(overlayBitmap.getWidth() * newScale, overlayBitmap.getHeight() * newScale) >= minImageSize || scaleChange > 1) {
      scale = newScale;
    }
  }

  @Override
  public void onTransformEnd(TwoFingerGestureDetector detector) {}

  /**
   * Handles each single-touch event by action. Down: in move mode a touch inside the outline grabs
   * the overlay; in erase or restore mode the stroke buffer is cleared and the first stamp placed.
   * Move: drags the overlay, or overlay and background together when the touch began outside it,
   * or extends the stroke through every historical point. Up or cancel: finishes the move, commits
   * or discards the stroke, or in clear mode runs the colour fill at the lift point.
   */
  @Override
  public boolean onDown(TwoFingerGestureDetector detector, MotionEvent event) {
    int action = event.getActionMasked();
    // These locals hold the screen position and shadow the lastX/lastY fields, which keep the last
    // stamp in overlay pixels for eraseStroke.
    float lastX = event.getX();
    float lastY = event.getY();
    if (action == MotionEvent.ACTION_DOWN) {
      scaling = false;
      if (mode == MixMode.MOVE && containsPoint(lastX, lastY)) {
        dragging = true;
        scaling = true;
        invalidateHost();
      } else if (mode == MixMode.ERASE || mode == MixMode.RESTORE) {
        // Stamp spacing is a quarter of brushSize / scale / 2, and at least 1. Example: brushSize
        // 54 at scale 0.5 gives 13.5.
        brushSpacing = Math.max(1, (brushSize / scale / 2) / 4);
        strokeBitmap.eraseColor(0x00000000);
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        initPaints();
        // The first stamp uses the half-alpha brush; later stamps use the opaque one.
        updateBrushCursor(true);
        paintStroke(touchPoint[0], touchPoint[1], true);
        updateBrushCursor(false);
        applyHostPosition((int)(brushSize * 1.5f), event.getX(), event.getY());
        invalidateHost();
      }

      lastTouch.x = lastX;
      lastTouch.y = lastY;
      return true;
    } else if (action == MotionEvent.ACTION_MOVE) {
      if (mode == MixMode.MOVE) {
        if (isInsidePreview(lastX, lastY)) {
          float deltaX = lastX - lastTouch.x;
          float deltaY = lastY - lastTouch.y;
          overlayCenter.x += deltaX;
          overlayCenter.y += deltaY;
          // A drag that began outside the overlay pans the background with it, so the two move as
          // one.
          if (!dragging) {
            imageCenter.x += deltaX;
            imageCenter.y += deltaY;
          }
          updateOverlayMatrix();
          lastTouch.x = lastX;
          lastTouch.y = lastY;
          invalidateHost();
        }
      } else if (mode == MixMode.ERASE || mode == MixMode.RESTORE) {
        // Historical samples keep fast strokes continuous; each one is mapped to overlay pixels
        // before stamping.
        for (int i = 0; i < event.getHistorySize(); i++) {
          touchPoint[0] = event.getHistoricalX(i);
          touchPoint[1] = event.getHistoricalY(i);
          initPaints();
          eraseStroke(touchPoint[0], touchPoint[1]);
        }
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        initPaints();
        eraseStroke(touchPoint[0], touchPoint[1]);
        invalidateHost();
      }
      return true;
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      dragging = false;
      if (mode == MixMode.MOVE) {
        getHost().finishEditing();
        setHasChanges(true);
        invalidateHost();
      } else if (mode == MixMode.ERASE || mode == MixMode.RESTORE) {
        // On lift the stroke is merged into mixBitmap. Erase adds it with normal blending at
        // restorePaint's slider alpha; restore cuts it out with DST_OUT at the same opacity. A
        // cancel drops the stroke instead and rebuilds the preview without it.
        if (action == MotionEvent.ACTION_UP) {
          dstOutPaint.setAlpha(opacity * 255 / 100);
          if (mode == MixMode.ERASE) {
            mixCanvas.drawBitmap(strokeBitmap, 0, 0, restorePaint);
          } else {
            mixCanvas.drawBitmap(strokeBitmap, 0, 0, dstOutPaint);
          }
          strokeBitmap.eraseColor(0x00000000);
          // Each committed stroke becomes one undo step holding mixBitmap.
          pushBitmapState(mixBitmap);
          setHasChanges(true);
        } else {
          updateHostTools();
          strokeBitmap.eraseColor(0x00000000);
          redrawPreview();
        }
        brushCursor = null;
        invalidateHost();
      } else if (mode == MixMode.CLEAR) {
        if (action == MotionEvent.ACTION_UP) {
          touchPoint[0] = event.getX();
          touchPoint[1] = event.getY();
          initPaints();
          pickColorAt((int) touchPoint[0], (int) touchPoint[1]);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Stamps the brush into the half-resolution stroke bitmap at half the overlay coordinates, and
   * in erase mode runs the colour-aware eraseAt for marked stamps. It then marks the preview stale
   * and records the point as the start of the next segment.
   */
  private void paintStroke(float x, float y, boolean drawMix) {
    brushRenderer.drawBrush(strokeBitmap, strokeCanvas, x / 2, y / 2, brush, brushCursor);
    if (mode == MixMode.ERASE && drawMix) {
      eraseAt((int)x, (int)y);
    }
    previewCached = false;
    lastX = x;
    lastY = y;
  }

  // draw the background and the mix preview centered on the given point
  @Override
  public void onDrawOverlay(float x, float y, Canvas canvas) {
    // The point is mapped through the host's image-on-screen mapping into screen space, then into
    // background pixels. The background is drawn at fitScale with that pixel at the canvas center.
    touchPoint[0] = x;
    touchPoint[1] = y;
    getHost().getImageOnScreenMapping().mapPoints(touchPoint);
    inverseImageMatrix.mapPoints(touchPoint);
    drawMatrix.reset();
    drawMatrix.postTranslate(-touchPoint[0], -touchPoint[1]);
    drawMatrix.postScale(fitScale, fitScale);
    drawMatrix.postTranslate(canvas.getWidth() / 2, canvas.getHeight() / 2);
    canvas.drawBitmap(sourceBitmap, drawMatrix, overlayPaint);

    // The same point, this time carried into overlay pixels, so the mask is drawn with the
    // overlay's scale and rotation and lines up with the background beneath it.
    touchPoint[0] = x;
    touchPoint[1] = y;
    getHost().getImageOnScreenMapping().mapPoints(touchPoint);
    initPaints();
    drawMatrix.reset();
    drawMatrix.postTranslate(-touchPoint[0], -touchPoint[1]);
    drawMatrix.postScale(scale, scale);
    drawMatrix.postRotate(rotation);
    drawMatrix.postTranslate(canvas.getWidth() / 2, canvas.getHeight() / 2);
    canvas.drawBitmap(maskBitmap, drawMatrix, overlayPaint);
  }

  /**
   * Sets up the corner handle layer, the dp-based sizes, the SRC_IN and DST_OUT transfer modes,
   * the translucent paints and the gesture detector that onTouchEvent2 forwards to.
   * updateOverlayMatrix and updateToolbar dereference mixHelper, so this must run before either of
   * them.
   */
  @Override
  public void onHostPause() {
    mixHelper = addLayer();
    minImageSize = DensityUtils.dpToPx(getContext(), 48.0f);
    padding = (int) DensityUtils.dpToPx(getContext(), 12.0f);

    // 18 dp in pixels, for example 54 at a density of 3.
    brushSize = (int) DensityUtils.dpToPx(getContext(), 18.0f);
    srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    dstOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    backgroundPaint.setColor(ContextCompat.getColor(getContext(), ColorResourceIds.photosuite_editor_background_editview));
    backgroundPaint.setAlpha(192);
    dimmedOverlayPaint.setAlpha(192);
    touchHandler = new TwoFingerGestureDetector(getContext(), this);

    setInteractive(false);
  }

  /**
   * Detaches the slider and tab listeners before the base class stops the tool; each view is
   * null-checked because the toolbar may never have been created.
   */
  @Override
  public void stopIfRunning() {
    if (seekBar != null) {
      seekBar.setOnSeekBarChangeListener(null);
    }

    if (selectTab != null) {
      selectTab.setOnClickListener(null);
    }

    if (clearTab != null) {
      clearTab.setOnClickListener(null);
    }

    if (eraseTab != null) {
      eraseTab.setOnClickListener(null);
    }

    if (restoreTab != null) {
      restoreTab.setOnClickListener(null);
    }

    if (moveTab != null) {
      moveTab.setOnClickListener(null);
    }

    super.stopIfRunning();
  }

  /**
   * Drops the references to every bitmap and canvas the session created before the base class
   * clears its own state.
   */
  @Override
  public void clearUndo() {
    strokeCanvas = null;
    mixCanvas = null;
    maskCanvas = null;
    sourceBitmap = null;
    strokeBitmap = null;
    mixBitmap = null;
    maskBitmap = null;
    overlayBitmap = null;
    super.clearUndo();
  }

  /**
   * Starts a session with strength 50 and opacity 100, then tries restoreFromUndo. Without a
   * restorable session, the current image becomes the overlay, centered at 60% of its screen fit,
   * with empty half-resolution stroke and mix bitmaps and a full-size mask, and the photo picker
   * opens to choose a background.
   */
  @Override
  public void resetUndoState() {
    super.resetUndoState();
    getHost().resetUndoState(new int[]{LayoutIds.help_plugin_mix_1}, new String[]{"help_video_mix"});
    setTouchMode(TouchMode.ALL);
    brushRenderer = new BrushCache(getImageBitmapWidth());
    dragging = false;
    strength = 50;
    opacity = 100;
    seekBar.setProgress(opacity);

    if (!restoreFromUndo()) {
      overlayBitmap = getImageBitmap();

      rotation = 0;
      overlayCenter.set(getScreenWidth() / 2, getScreenHeight() / 2);

      // Example: a 3000x2000 image on a 1080x1920 screen gives min(0.36, 0.96) × 0.6 = 0.216, and
      // the half-resolution bitmaps are 1501x1001.
      scale = Math.min((float)getScreenWidth() / overlayBitmap.getWidth(),
              (float)getScreenHeight() / overlayBitmap.getHeight());
      scale = scale * 0.6f;
      int w = overlayBitmap.getWidth();
      int h = overlayBitmap.getHeight();
      strokeBitmap = Bitmap.createBitmap(w / 2 + 1, h / 2 + 1, Bitmap.Config.ARGB_8888);
      strokeCanvas = new Canvas(strokeBitmap);

      mixBitmap = Bitmap.createBitmap(w / 2 + 1, h / 2 + 1, Bitmap.Config.ARGB_8888);
      mixCanvas = new Canvas(mixBitmap);

      maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      maskCanvas = new Canvas(maskBitmap);
      mode = MixMode.SELECT_BACKGROUND;
      updateToolbar();
      AppUtils.showToast(getContext(), StringIds.mix_select_background_message);
      pickBackground();
    }
  }

  /**
   * Undoing back to the plugin's initial state clears every removed area and rebuilds the preview.
   * Any other state is treated as an ImageState, and its bitmap is loaded with loadImageAsync and
   * BitmapResultCallback2.
   */
  @Override
  public void onUndoStateRestored(UndoState state) {
    if (state instanceof UndoManager.InitialPluginState) {
      mixBitmap.eraseColor(0);
      redrawPreview();
      invalidateHost();
    } else {
      loadImageAsync(((ImageState)state).getBitmapId(), new BitmapResultCallback2(this));
    }
  }
}
