/*
 * Places one sticker bitmap over the photo being edited and lets the user move, scale, rotate,
 * stretch, mirror, recolor and fade it before it is drawn into the image bitmap. A pick from the
 * sticker picker reaches setSticker, which uses loadSticker to decode the bitmap and set its
 * starting size and position. Handle drags, touches and two-finger gestures then change position,
 * scale, rotation and stretchY, and each change ends in updateTransform, updateHandles and
 * invalidateHost. onDraw2 draws the sticker on screen, and onHostReady draws it into the image
 * through the screen-to-bitmap mapping. onHostPause has to run before updateTransform and
 * resetUndoState, because it creates the handles and icons they use, and createToolbarView has to
 * run before any method that touches the toolbar views.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.content.unlock.ContentItemCatalog;
import app.content.unlock.ContentPackManager;
import app.core.resources.R;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.ColorPickerDialog;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.ColorPickerImageView;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.common.android.media.model.Sticker.ColorizeMode;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.StickerImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.QuadShape;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.packs.ui.DownloadPacksCardsActivity;
import com.ixneren.content.packs.ui.StickerPickerView;
import com.ixneren.content.packs.ui.StickerPickerView.StickerFilter;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolSeekBar.OnSeekBarChangeListener;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;
import com.ixneren.photosuite.editor.ui.TwoFingerGestureDetector;
import com.ixneren.photosuite.editor.ui.TwoFingerGestureDetector.GestureListener;

import java.io.IOException;

/**
 * Puts sticker on image
 */
public class StickerPlugin extends PhotoTool implements OnSeekBarChangeListener, GestureListener {

    /**
     * PRESSED means a finger is down on the preview icon; setTouchState turns it into previewing =
     * true, and NOT_PRESSSED turns it back to false.
     */
    public enum TouchState {
        PRESSED, NOT_PRESSSED
    }

    /**
     * Chooses what colorOpacityBar drives in onProgressChanged: the hue or brightness filter
     * (COLORIZE) or the sticker opacity (OPACITY).
     */
    enum ColorMode {
        COLORIZE, OPACITY
    }

    /**
     * Tag passed to Logger.info when a sticker is selected.
     */
    private static final String TAG = "ra";
    /**
     * The sticker shown and composited. After the first applyColorFilter call it is a mutable
     * ARGB_8888 copy that is redrawn from originalBitmap. When it is null no sticker is active,
     * and most drawing and transform methods return early.
     */
    private Bitmap bitmap;
    private Bitmap originalBitmap; // keep a reference to the original bitmap so we don't keep to reapply color on
                                  // processed bitmaps
    private StickerPickerView stickerPacks;
    private ColorPickerImageView colorButton;
    /**
     * Sticker center in screen coordinates. All transforms scale and rotate around it.
     */
    private Point2 position = new Point2();
    /**
     * Rotation in degrees, as used by Matrix.postRotate and returned by angleBetween.
     */
    private float rotation;
    /**
     * Rotation when the current handle drag or two-finger gesture began; snapAngle combines it
     * with rotationDelta.
     */
    private float rotationStart;
    private float rotationDelta;
    /**
     * Screen pixels per sticker pixel along the width; the height also gets stretchY.
     */
    private float scale = 1;
    /**
     * Extra vertical factor on top of scale. At 1 the bitmap keeps its own aspect; constrainAspect
     * changes it.
     */
    private float stretchY = 1;
    /**
     * Image scale recorded by updateCenterInBitmap. onHostResume divides the new image scale by it
     * so the sticker keeps its size relative to the photo.
     */
    private float lastScale;
    /**
     * Sticker outline on screen. It places the handles, feeds the selection outline, is used for
     * rotate hit-testing and is compared with the visible rect.
     */
    private QuadShape bounds = new QuadShape();
    /**
     * A second quad built like bounds plus an extra two-argument scale; only its bottom-right
     * corner is used, to place the remove icon.
     */
    private QuadShape screenBounds = new QuadShape();
    /**
     * Opacity slider for paint-type stickers, which have no hue control.
     */
    private ToolSeekBar monochromeOpacityBar;
    /**
     * Slider in the secondary view for non-paint stickers; mode decides whether it sets hue or
     * opacity.
     */
    ToolSeekBar colorOpacityBar;
    private View secondaryView;
    /**
     * Sticker chosen in the picker; its colorize mode picks the recolor path and the toolbar
     * layout.
     */
    private Sticker currentSticker;
    /**
     * Kept so clearUndo can dismiss a dialog that is still open.
     */
    ColorPickerDialog colorPickerDialog;
    /**
     * Index 0 is the "scale" handle at the top-right corner and index 1 the "ratio" handle at the
     * bottom-left, as set in updateHandles.
     */
    private TouchHandle[] handles = new TouchHandle[2];
    /**
     * True between a touch down inside the padded sticker quad and the following up; a one-finger
     * move is then left to the gesture detector.
     */
    private boolean rotating = false;
    /**
     * Set when a touch starts on the remove icon, so the up event only removes the sticker if it
     * also ends on the icon.
     */
    private boolean removePressed = false;
    /**
     * While true the sticker is drawn clipped to the visible image area, with no selection,
     * handles or remove icon.
     */
    private boolean previewing = false;
    /**
     * Smallest width or height in pixels (24dp) that handle scaling and aspect dragging may shrink
     * the sticker to.
     */
    private float minSize;
    /**
     * Previous pointer position, used to compute one-finger move deltas.
     */
    private Point2 lastTouch = new Point2();
    /**
     * When true, the x scale is negated in drawSticker and onHostReady, which flips the sticker
     * horizontally around its center.
     */
    boolean mirrored;
    /**
     * 48dp, added around bounds in isOverRotateHandle so touches near the sticker still start a
     * rotate gesture.
     */
    private int touchPadding; // touch padding when rotating
    /**
     * Reused for each draw so drawing does not allocate a matrix.
     */
    private Matrix tempMatrix = new Matrix();
    private Bitmap removeIcon;
    private Bitmap previewIcon;

    /**
     * Loaded pack count when the picker was last refreshed; checkPackUpdates refreshes only when
     * the count has grown.
     */
    private int lastContentVersion = 0;
    /**
     * resetState, setSticker and animateToFinalPosition each leave exactly one of these three
     * containers visible.
     */
    private View selectContainer;
    private View monochromeContainer;
    private View coloredContainer;

    /**
     * Set to COLORIZE by resetUndoState; updateTabChecks mirrors it on the two tab buttons.
     */
    ColorMode mode;

    /**
     * Opacity from 0 to 100, turned into paint alpha as progress * 255 / 100; for example 50 gives
     * 127 and 100 gives 255.
     */
    int opacityProgress;
    // for Hue we keep a progress (0..100), and convert to actual rotation
    int hueProgress;

    /**
     * Top-left of the remove icon in screen pixels, set in updateTransform so the icon is centered
     * on the bottom-right corner of screenBounds.
     */
    private int removeIconX;
    private int removeIconY;
    /**
     * Scale, start time and start position of the removal animation. A start time of 0 means no
     * animation is running.
     */
    private float animStartScale;
    private long animStartTime;
    private Point2 startPosition = new Point2();

    private View openGalleryButton;
    /**
     * Color used by the paint-type filters, seeded by findOpaqueColor and changed by setColor.
     */
    private int colorValue;
    private ToolbarTabButton opacityButton;
    private ToolbarTabButton colorizeButton;
    private ToolbarTabButton mirrorButton;
    private ToolbarTabButton mirrorMonochromeButton;
    /**
     * Top-left of the preview icon, 16dp from the right edge and 56dp from the bottom edge.
     */
    private float previewX;
    private float previewY;
    /**
     * Where the sticker came from, written into the undo state. For pack stickers loadSticker
     * replaces it with an external URI built from the sticker key.
     */
    private AssetUri stickerUri;
    /**
     * Carries the color filter while applyColorFilter redraws originalBitmap.
     */
    private Paint paint = new Paint();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Dims screen areas outside the visible image rect in drawSelection; its alpha is 192 of 255.
     */
    private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch quad for constrainAspect, reused so drags do not allocate one per event.
     */
    private QuadShape tempPolygon = new QuadShape();
    /**
     * Filled by the host's setCropRect with the on-screen area of the image.
     */
    private RectF visibleRect = new RectF();
    /**
     * Sticker center in image-bitmap coordinates, written by updateCenterInBitmap and mapped back
     * to the screen in onHostResume.
     */
    private float[] mappedPoint = new float[2];

    /**
     * Factory for the picker, limited to static stickers; it is protected, so a subclass can
     * supply another picker.
     */
    protected StickerPickerView createExecutor() {
        return new StickerPickerView(getContext(), null, false, StickerFilter.STATIC_STICKERS);
    }

    /**
     * Returns the string resource that createToolbarView puts in the select-sticker prompt.
     */
    protected int initPaints() {
        return R.string.select_sticker_message;
    }

    protected Sticker getSticker() {
        return currentSticker;
    }

    /**
     * Width in sticker bitmap pixels; createUndoState multiplies it by scale to get the on-screen
     * width.
     */
    protected int getStickerWidth() {
        return bitmap.getWidth();
    }

    /**
     * Rebuilds the displayed bitmap from originalBitmap with the current color settings, so every
     * call starts from the unfiltered pixels and never stacks filters. Paint-type stickers get a
     * PorterDuff filter with colorValue: SRC_IN gives every visible pixel that color and keeps its
     * alpha, and MULTIPLY tints it. Other stickers get a ColorMatrix built from hueProgress. The
     * method returns quietly when there is no sticker or bitmap.
     */
    private void applyColorFilter() {
        if (currentSticker == null || bitmap == null) {
            return;
        }

        // On the first call after a load, keep the decoded bitmap as the source and draw from now
        // on into a mutable copy, so the filtered result never becomes the input of the next
        // filter.
        if (originalBitmap == null) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newBitmap);
            c.drawBitmap(bitmap, 0, 0, null);
            originalBitmap = bitmap;
            bitmap = newBitmap;
        }

        // Clear to transparent first, because drawing with the filter would otherwise blend over
        // the previous result.
        bitmap.eraseColor(0x00000000);
        Canvas c = new Canvas(bitmap);

        ColorFilter colorFilter;
        ColorizeMode colorizeMode = currentSticker.getColorizeMode();
        if (isPaintType(currentSticker)) {
            if (colorizeMode == ColorizeMode.PAINT_REPAINT) {
                colorFilter = new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN);
            } else if (colorizeMode == ColorizeMode.PAINT_TINT) {
                colorFilter = new PorterDuffColorFilter(colorValue, PorterDuff.Mode.MULTIPLY);
            } else {
                // An unknown paint mode is logged and treated like PAINT_REPAINT.
                LogRegistry.getLogger().logException(
                        new IllegalArgumentException("Unrecognize colorize mode " + colorizeMode));
                colorFilter = new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN);
            }
        } else {
            // A new ColorMatrix is the identity, so modes other than the two below leave the
            // colors unchanged.
            ColorMatrix colorMatrix = new ColorMatrix();
            if (colorizeMode == ColorizeMode.WIDE_COLOR_RANGE) {
                // Shifts progress by half a turn so the slider center means no change. 50 gives
                // (100 % 100) / 50 * π = 0; 75 gives 25 / 50 * π = π/2; 0 gives π.
                float hue = (((hueProgress + 50) % 100) / 50.0f) * (float) Math.PI;
                setHueRotation(colorMatrix, hue);
            } else if (colorizeMode == ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS) {
                // Brightness runs from -80 at progress 0 through 0 at 50 to 80 at 100. Saturation
                // follows the sine of the progress mapped onto -π..π, so progress 25 gives -20, 50
                // gives 0 and 75 gives +20.
                float brightness = Interpolation.remap(0, 100, hueProgress, -80, 80);
                float sinHue = MathUtils.sin(Interpolation.remap(0, 100, hueProgress, -(float) Math.PI,
                        (float) Math.PI));
                float saturation = Interpolation.remap(-1, 1, sinHue, -20, 20);
                setBrightness(colorMatrix, brightness);
                setSaturation(colorMatrix, saturation);
            }
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        paint.setColorFilter(colorFilter);
        c.drawBitmap(originalBitmap, 0, 0, paint);
        invalidateHost();
    }

    private boolean isPaintType(Sticker sticker) {
        ColorizeMode colorizeMode = sticker.getColorizeMode();
        return colorizeMode == ColorizeMode.PAINT_REPAINT || colorizeMode == ColorizeMode.PAINT_TINT;
    }

    /**
     * Post-concatenates a saturation matrix built on the luminance weights .3086, .6094 and .0820.
     * A positive offset is tripled before use, so +20 gives a factor of 1 + 60/100 = 1.6 while -20
     * gives 0.8. A factor of 0 gives gray and 1 changes nothing, which is why an offset of 0
     * returns at once.
     */
    public static void setSaturation(ColorMatrix colorMatrix, float saturationOffset) {
        if (saturationOffset == 0) {
            return;
        }
        float arg1 = saturationOffset > 0 ? 3 * saturationOffset : saturationOffset;
        arg1 = (1 + arg1 / 100f);
        float arg2 = (1 - arg1) * .3086f;
        float arg3 = (1 - arg1) * .6094f;
        float arg4 = (1 - arg1) * .0820f;

        ColorMatrix matrix = new ColorMatrix(new float[] { arg2 + arg1, arg3, arg4, 0, 0, arg2, arg3 + arg1, arg4, 0,
                0, arg2, arg3, arg4 + arg1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 });
        colorMatrix.postConcat(matrix);
    }

    /**
     * Adds the offset to the red, green and blue translation column, which works on the 0..255
     * channel scale; for example -80 darkens each channel by 80, with the result clamped by the
     * filter. Zero returns without touching the matrix.
     */
    public static void setBrightness(ColorMatrix colorMatrix, float brightnessOffset) {

        if (brightnessOffset == 0) {
            return;
        }

        float b = brightnessOffset;

        ColorMatrix matrix = new ColorMatrix(new float[] { 1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0,
                0, 0, 0, 0, 1 });

        colorMatrix.postConcat(matrix);
    }

    /**
     * Post-concatenates a hue rotation built from the luminance weights .213, .715 and .072, so
     * lightness stays roughly constant while the hue turns by the given radians. Zero radians
     * skips the matrix.
     */
    private static void setHueRotation(ColorMatrix colorMatrix, float radians) {
        if (radians != 0) {
            float m00, m01, m02, m10, m11, m12, m20, m21, m22;
            float cosRad = (float) Math.cos(radians);
            float sinRad = (float) Math.sin(radians);
            m00 = .213f + cosRad * (.787f) - sinRad * .213f;
            m01 = .715f - cosRad * (.715f) - sinRad * .715f;
            m02 = .072f - cosRad * (.072f) + sinRad * .928f;
            m10 = .213f - cosRad * .213f + sinRad * .143f;
            m11 = .715f + cosRad * (.285f) + sinRad * .140f;
            m12 = .072f - cosRad * .072f - sinRad * .283f;
            m20 = .213f - cosRad * .213f - sinRad * .787f;
            m21 = .715f - cosRad * .715f + sinRad * .715f;
            m22 = .072f + cosRad * .928f + sinRad * .072f;
            ColorMatrix hueRotationMatrix = new ColorMatrix(new float[] { m00, m01, m02, 0, 0, m10, m11, m12, 0, 0, m20,
                    m21, m22, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 });

            colorMatrix.postConcat(hueRotationMatrix);
        }
    }

    /**
     * Stores the color, shows it on the swatch button and redraws the sticker with it.
     */
    final void setColor(int color) {
        colorValue = color;
        colorButton.setColor(color);
        applyColorFilter();
    }

    /**
     * Picks a starting paint color by scanning every second column and row, starting one third
     * into the width and height, column by column. It returns the first pixel with any alpha,
     * forced to full opacity. For a 90×90 bitmap the scan starts at (30, 30). If no such pixel is
     * found it returns white.
     */
    private int findOpaqueColor(Bitmap bitmap) {
        for (int x = bitmap.getWidth() / 3; x < bitmap.getWidth(); x += 2) {
            for (int y = bitmap.getHeight() / 3; y < bitmap.getHeight(); y += 2) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 0) {
                    return 0xff000000 | pixel;
                }
            }
        }
        return Color.WHITE;
    }

    /**
     * Puts the toolbar back into picking mode: refreshes packs if needed, clears the tip, replaces
     * any secondary toolbar with the full-width picker and shows only the select container.
     */
    private void resetState() {
        checkPackUpdates();
        setTip(null);
        if (isSecondaryToolbarVisible()) {
            hideSecondaryToolbarAnimated();
        }
        showSecondaryToolbar(stickerPacks.getView2(), ViewGroup.LayoutParams.MATCH_PARENT);
        stickerPacks.show();
        stickerPacks.getView2().requestFocus();

        coloredContainer.setVisibility(View.GONE);
        monochromeContainer.setVisibility(View.GONE);
        selectContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the picker toolbar once a sticker is chosen. It does nothing when no secondary toolbar
     * is showing.
     */
    private void updateStickerState() {
        if (!isSecondaryToolbarVisible()) {
            return;
        }
        hideSecondaryToolbarAnimated();
        stickerPacks.hide();
        updateHostView();
    }

    /**
     * Only a rise in the loaded pack count triggers a refresh, so repeated calls cost nothing when
     * no new pack arrived.
     */
    private void checkPackUpdates() {
        ContentItemCatalog contentItemCatalog = ContentItemCatalog.getInstance(getContext());
        if (contentItemCatalog.getLoadedPackCount() > lastContentVersion) {
            lastContentVersion = contentItemCatalog.getLoadedPackCount();
            stickerPacks.refreshPacks(getContext());
            updateSecondaryVisibility();
        }
    }

    /**
     * Shows the open-gallery button if any of the picker's content types has an unlockable pack;
     * the |= keeps one true answer from being lost.
     */
    private void updateSecondaryVisibility() {
        boolean hasUpdate = false;
        for (ContentItem.ItemType contentType : stickerPacks.getStickerTypes()) {
            hasUpdate |= ContentPackManager.getInstance().getUpdater().hasUnlockablePack(getContext(), contentType);
        }
        openGalleryButton.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);

    }

    /**
     * Decodes the sticker from app resources or from the packs directory and sets its starting
     * on-screen size. The width product is clamped to 15%–60% of the screen width, the height at
     * that scale to 80% of the screen height, and the scale to 3. For example, on a 1000×1600
     * screen with a 200×400 bitmap and a product of 100, the width becomes 150 and the scale 0.75;
     * the height of 300 passes the 1280 cap.
     */
    private void loadSticker() {
        stickerUri = currentSticker.getUri();
        if (stickerUri.isFromResources()) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), stickerUri.getResourceId(getContext()));
        } else {
            String stickerKey = stickerPacks.getStickerKey(currentSticker);
            stickerUri = AssetUri.fromExternal(stickerKey);
            String packsPath = StorageDirs.getPacksPath(getContext(), stickerKey);
            bitmap = BitmapFactory.decodeFile(packsPath);
        }

        // On a decode failure the bitmap stays null and the error is only logged; setSticker
        // checks for null and shows no controls.
        if (bitmap == null) {
            LogRegistry.getLogger().logException(
                    new IOException("Couldn't decode sticker bitmap from [" + stickerUri + "]"));
            return;
        }

        // Lets a subclass replace the bitmap; here it comes back unchanged.
        bitmap = saveBitmapUndo(bitmap);

        float naturalWidth = currentSticker.getNaturalWidth() * getImageBitmapWidth() * getImageScale();
        naturalWidth = MathUtils.max(naturalWidth, getScreenWidth() * 0.15f);

        scale = MathUtils.min(naturalWidth, getScreenWidth() * 0.6f) / (float) (bitmap.getWidth());

        float heightAtScale = bitmap.getHeight() * scale;
        if (heightAtScale > getScreenHeight() * 0.8f) {
            scale = getScreenHeight() * 0.8f / bitmap.getHeight();
        }

        scale = MathUtils.min(scale, 3f);

        // A new sticker always starts unstretched, unrotated, unmirrored and centered on the
        // screen.
        stretchY = 1;
        rotation = 0;
        mirrored = false;
        position.x = getScreenWidth() / 2;
        position.y = getScreenHeight() / 2;

        updateTransform();
        updateHandles();
        updateHandleVisibility();
    }

    protected Bitmap saveBitmapUndo(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Opens the pack download screen, filtered to the tags of the content types this picker shows.
     */
    final void openStickerDownload() {
        DownloadPacksCardsActivity.IntentBuilder intentBuilder = new DownloadPacksCardsActivity.IntentBuilder(
                getContext());

        ContentItem.ItemType[] contentTypes = stickerPacks.getStickerTypes();
        String[] tags = new String[contentTypes.length];
        for (int i = 0; i < contentTypes.length; i++) {
            tags[i] = contentTypes[i].getValue();
        }
        intentBuilder.withRequiredTags(tags);

        getHost().startActivity(intentBuilder.build());
    }

    /**
     * The listeners receive this plugin; the dialog is kept so clearUndo can dismiss it.
     */
    final void showColorPicker() {
        colorPickerDialog = new ColorPickerDialog(getContext(), colorValue, new IndexSelectedListener(this));
        colorPickerDialog.setOnDismissListener(new PopupDismissListener(this));
        colorPickerDialog.show();
    }

    @Override
    public void onHostPause() {
        // Sets up what the later methods use: the two handles, the size limits, the icons, the
        // overlay paint and the gesture detector. updateTransform reads removeIcon, and
        // resetUndoState reads the handles and previewIcon, so this has to run before both.
        Context context = getContext();
        // Handle 0 ("scale") drags scale and rotation, and handle 1 ("ratio") drags the aspect.
        // The labels are matched in onLayerDragged and onLayerAdded, so they must stay in sync with
        // those methods.
        TouchHandle th1 = addLayer();
        th1.setLabel("scale");
        handles[0] = th1;
        TouchHandle th2 = addLayer(TouchHandle.HandleSize.SMALL);
        th2.setLabel("ratio");
        handles[1] = th2;

        // Density-independent sizes turned into pixels once, so the limits feel the same on every
        // screen density.
        minSize = DensityUtils.dpToPx(context, 24f);
        touchPadding = (int) DensityUtils.dpToPx(context, 48f);
        removeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_remove_sticker);
        previewIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_preview);
        overlayPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.photosuite_editor_background_editview));
        overlayPaint.setAlpha(192);

        gestureHandler = new TwoFingerGestureDetector(context, this);
        gestureHandler.setRotationEnabled(true);

        setAnimateOnShow(false);
    }

    /**
     * Detaches every listener set in createToolbarView before the base class stops. Each view is
     * null-checked, so this works whether or not the toolbar was ever created.
     */
    @Override
    public void stopIfRunning() {
        if (colorOpacityBar != null) {
            colorOpacityBar.setOnSeekBarChangeListener(null);
        }
        if (openGalleryButton != null) {
            openGalleryButton.setOnClickListener(null);
        }
        if (colorButton != null) {
            colorButton.setOnClickListener(null);
        }
        if (monochromeOpacityBar != null) {
            monochromeOpacityBar.setOnSeekBarChangeListener(null);
        }
        if (opacityButton != null) {
            opacityButton.setOnClickListener(null);
        }
        if (colorizeButton != null) {
            colorizeButton.setOnClickListener(null);
        }
        if (mirrorButton != null) {
            mirrorButton.setOnClickListener(null);
        }
        if (mirrorMonochromeButton != null) {
            mirrorMonochromeButton.setOnClickListener(null);
        }
        super.stopIfRunning();
    }

    /**
     * Restores the sticker after the image mapping changes. The stored bitmap-space center is
     * mapped back to the screen, and scale is multiplied by the ratio of the new image scale to
     * lastScale. For example, going from 0.5 to 1.0 doubles the sticker, so it covers the same
     * part of the photo.
     */
    @Override
    public void onHostResume() {
        float[] screenCenter = new float[2];
        getHost().getImageOnScreenMapping().mapPoints(screenCenter, mappedPoint);
        position.x = screenCenter[0];
        position.y = screenCenter[1];

        float scaleDiff = getImageScale() / lastScale;
        scale *= scaleDiff;

        updateTransform();
        updateHandles();
        invalidateHost();
    }

    /**
     * Returns the plugin to its starting state: no sticker transform, COLORIZE mode, full opacity,
     * single-finger touch and the picker showing. Reading monochromeOpacityBar and previewIcon
     * means createToolbarView and onHostPause must already have run.
     */
    @Override
    public void resetUndoState() {
        super.resetUndoState();

        getHost().resetUndoState(new int[] { R.layout.help_plugin_stickers_1 }, null);
        setTouchMode(TouchMode.SINGLE_FINGER);
        rotation = 0;
        mirrored = false;
        stretchY = 1;
        position.x = getScreenWidth() * 0.5f;
        position.y = getScreenHeight() * 0.5f;
        mode = ColorMode.COLORIZE;
        rotating = false;
        removePressed = false;
        setSelectionPath(null);
        opacityProgress = 100;
        monochromeOpacityBar.setProgress(opacityProgress);

        updateTabChecks();

        animStartTime = 0;

        updateSecondaryVisibility();

        // Handles stay disabled until a sticker loads and updateHandleVisibility enables them.
        handles[0].setEnabled(false);
        handles[1].setEnabled(false);

        previewX = getScreenWidth() - previewIcon.getWidth() - DensityUtils.dpToPx(getContext(), 16);
        previewY = getScreenHeight() - previewIcon.getHeight() - DensityUtils.dpToPx(getContext(), 56);
        resetState();
    }

    /**
     * Makes exactly one of the opacity and colorize tabs appear checked.
     */
    final void updateTabChecks() {
        opacityButton.setChecked(mode == ColorMode.OPACITY);
        colorizeButton.setChecked(mode == ColorMode.COLORIZE);
    }

    /**
     * Drops the sticker bitmaps and URI and closes the color dialog, so nothing from this session
     * outlives the undo clear.
     */
    @Override
    public void clearUndo() {
        if (colorPickerDialog != null) {
            colorPickerDialog.dismiss();
            colorPickerDialog = null;
        }
        bitmap = null;
        stickerUri = null;
        originalBitmap = null;
        super.clearUndo();
    }

    /**
     * Inflates the main toolbar and a separate secondary view and wires every control to this
     * plugin. The secondary view, which holds colorOpacityBar, is only shown by setSticker for
     * non-paint stickers.
     */
    @Override
    public View createToolbarView() {
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.plugin_sticker, null);
        secondaryView = getLayoutInflater().inflate(R.layout.plugin_sticker_secondary, null);
        colorOpacityBar = (ToolSeekBar) secondaryView
                .findViewById(R.id.color_and_opacity_bar);
        colorOpacityBar.setMax(100);
        colorOpacityBar.setOnSeekBarChangeListener(this);

        stickerPacks = createExecutor();
        stickerPacks.setListener(new StickerPickListener(this));
        openGalleryButton = rootView.findViewById(R.id.open_gallery);
        openGalleryButton.setOnClickListener(new PlusButtonClickListener(this));
        colorButton = (ColorPickerImageView) rootView.findViewById(R.id.color_button);
        colorButton.setOnClickListener(new StartClickListener(this));

        selectContainer = rootView.findViewById(R.id.sticker_container_select);
        TextView selectTextView = (TextView) rootView
                .findViewById(R.id.sticker_container_select_text);
        selectTextView.setText(initPaints());
        monochromeContainer = rootView.findViewById(R.id.sticker_container_monochrome);
        coloredContainer = rootView.findViewById(R.id.sticker_container_colored);

        monochromeOpacityBar = (ToolSeekBar) rootView.findViewById(R.id.monochrome_opacity_bar);
        monochromeOpacityBar.setMax(100);
        monochromeOpacityBar.setOnSeekBarChangeListener(this);

        opacityButton = (ToolbarTabButton) rootView.findViewById(R.id.sticker_opacity_button);
        opacityButton.setDimmedWhenNotChecked(true);
        opacityButton.setOnClickListener(new OpacityModeClickListener(this));

        colorizeButton = (ToolbarTabButton) rootView.findViewById(R.id.sticker_colorize_button);
        colorizeButton.setDimmedWhenNotChecked(true);
        colorizeButton.setOnClickListener(new ColorizeModeClickListener(this));

        mirrorButton = (ToolbarTabButton) rootView.findViewById(R.id.sticker_mirror_button);
        mirrorButton.setOnClickListener(new ToggleClickListener(this));

        mirrorMonochromeButton = (ToolbarTabButton) rootView
                .findViewById(R.id.sticker_mirror_monochrome_button);
        mirrorMonochromeButton.setOnClickListener(new ToggleClickListenerAlt(this));

        return rootView;
    }

    /**
     * Records the sticker relative to the image, so it can be replayed at full resolution. Width
     * is screen width / image bitmap width / image scale: 200 px × 0.75 = 150, and 150 / 2000 /
     * 0.5 = 0.15. The center is mapped into bitmap pixels and divided by the bitmap size, so
     * (1000, 800) in a 2000×1600 bitmap becomes (0.5, 0.5). Opacity is stored as 0..1. It returns
     * null when the host cannot create an image state.
     */
    @Override
    public UndoState createUndoState() {
        ImageState imageState = getHost().getUndoManager().createImageState(getImageBitmap(),
                getHost().getFrameId());
        if (imageState == null) {
            return null;
        }

        Matrix m = getHost().getScreenToBitmapMapping();
        float[] temp = new float[] { position.x, position.y };
        m.mapPoints(temp);

        return new StickerImageState(imageState, stickerUri.toString(), getStickerWidth() * scale
                / getImageBitmapWidth() / getHost().getImageScale(), rotation, temp[0] / getImageBitmapWidth(),
                temp[1] / getImageBitmapHeight(), opacityProgress / 100f, stretchY, mirrored);
    }

    /**
     * Sorts single-finger input. On down, the preview icon comes first, then the remove icon, then
     * the padded sticker area, which switches to TouchMode.ALL so the gesture detector also gets
     * events. An up on the remove icon after a press there starts removal; an up that is neither a
     * remove press nor a rotate finishes editing. Events not consumed go to the detector only in
     * ALL mode, and the method always returns true.
     */
    @Override
    public boolean onTouchEvent2(MotionEvent e) {
        boolean shouldConsume = false;
        boolean shouldReset = false;

        float x = e.getX();
        float y = e.getY();

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing the preview icon wins over the other regions, so it works even where it
                // overlaps the sticker.
                if (isOverPreview(x, y)) {
                    setTouchState(TouchState.PRESSED);
                } else if (isOverRemoveIcon(x, y)) {
                    removePressed = true;
                    rotating = false;
                } else if (isOverRotateHandle(x, y)) {
                    rotating = true;
                    removePressed = false;
                    setTouchMode(TouchMode.ALL);
                }
                lastTouch.x = x;
                lastTouch.y = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!previewing) {
                    if (removePressed) {
                        shouldConsume = true;
                        // Removal needs both the press and the release on the icon; sliding off
                        // cancels it.
                        if (isOverRemoveIcon(x, y)) {
                            animateToFinalPosition();
                        }
                    } else if (!rotating) {
                        // A tap or drag outside the sticker and its icons ends the edit.
                        getHost().finishEditing();
                        shouldConsume = true;
                    }
                } else {
                    setTouchState(TouchState.NOT_PRESSSED);
                }
                // Every up event clears all touch flags, and the mode goes back to SINGLE_FINGER
                // below.
                shouldReset = true;
                rotating = false;
                removePressed = false;
                previewing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!previewing) {
                    if (!removePressed) {
                        if (!rotating && isInsideCanvas(x, y)) {
                            shouldConsume = true;
                            // one finger transform
                            float dx = x - lastTouch.x;
                            float dy = y - lastTouch.y;

                            // Hands the host's setRotation the image's screen center shifted by
                            // the finger delta, with the image scale unchanged.
                            getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy,
                                    getImageScale());

                            lastTouch.x = x;
                            lastTouch.y = y;
                            invalidateHost();
                        }
                    } else {
                        shouldConsume = true;
                    }
                } else {
                    shouldConsume = true;
                }
                break;
        }
        if (!shouldConsume && getTouchMode() == TouchMode.ALL) {
            gestureHandler.onTouchEvent(e);
        }

        if (shouldReset) {
            setTouchMode(TouchMode.SINGLE_FINGER);
        }

        return true;
    }

    /**
     * Starts the 200 ms removal animation run by onDraw2 and, straight away, disables the handles,
     * clears the change flag and shows the select prompt.
     */
    private void animateToFinalPosition() {
        animStartTime = System.currentTimeMillis();
        animStartScale = scale;
        startPosition.set(position);

        handles[0].setEnabled(false);
        handles[1].setEnabled(false);

        setHasChanges(false);
        coloredContainer.setVisibility(View.GONE);
        monochromeContainer.setVisibility(View.GONE);
        selectContainer.setVisibility(View.VISIBLE);
        invalidateHost();
    }

    /**
     * Rebuilds the transform so the selection outline is dropped or restored, then shows or hides
     * the handles.
     */
    private void setTouchState(TouchState touchState) {
        previewing = touchState == TouchState.PRESSED;

        updateTransform();
        updateHandleVisibility();
        invalidateHost();
    }

    /**
     * Keeps a 10-pixel margin inside the screen edges for one-finger moves.
     */
    private boolean isInsideCanvas(float x, float y) {
        return x > 10 && y > 10 && x < getScreenWidth() - 10 && y < getScreenHeight() - 10;
    }

    /**
     * After a toolbar resize, the preview icon is re-anchored and an active sticker is recentered
     * and scaled by the width ratio; for example 1000 to 800 multiplies scale by 0.8.
     */
    @Override
    public void updateToolbarHeight(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        super.updateToolbarHeight(oldWidth, oldHeight, newWidth, newHeight);
        previewX = getScreenWidth() - previewIcon.getWidth() - DensityUtils.dpToPx(getContext(), 16);
        previewY = getScreenHeight() - previewIcon.getHeight() - DensityUtils.dpToPx(getContext(), 56);

        if (bitmap != null) {
            position.x = getScreenWidth() * 0.5f;
            position.y = getScreenHeight() * 0.5f;
            scale *= (float) newWidth / oldWidth;
            updateTransform();
            updateHandles();
            updateHandleVisibility();
        }
    }

    /**
     * Keeps the scale handle on the top-right corner and the ratio handle on the bottom-left
     * corner of the current bounds.
     */
    private void updateHandles() {
        handles[0].setCenter(bounds.getTopRight());
        handles[1].setCenter(bounds.getBottomLeft());
    }

    /**
     * Recomputes all derived geometry from bitmap size, stretchY, scale, rotation and position:
     * the sticker quad and selection outline, the remove icon position and the bitmap-space
     * center. Every change to those inputs must be followed by this call, or the handles, hit
     * tests and undo state fall out of step.
     */
    private void updateTransform() {

        Bitmap b = bitmap;
        if (b == null) {
            return;
        }

        float bitmapHeight = bitmap.getHeight() * stretchY;

        bounds.setRect(0, 0, b.getWidth(), bitmapHeight);
        bounds.scale(scale);
        bounds.rotate(rotation);
        bounds.translate(position.x - b.getWidth() / 2, position.y - bitmapHeight / 2);
        // The selection outline is hidden while previewing, so the preview shows only the result.
        if (previewing) {
            setSelectionPath(null);
        } else {
            setSelection(new QuadOutlineBuilder(bounds));
        }

        screenBounds.setRect(0, 0, b.getWidth(), bitmapHeight);
        screenBounds.scale(scale);
        // The same two-argument scale call that isOverRotateHandle uses, here with 0.6 of the
        // remove icon width.
        screenBounds.scale(removeIcon.getWidth() * 0.6f, removeIcon.getWidth() * 0.6f);
        screenBounds.rotate(rotation);
        screenBounds.translate(position.x - b.getWidth() / 2, position.y - bitmapHeight / 2);
        removeIconX = (int) (screenBounds.getBottomRight().x - removeIcon.getWidth() / 2);
        removeIconY = (int) (screenBounds.getBottomRight().y - removeIcon.getHeight() / 2);

        updateCenterInBitmap();
    }

    /**
     * Draws the sticker permanently into the image bitmap. It builds the same matrix as
     * drawSticker and then appends the screen-to-bitmap mapping, so the sticker lands on the same
     * spot of the full-resolution image. Canvas needs a mutable image bitmap, and the sticker
     * bitmap must not be null.
     */
    @Override
    public void onHostReady() {
        Canvas canvas = new Canvas(getImageBitmap());

        tempMatrix.reset();

        // Order matters. The center is moved to the origin first, so the scale (negated x for
        // mirroring) and the rotation happen around the sticker center before it is moved to its
        // position.
        tempMatrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        float scaleX = mirrored ? -scale : scale;
        tempMatrix.postScale(scaleX, scale * stretchY);
        tempMatrix.postRotate(rotation);
        tempMatrix.postTranslate(position.x, position.y);

        Matrix m = getHost().getScreenToBitmapMapping();
        tempMatrix.postConcat(m);

        bitmapPaint.setAlpha(opacityProgress * 255 / 100);

        canvas.drawBitmap(bitmap, tempMatrix, bitmapPaint);
    }

    /**
     * Draws the sticker on screen with the same matrix steps as onHostReady, then the darkened
     * overlay from drawSelection.
     */
    private void drawSticker(Canvas canvas) {
        tempMatrix.reset();

        tempMatrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        float scaleX = mirrored ? -scale : scale;
        tempMatrix.postScale(scaleX, scale * stretchY);
        tempMatrix.postRotate(rotation);
        tempMatrix.postTranslate(position.x, position.y);

        bitmapPaint.setAlpha(opacityProgress * 255 / 100);
        canvas.drawBitmap(bitmap, tempMatrix, bitmapPaint);

        drawSelection(canvas);
    }

    /**
     * Advances the removal animation, if one is running, before drawing. While previewing, the
     * sticker is clipped to the visible image area and the remove icon is hidden. The preview icon
     * is drawn whenever a sticker exists.
     */
    @Override
    public void onDraw2(Canvas canvas) {
        // removal animation: shrink the sticker into the remove icon
        if (animStartTime > 0) {
            int elapsed = (int) (System.currentTimeMillis() - animStartTime);
            // After 200 ms the sticker is dropped for good and the picker comes back. Before that,
            // scale falls linearly to 0 and the center slides toward the remove icon; at 100 ms
            // both are halfway.
            if (elapsed >= 200) {
                resetState();
                originalBitmap = null;
                bitmap = null;
                currentSticker = null;
                animStartTime = 0;
            } else {
                scale = Interpolation.remap(0, 200, elapsed, animStartScale, 0);
                float animX = Interpolation.remap(0, 200, elapsed, startPosition.x, removeIconX);
                float animY = Interpolation.remap(0, 200, elapsed, startPosition.y, removeIconY);
                position.set(animX, animY);
                updateTransform();
                invalidateHost();
            }
        }
        if (bitmap != null) {
            if (previewing) {
                canvas.save();
                getHost().setCropRect(visibleRect);
                canvas.clipRect(visibleRect);
            }
            drawSticker(canvas);
            if (previewing) {
                canvas.restore();
            }
            if (!previewing) {
                canvas.drawBitmap(removeIcon, removeIconX, removeIconY, null);
            }
            canvas.drawBitmap(previewIcon, previewX, previewY, null);
        }
    }

    /**
     * Grabbing the scale handle records the starting rotation, so scaleAndRotate works against a
     * fixed base.
     */
    @Override
    public void onLayerAdded(TouchHandle layer) {
        if (layer.getLabel().equals("scale")) {
            rotationStart = rotation;
            rotationDelta = 0;
        }
    }

    @Override
    public void onLayerRemoved(TouchHandle layer) {
        updateHandleVisibility();
    }

    /**
     * Handles are enabled only while a sticker exists and no preview is showing.
     */
    private void updateHandleVisibility() {
        if (bitmap == null || previewing) {
            handles[0].setEnabled(false);
            handles[1].setEnabled(false);
        } else {
            handles[0].setEnabled(true);
            handles[1].setEnabled(true);
        }
    }

    /**
     * Darkens the screen outside the visible image rect when any corner of the sticker sticks out
     * of it. The top and bottom bands span the full width and then narrow top and bottom, so the
     * side bands fill only the gap between them and no area is darkened twice.
     */
    private void drawSelection(Canvas canvas) {

        getHost().setCropRect(visibleRect);

        // only darken if there's something hidden beneath
        if (visibleRect.contains(bounds.getBottomLeft().x, bounds.getBottomLeft().y)
                && visibleRect.contains(bounds.getBottomRight().x, bounds.getBottomRight().y)
                && visibleRect.contains(bounds.getTopRight().x, bounds.getTopRight().y)
                && visibleRect.contains(bounds.getTopLeft().x, bounds.getTopLeft().y)) {
            return;
        }

        // top darkened rect
        float dw = getScreenWidth();
        float top = 0;
        float bottom = getScreenHeight();

        if (visibleRect.top > 0) {
            canvas.drawRect(0, 0, dw, visibleRect.top, overlayPaint);
            top = visibleRect.top;
        }
        if (visibleRect.bottom < bottom) {
            canvas.drawRect(0, visibleRect.bottom, dw, bottom, overlayPaint);
            bottom = visibleRect.bottom;
        }
        if (visibleRect.left > 0) {
            canvas.drawRect(0, top, visibleRect.left, bottom, overlayPaint);
        }
        if (visibleRect.right < dw) {
            canvas.drawRect(visibleRect.right, top, dw, bottom, overlayPaint);
        }
    }

    /**
     * Stores the sticker center in bitmap coordinates along with the current image scale, which
     * onHostResume needs to rebuild the screen placement.
     */
    private void updateCenterInBitmap() {
        mappedPoint[0] = position.x;
        mappedPoint[1] = position.y;
        getHost().getScreenToBitmapMapping().mapPoints(mappedPoint);
        lastScale = getImageScale();
    }

    /**
     * Half-open box tests: the left and top edges count, the right and bottom edges do not.
     */
    private boolean isOverRemoveIcon(float x, float y) {
        return x >= removeIconX && y >= removeIconY && x < removeIconX + removeIcon.getWidth()
                && y < removeIconY + removeIcon.getHeight();
    }

    private boolean isOverPreview(float x, float y) {
        return x >= previewX && y >= previewY && x < previewX + previewIcon.getWidth()
                && y < previewY + previewIcon.getHeight();
    }

    /**
     * The whole sticker quad, padded by touchPadding, counts as the rotate area, not only the
     * handle. A new quad is built on every call.
     */
    private boolean isOverRotateHandle(float x, float y) {
        QuadShape polygon = new QuadShape();
        polygon.set(bounds);
        polygon.scale(touchPadding, touchPadding);

        return polygon.contains(x, y);
    }

    /**
     * Scale-handle drag. The new scale is the old scale times the ratio of the handle's new and
     * previous distances from the center; 100 to 120 px gives ×1.2. The result is capped at 10,
     * and shrinking is refused once the width or stretched height is below minSize, while growing
     * is always allowed. Rotation uses the angle at the center between the unrotated right-edge
     * midpoint and the touch, minus the same angle for the bottom-right corner. The angle's sign
     * is flipped above the center, because the angle alone only covers 0–180°.
     */
    private void scaleAndRotate(float newPositionX, float newPositionY, float lastPositionX, float lastPositionY) {
        if (bitmap == null) {
            return;
        }

        // scale
        float lastDistance = (float) Math.sqrt((lastPositionX - position.x) * (lastPositionX - position.x)
                + (lastPositionY - position.y) * (lastPositionY - position.y));
        float newDistance = (float) Math.sqrt((newPositionX - position.x) * (newPositionX - position.x)
                + (newPositionY - position.y) * (newPositionY - position.y));

        float scaleFactor = newDistance / lastDistance;

        float newScale = MathUtils.min2(scale * scaleFactor, 10f);
        if (bitmap.getWidth() * scale >= minSize && bitmap.getHeight() * scale * stretchY >= minSize
                || scaleFactor > 1) {
            // we only allow scale up to go beyond the min size
            scale = newScale;
        }

        // rotate
        Point2 centerRight = new Point2(position.x + bitmap.getWidth() * scale / 2, position.y);
        Point2 bottomRight = new Point2(position.x + bitmap.getWidth() * scale / 2, position.y
                + bitmap.getHeight() * stretchY * scale / 2);
        Point2 touchPoint = new Point2(newPositionX, newPositionY);

        float baseAngle = angleBetween(centerRight, bottomRight, position);
        float touchAngle = angleBetween(centerRight, touchPoint, position);
        if (newPositionY < position.y) {
            touchAngle = -touchAngle;
        }
        rotationDelta = touchAngle - baseAngle - rotationStart;
        rotation = TwoFingerGestureDetector.snapAngle(rotationStart, rotationDelta);
    }

    /**
     * Ratio-handle drag. It moves corner 0 by the drag delta, un-rotates the quad and pulls it
     * back whenever the width or height would drop below minSize or cross the opposite corner. It
     * then re-rotates the quad and shifts it so the top-right corner stays fixed. stretchY and
     * scale are read back from the result: a 200×100 bitmap (aspect 2) in a 300×300 quad gives
     * stretchY 2 and scale 1.5. The new position is the quad's center.
     */
    private void constrainAspect(float dx, float dy) {
        if (bitmap == null) {
            return;
        }

        float widthAdjust = 0;
        float heightAdjust = 0;
        tempPolygon.set(bounds);
        tempPolygon.rotate(-rotation);

        Point2 unmovedCorner = new Point2(tempPolygon.getTopRight());
        tempPolygon.set(bounds);

        tempPolygon.moveCorner(0, dx, dy);
        tempPolygon.rotate(-rotation);

        if (tempPolygon.getWidth() < minSize || tempPolygon.getBottomLeft().x + minSize > unmovedCorner.x) {
            widthAdjust = tempPolygon.getBottomLeft().x > tempPolygon.getBottomRight().x ? -tempPolygon.getWidth()
                    - minSize : tempPolygon.getWidth() - minSize;
        }
        if (tempPolygon.getHeight() < minSize || tempPolygon.getBottomLeft().y + minSize > unmovedCorner.y) {
            heightAdjust = tempPolygon.getBottomLeft().y > tempPolygon.getTopLeft().y ? -tempPolygon.getHeight()
                    - minSize : tempPolygon.getHeight() - minSize;
        }
        if (widthAdjust != 0 || heightAdjust != 0) {
            tempPolygon.moveCorner(0, widthAdjust, heightAdjust);
        }

        tempPolygon.rotate(rotation);
        tempPolygon.translate(bounds.getTopRight().x - tempPolygon.getTopRight().x, bounds.getTopRight().y
                - tempPolygon.getTopRight().y);
        stretchY = (float) bitmap.getWidth() / (float) bitmap.getHeight()
                / (tempPolygon.getWidth() / tempPolygon.getHeight());
        scale = tempPolygon.getWidth() / bitmap.getWidth();
        position.set(tempPolygon.getCenter());
    }

    /**
     * Dispatches on the handle label set in onHostPause. previousX/previousY is the handle's
     * earlier center, so the ratio handle receives a per-event delta.
     */
    @Override
    public void onLayerDragged(TouchHandle layer, float startX, float startY, float previousX, float previousY) {
        float newCenterX = layer.getCenterX();
        float newCenterY = layer.getCenterY();

        if (layer.getLabel().equals("scale")) {
            scaleAndRotate(newCenterX, newCenterY, previousX, previousY);
        } else if (layer.getLabel().equals("ratio")) {
            constrainAspect(layer.getCenterX() - previousX, layer.getCenterY() - previousY);
        }

        updateTransform();
        updateHandles();
        invalidateHost();
    }

    /**
     * Law of cosines: the angle at the pivot between a and b, in degrees from 0 to 180. With a =
     * (1,0), b = (0,1) and pivot (0,0): pa = pb = 1, ab = √2, cos = (1 + 1 − 2) / 2 = 0, giving
     * 90. If a or b lies on the pivot, the result is NaN.
     */
    private float angleBetween(Point2 a, Point2 b, Point2 pivot) {
        double pa = Math.sqrt(Math.pow(pivot.x - a.x, 2) + Math.pow(pivot.y - a.y, 2));
        double pb = Math.sqrt(Math.pow(pivot.x - b.x, 2) + Math.pow(pivot.y - b.y, 2));
        double ab = Math.sqrt(Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2));
        return (float) Math.toDegrees(Math.acos((pb * pb + pa * pa - ab * ab) / (2 * pb * pa)));
    }

    /**
     * Switches to a newly picked sticker. It loads and sizes the bitmap, hides the picker and
     * shows the controls for its colorize type. Paint types get the monochrome container, with the
     * swatch seeded from the sticker's own pixels. Others get the secondary slider, reset to 50,
     * which applyColorFilter maps to no change.
     */
    void setSticker(Sticker sticker) {
        currentSticker = sticker;
        AnalyticsFactory.getAnalytics().trackEvent("pluginStickerClick", new String[] { currentSticker.getId() });
        loadSticker();
        if (bitmap == null) {
            // something failed in loading, don't show the controls
            return;
        }
        setHasChanges(true);
        // Clears the old source bitmap so the next applyColorFilter makes its copy from the newly
        // loaded bitmap.
        originalBitmap = null;
        previewing = false;
        removePressed = false;
        updateStickerState();
        Logger.info(TAG, "Sticker selected: " + currentSticker);

        if (isPaintType(currentSticker)) {
            hideSecondaryToolbarAnimated();
            coloredContainer.setVisibility(View.GONE);
            monochromeContainer.setVisibility(View.VISIBLE);
            colorValue = findOpaqueColor(bitmap);
            colorButton.setColor(colorValue);
        } else {
            showSecondaryToolbar(secondaryView,
                    getContext().getResources()
                            .getDimensionPixelSize(R.dimen.photosuite_editor_toolbar_secondary_small));
            coloredContainer.setVisibility(View.VISIBLE);
            monochromeContainer.setVisibility(View.GONE);
            hueProgress = 50;
            colorOpacityBar.setProgress(hueProgress);
            colorOpacityBar.setStickyCenter(true);
        }

        selectContainer.setVisibility(View.GONE);
        invalidateHost();
    }

    /**
     * Returning from the download screen may bring new packs, so the picker is checked again.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        checkPackUpdates();
    }

    /**
     * Only changes made by the user count. The secondary slider sets opacity or hue for non-paint
     * stickers, depending on mode, and the monochrome slider sets opacity for paint stickers. Hue
     * changes redraw the filtered bitmap; opacity changes only affect the paint alpha at draw
     * time.
     */
    @Override
    public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // ignore auto callbacks from tool bar
        } else if (seekBar == colorOpacityBar && !isPaintType(currentSticker)) {
            if (mode == ColorMode.OPACITY) {
                opacityProgress = progress;
            } else {
                hueProgress = progress;
                applyColorFilter();
            }
        } else if (seekBar == monochromeOpacityBar && (isPaintType(currentSticker))) {
            opacityProgress = progress;
        }
        invalidateHost();
    }

    @Override
    public void onStartTrackingTouch(ToolSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(ToolSeekBar seekBar) {
    }

    /**
     * Always false.
     */
    @Override
    public boolean canExit() {
        return false;
    }

    // ///////////////
    // GESTURES
    // ///////////////
    private TwoFingerGestureDetector gestureHandler;

    /**
     * Stores the base rotation, so the deltas in onTransform add up from where the gesture began.
     */
    @Override
    public void onGestureStart(TwoFingerGestureDetector detector) {
        rotationStart = rotation;
        rotationDelta = 0;
    }

    @Override
    public boolean onDown(TwoFingerGestureDetector detector, MotionEvent ev) {
        return false;
    }

    @Override
    public void onDragStart(TwoFingerGestureDetector detector, float x, float y) {
    }

    /**
     * Pinch and twist. The scale factor multiplies scale without the minSize and ×10 limits that
     * scaleAndRotate applies, and the rotation deltas add up before snapAngle combines them with
     * the starting angle.
     */
    @Override
    public void onTransform(TwoFingerGestureDetector detector, float scaleFactor, float dx, float dy, float dRotation) {
        scale *= scaleFactor;
        rotationDelta += dRotation;
        rotation = TwoFingerGestureDetector.snapAngle(rotationStart, rotationDelta);

        updateTransform();
        updateHandles();
        updateHandleVisibility();
        invalidateHost();
    }

    /**
     * A two-finger drag moves the sticker center by the pointer delta.
     */
    @Override
    public void onDrag(TwoFingerGestureDetector detector, float dx, float dy) {
        position.x += dx;
        position.y += dy;
        updateTransform();
        updateHandles();
        invalidateHost();
    }

    @Override
    public void onDragEnd(TwoFingerGestureDetector detector) {
    }

    @Override
    public void onTransformEnd(TwoFingerGestureDetector detector) {
    }
}
