/*
 * Lets the user place a text overlay on the photo being edited. A TextSpec is rendered into
 * textBitmap by TextImageRenderer, and textPosition, scale, aspectScale and rotation place that
 * bitmap on screen; drawText applies them each frame, and onHostReady applies them again, composed
 * with the host's screen-to-bitmap mapping, to paint the text into the image. Touches go through
 * onTouchEvent2, which handles the preview and remove buttons and taps that open the input dialog,
 * and passes gestures that start inside the text to onDrag and onTransform; the two TouchHandle
 * layers resize and stretch through onLayerDragged. After each geometric change updateTextBounds
 * rebuilds the on-screen quad, the remove button spot and the bitmap-space anchor that
 * onHostResume later restores from. resetUndoState reads textSpec and the tab buttons without null
 * checks, so createToolbarView has to run before it.
 */
package com.ixneren.photosuite.editor.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.resources3.ColorResourceIds;
import app.resources3.Dimens;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.ColorPickerDialog;
import com.ixneren.common.android.ColorPickerImageView;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.common.android.textrendering.FontModifier;
import com.ixneren.common.android.textrendering.TextImageRenderer;
import com.ixneren.common.android.textrendering.TextSpec;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.TextImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.QuadShape;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;
import com.ixneren.photosuite.editor.ui.TwoFingerGestureDetector;
import com.ixneren.textpicker.BubblePickerDialog;

public class TextToolPlugin extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener, TwoFingerGestureDetector.GestureListener {
    private static final String TAG = "Ta";
    /**
     * Held so clearUndo can dismiss a color picker that is still open.
     */
    ColorPickerDialog colorPickerDialog;
    EditText inputEditText;
    /**
     * Kept, together with inputEditText, so clearUndo can dismiss the input dialog if it is still
     * showing.
     */
    AlertDialog inputDialog;

    /**
     * Centre of the text bitmap in screen coordinates; both drawText and onHostReady translate the
     * bitmap's centre to this point.
     */
    private Point2 textPosition = new Point2();
    /**
     * Screen pixels per text-bitmap pixel horizontally; vertical size is also multiplied by
     * aspectScale.
     */
    private float scale = 1f;
    /**
     * Extra vertical factor set by the ratio handle; 1 keeps the rendered bitmap's own
     * proportions.
     */
    private float aspectScale = 1f;
    /**
     * Degrees, applied about textPosition after scaling.
     */
    private float rotation = 0f;
    private Bitmap textBitmap;
    /**
     * Screen-space corners of the text as drawn; the selection outline, hit tests and handle
     * positions all come from it.
     */
    private QuadShape textBounds = new QuadShape();
    /**
     * An enlarged copy of the text quad, used only to place the remove button at its bottom-right
     * corner.
     */
    private QuadShape transformedBounds = new QuadShape();

    /**
     * Index 0 is the "scale" handle on the top-right corner and index 1 is the small "ratio"
     * handle on the bottom-left; onLayerDragged dispatches on these labels.
     */
    private TouchHandle[] handleButtons = new TouchHandle[2];

    private QuadShape hitBounds = new QuadShape();
    /**
     * Set when a press lands inside the text, so ACTION_MOVE leaves the image alone and the
     * gesture detector moves the text.
     */
    private boolean dragging = false;
    /**
     * Becomes true once onDrag passes touchSlop or onTransform runs; a release inside the text
     * with it still false counts as a tap and opens the input dialog.
     */
    private boolean moved = false;
    /**
     * Last pointer position while panning; it is updated on every panning move, so each dx and dy
     * is a step rather than a total.
     */
    private Point2 touchDownPoint = new Point2();

    private Matrix tempMatrix = new Matrix();
    private Bitmap removeButtonBitmap;
    private Bitmap previewButtonBitmap;
    /**
     * Text centre when the remove animation began; onDraw2 interpolates from here toward the
     * remove button.
     */
    private Point2 savedPosition = new Point2();
    private float previewButtonX;
    private float previewButtonY;
    /**
     * Top-left of the remove button bitmap, which is centred on the bottom-right corner of
     * transformedBounds.
     */
    private int removeButtonX;
    private int removeButtonY;
    /**
     * 48dp in pixels, used to widen the text hit area.
     */
    private int minTouchSize;
    /**
     * Set when a press lands on the remove button; the text is removed only if the release is on
     * the button too.
     */
    private boolean rotating = false;
    /**
     * 16dp in pixels; onDrag compares the sum of squared drag offsets with this value.
     */
    private float touchSlop;

    /**
     * Which secondary panel is open. currentMode holds one of these values and also decides what
     * the shared seek bar and color picker edit.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_COLOR = 1;
    private static final int MODE_STROKE_COLOR = 2;
    private static final int MODE_FONT = 3;
    private static final int MODE_ALIGN = 4;
    private static final int MODE_BUBBLE = 5;

    int currentMode;
    /**
     * Nonzero while the remove animation runs; onDraw2 sets it back to 0 after 200 ms.
     */
    private long animationStartTime;
    private float animationStartScale;

    private View textToolbarView;
    /**
     * textRenderer is created from textSpec in resetUndoState and produces textBitmap in
     * updateTextBitmap.
     */
    View secondaryToolbar;    private TextImageRenderer textRenderer;
    TextSpec textSpec;

    private View alignToolbar;
    private View colorToolbar;
    private View bubbleToolbar;
    private ToolbarTabButton editTabButton;
    private ToolbarTabButton colorTabButton;
    private ToolbarTabButton strokeColorTabButton;
    private ToolbarTabButton bubbleTabButton;
    private ToolbarTabButton fontTabButton;
    private ToolSeekBar colorIntensitySeekBar;
    private ToolSeekBar bubbleWidthSeekBar;
    private TextView colorIntensityLabel;
    private ColorPickerImageView colorPickerView;
    private ColorPickerImageView bubbleColorView;
    private ColorPickerImageView bubbleStrokeColorView;
    ToolbarTabButton alignTabButton;
    /**
     * Seek bar positions from 0 to 100, remembered per mode, because one colorIntensitySeekBar
     * serves both stroke width and opacity.
     */
    private int strokeWidthProgress;
    private int opacity;
    private int bubbleWidthProgress;
    private View fontMenuView;
    private FontListAdapter fontAdapter;
    private FontManager fontManager;
    /**
     * Row shown as checked in the font list; applyFontStyle sets it.
     */
    int selectedFontIndex;

    /**
     * Argument of setPressState, set by holding the preview button.
     */
    public enum PressState {
        PRESSED,
        NOT_PRESSSED
    }

    enum FillMode {
        STROKE,
        FILL
    }

    /**
     * Text centre in image-bitmap coordinates, written by updateTouchPoints and mapped back to
     * screen in onHostResume.
     */
    private float[] tempPoints = new float[2];

    /**
     * 24dp in pixels; the smallest side length that the resize and stretch handles allow.
     */
    private float minBoundsSize;
    /**
     * Image scale at the time tempPoints was written; onHostResume divides the current image scale
     * by it.
     */
    private float lastScale;
    /**
     * True while the preview button is held: the selection outline, handles and remove button are
     * hidden and the text is clipped to viewRect.
     */
    private boolean pressed = false;
    /**
     * Passed to the host's setCropRect, then read as the image area on screen.
     */
    private RectF viewRect = new RectF();
    private QuadShape tempBounds = new QuadShape();

    /**
     * Editor background color at alpha 192 of 255, drawn over screen areas outside the image in
     * drawSelection.
     */
    private Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rotation when the current rotate gesture began; snapAngle works from it plus the accumulated
     * rotationDelta.
     */
    private float rotationStart;
    private float rotationDelta;
    private TwoFingerGestureDetector touchGestureDetector;
    /**
     * Decides whether a color picked in bubble mode goes to the bubble fill or to its outline.
     */
    FillMode fillMode = FillMode.FILL;

    // Moves the bottom-left corner of the text quad while keeping it at least minBoundsSize in each direction.
    private void adjustForGesture(float dx, float dy) {
        if (textBitmap == null) {
            return;
        }

        // An unrotated copy of the current quad supplies the top-right corner, which stays fixed
        // while the bottom-left corner moves.
        tempBounds.set(textBounds);
        tempBounds.rotate(-rotation);

        Point2 topRight = new Point2(tempBounds.getTopRight());
        tempBounds.set(textBounds);
        // Corner 0 is moved in screen space, then the quad is unrotated so the size limits can be
        // checked along the text's own axes.
        tempBounds.moveCorner(0, dx, dy);
        tempBounds.rotate(-rotation);

        float rx = 0, ry = 0;
        // rx and ry push the corner back when the stretch would make a side shorter than
        // minBoundsSize or bring the corner within minBoundsSize of the fixed top-right corner.
        if (tempBounds.getWidth() < minBoundsSize || tempBounds.getBottomLeft().x + minBoundsSize > topRight.x) {
            rx = tempBounds.getBottomLeft().x > tempBounds.getBottomRight().x ? -tempBounds.getWidth() - minBoundsSize : tempBounds.getWidth() - minBoundsSize;
        }
        if (tempBounds.getHeight() < minBoundsSize || tempBounds.getBottomLeft().y + minBoundsSize > topRight.y) {
            ry = tempBounds.getBottomLeft().y > tempBounds.getTopLeft().y ? -tempBounds.getHeight() - minBoundsSize : tempBounds.getHeight() - minBoundsSize;
        }

        if (rx != 0 || ry != 0) {
            tempBounds.moveCorner(0, rx, ry);
        }
        tempBounds.rotate(rotation);

        // After rotating back, the quad is shifted so that its top-right corner lands exactly
        // where it was before the drag.
        tempBounds.translate(textBounds.getTopRight().x - tempBounds.getTopRight().x, textBounds.getTopRight().y - tempBounds.getTopRight().y);

        // The quad's shape is turned back into parameters. For example, a 200x100 bitmap stretched
        // to a 300x100 quad gives aspectScale (200/100)/(300/100) = 0.667 and scale 1.5, so the
        // drawn height is 100 x 1.5 x 0.667 = 100.
        aspectScale = ((float)textBitmap.getWidth() / textBitmap.getHeight()) / (tempBounds.getWidth() / tempBounds.getHeight());
        scale = tempBounds.getWidth() / textBitmap.getWidth();

        // The quad's centre becomes textPosition, because drawText centres the bitmap on that
        // point.
        textPosition.set(tempBounds.getCenter());

    }

    /**
     * Drives the "scale" handle. The ratio of the touch's distance from textPosition now to its
     * distance before sets the size change, and the touch's direction sets the rotation; a handle
     * moving from 100 px to 120 px away multiplies scale by 1.2.
     */
    private void rotateTowardPoint(float x, float y, float x2, float y2) {
        float rc1 = (float) Math.sqrt((x2 - textPosition.x) * (x2 - textPosition.x) + (y2 - textPosition.y) * (y2 - textPosition.y));
        float rc = (float) Math.sqrt((x - textPosition.x) * (x - textPosition.x) + (y - textPosition.y) * (y - textPosition.y));

        float delta = rc / rc1;

        float newScale = MathUtils.min(scale * delta, 10);

        // Shrinking is refused once either drawn side is below minBoundsSize, but growing (delta >
        // 1) is accepted; the value assigned here is at most 10.
        if (textBitmap.getWidth() * scale >= minBoundsSize && textBitmap.getHeight() * scale * aspectScale >= minBoundsSize || delta > 1) {
            scale = newScale;
        }

        // edgeMiddle and corner describe the unrotated quad, so origAngle is the angle, seen from
        // the centre, between the right edge's midpoint and the handle's corner.
        Point2 edgeMiddle = new Point2(textPosition.x + (textBitmap.getWidth()*scale) / 2, textPosition.y);
        Point2 corner = new Point2(textPosition.x + (textBitmap.getWidth()*scale)/ 2, textPosition.y + (textBitmap.getHeight() * aspectScale *scale) / 2);

        Point2 touch = new Point2(x, y);

        float origAngle = angleBetween(edgeMiddle, corner, textPosition);
        float angle = angleBetween(edgeMiddle, touch, textPosition);

        // acos yields only 0 to 180 degrees, so the sign comes from whether the touch is above the
        // centre; screen y grows downward.
        if (y < textPosition.y) {
            angle = -angle;
        }

        // angle minus origAngle is the rotation that puts the corner under the touch; it is stored
        // as a delta from rotationStart, which is the form snapAngle takes.
        rotationDelta = angle - origAngle - rotationStart;
        rotation = TwoFingerGestureDetector.snapAngle(rotationStart, rotationDelta);
    }

    /**
     * Tests against a copy of textBounds scaled with minTouchSize in both directions, so
     * textBounds itself stays unchanged.
     */
    private boolean isInsideTextBounds(float x, float y) {
        hitBounds.set(textBounds);
        hitBounds.scale(minTouchSize, minTouchSize);
        return hitBounds.contains(x, y);
    }

    /**
     * Keeps a 10 px margin on every screen edge; panning moves inside that margin are ignored.
     */
    private boolean isInsideViewArea(float x, float y) {
        return x > 10 && y > 10 && x < getScreenWidth() - 10 && y < getScreenHeight() - 10;
    }

    // Angle in degrees at the vertex h of the triangle (f2, g2, h).
    private float angleBetween(Point2 f2, Point2 g2, Point2 h) {
        double a = Math.sqrt(Math.pow(h.x - f2.x, 2) + Math.pow(h.y - f2.y, 2));
        double b = Math.sqrt(Math.pow(h.x - g2.x, 2) + Math.pow(h.y - g2.y, 2));
        double c = Math.sqrt(Math.pow(g2.x - f2.x, 2) + Math.pow(g2.y - f2.y, 2));
        // Law of cosines. For f2 (1,0), g2 (0,1) and h (0,0), a = b = 1 and c = sqrt 2, so the
        // cosine is 0 and the result is 90. When h coincides with f2 or g2 the denominator is 0
        // and the result is NaN.
        return (float) Math.toDegrees(Math.acos(((a * a + b * b) - (c * c)) / (2 * b * a)));
    }

    private void moveText(float dx, float dy) {
        textPosition.x += dx;
        textPosition.y += dy;
    }

    /**
     * Hides the open panel at once and re-shows it 120 ms later through DeferredSetRunnable with
     * the given height; used when the panel height changes.
     */
    private void showSecondaryToolbarDelayed(int pluginToolbarSize) {
        hideSecondaryToolbarAnimated();
        getHost().getView().postDelayed(new DeferredSetRunnable(this, pluginToolbarSize), 120L);
    }

    /**
     * Builds the first TextSpec: white text with a black stroke of relative width 0.03, the
     * default font, alignment value 1 and padding 10. The hint is the placeholder string that
     * showTextInputDialog treats as empty text.
     */
    private TextSpec initPaints() {
        TextSpec textSpec = new TextSpec();

        textSpec.setStrokeColor(Color.BLACK);
        textSpec.setRelativeStrokeWidth(0.03f);

        textSpec.setTextColor(Color.WHITE);

        textSpec.setHint(getString2(StringIds.textpicker_your_text_here));
        textSpec.setFontName(FontManager.getInstance().getDefaultFontName());
        textSpec.setTextAlign(1);
        textSpec.setPadding(10);

        return textSpec;
    }

    /**
     * Runs after each handle or drag change: any open secondary panel closes and currentMode goes
     * back to none.
     */
    private void refreshAfterEdit() {
        if (isSecondaryToolbarVisible()) {
            currentMode = MODE_NONE;
            hideSecondaryToolbarAnimated();
            updateBottomOffset(0);
        }
        invalidateHost();
    }

    /**
     * Opens the bubble picker as a host fragment; the choice comes back through
     * BubbleSelectListener.
     */
    final void showTextPicker() {
        BubblePickerDialog bubblePickerDialog = new BubblePickerDialog();
        bubblePickerDialog.setListener(new BubbleSelectListener(this));

        getHost().showFragment(bubblePickerDialog);
    }

    /**
     * Seeds the dialog with the color that currentMode edits; any mode other than color or stroke
     * color seeds it with the bubble color. Picks are reported through SizePickListener and
     * dismissal through DialogDismissListener.
     */
    final void showColorPicker() {
        int color = currentMode == MODE_COLOR ? textSpec.getTextColor() : currentMode == MODE_STROKE_COLOR ? textSpec.getStrokeColor() : textSpec.getBubbleColor();
        colorPickerDialog = new ColorPickerDialog(getContext(), color, new SizePickListener(this));

        colorPickerDialog.setOnDismissListener(new DialogDismissListener(this));
        colorPickerDialog.show();
    }

    final void showTextInputDialog() {
        // Closes any open panel first, so the dialog opens with no mode active.
        currentMode = MODE_NONE;
        updateToolbarState();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View dview = inflater.inflate(LayoutIds.plugin_text_dialog_input, null);

        dialog.setView(dview);

        inputEditText = (EditText) dview.findViewById(ViewIds.editText);
        String text = textSpec.getText();
        // The placeholder counts as empty, so the field starts blank and shows only the hint.
        if (text.equals(getString2(StringIds.textpicker_your_text_here))) {
            text = null;
        }

        if (text != null) {
            inputEditText.setText(text);
            // Selecting all of the existing text lets the first keystroke replace it.
            inputEditText.setSelection(0, text.length());
        }

        String hint = textSpec.getHint();
        if (hint != null) {
            inputEditText.setHint(hint);
        }

        AppUtils.showKeyboard(getContext(), inputEditText);

        dialog.setPositiveButton(android.R.string.ok, new TextInputConfirmListener(this));

        dialog.setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this));

        inputDialog = dialog.create();
        inputDialog.show();
        // The button can only be looked up after show(); OK starts enabled only when there is
        // existing, non-empty text.
        inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(text != null && text.length() > 0);
        inputEditText.setOnFocusChangeListener(new FocusLostListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
    }

    /**
     * Inflates the font menu on first use and reuses it afterwards; the first open also applies
     * font 0 and re-renders.
     */
    final void showFontMenu() {
        if (fontMenuView == null) {
            fontMenuView = getLayoutInflater().inflate(LayoutIds.plugin_text_menu_fonts, null);

            fontAdapter = new FontListAdapter();
            ListView fontListView = (ListView) fontMenuView.findViewById(ViewIds.font_listview);
            fontListView.setAdapter(fontAdapter);

            final ImageButton bold = (ImageButton) fontMenuView.findViewById(ViewIds.fonts_bold_button);
            final ImageButton italic = (ImageButton) fontMenuView.findViewById(ViewIds.fonts_italic_button);

            applyFontStyle(0, bold, italic);

            bold.setOnClickListener(new ToolToggleClickListener(this, bold, italic));
            italic.setOnClickListener(new SecondToolToggleClickListener(this, bold, italic));
            fontListView.setOnItemClickListener(new ItemClickListener(this, bold, italic));
            fontMenuView.findViewById(ViewIds.fonts_done_button).setOnClickListener(new ToolbarClickListener(this));
            fontMenuView.findViewById(ViewIds.add_more_fonts).setOnClickListener(new FontPickerClickListener(this));
        }

        showSecondaryViews(fontMenuView, fontTabButton);
    }

    /**
     * Applies the font at list index pos. Bold and italic buttons are enabled only when the font
     * has that variant, and a toggle left on from a previous font is cleared when the new font
     * lacks that style. The modifier is then built from the two toggles, and the list and bitmap
     * are refreshed.
     */
    void applyFontStyle(int pos, View bold, View italic) {
        String fontName = (String) fontManager.getFontNames().get(pos);
        textSpec.setFontName(fontName);

        boolean hasRealBold = FontManager.getInstance().hasModifier(fontName, FontModifier.BOLD);
        boolean hasRealItalic = FontManager.getInstance().hasModifier(fontName, FontModifier.ITALIC);

        bold.setEnabled(hasRealBold);
        italic.setEnabled(hasRealItalic);

        bold.setSelected(bold.isSelected() && hasRealBold);
        italic.setSelected(italic.isSelected() && hasRealItalic);

        FontModifier mod = FontModifier.getFontModifier(bold.isSelected(), italic.isSelected());
        textSpec.setFontModifier(mod);

        selectedFontIndex = pos;
        fontAdapter.notifyDataSetChanged();
        updateTextBitmap();
    }

    /**
     * Handles follow the quad corners: the scale handle sits on the top-right and the ratio handle
     * on the bottom-left.
     */
    private void updateFontHandles() {
        handleButtons[0].setCenter(textBounds.getTopRight());
        handleButtons[1].setCenter(textBounds.getBottomLeft());
    }

    /**
     * Rebuilds the screen geometry from textPosition, scale, aspectScale and rotation; it has to
     * run after any of these change.
     */
    private void updateTextBounds() {
        float h = (textBitmap.getHeight()) * aspectScale;

        textBounds.setRect(0, 0, textBitmap.getWidth(), h);
        textBounds.scale(scale);
        textBounds.rotate(rotation);
        textBounds.translate(textPosition.x - textBitmap.getWidth() / 2, textPosition.y - h / 2);

        // While previewing, the selection outline is removed; otherwise it traces textBounds.
        if (pressed) {
            setSelectionPath((Path) null);
        } else {
            setSelection(new QuadOutlineBuilder(textBounds));
        }

        // The second quad is also scaled by 0.6 of the remove button's width before rotation, so
        // the button sits just off the text's bottom-right corner.
        transformedBounds.setRect(0, 0, textBitmap.getWidth(), h);
        transformedBounds.scale(scale);
        transformedBounds.scale(removeButtonBitmap.getWidth() * 0.6f, removeButtonBitmap.getWidth() * 0.6f);
        transformedBounds.rotate(rotation);
        transformedBounds.translate(textPosition.x - textBitmap.getWidth() / 2, textPosition.y - h / 2);

        // The remove button is centred on the bottom-right corner of transformedBounds, so it
        // follows the text's rotation.
        removeButtonX = (int) (transformedBounds.getBottomRight().x - removeButtonBitmap.getWidth() / 2);
        removeButtonY = (int) (transformedBounds.getBottomRight().y - removeButtonBitmap.getHeight() / 2);

        // Records the image-space anchor, so a later host layout change can restore the placement.
        updateTouchPoints();
    }

    /**
     * Starts the 200 ms shrink-toward-the-remove-button animation run by onDraw2 and disables both
     * handles; textBitmap itself is kept.
     */
    private void finishRemoveText() {
        AnalyticsFactory.getAnalytics().trackUserEvent("pluginTextRemove");

        animationStartTime = System.currentTimeMillis();
        animationStartScale = scale;
        savedPosition.set(textPosition);

        handleButtons[0].setEnabled(false);
        handleButtons[1].setEnabled(false);

        setHasChanges(false);
        invalidateHost();
    }

    /**
     * Re-renders textSpec at about 0.6 of the screen width and refits it. If the text at the
     * current scale would be taller than the screen, scale is cut to fit 90% of the height: a 1200
     * px tall bitmap on a 1000 px screen at scale 1 gets scale 0.9 x 1000 / 1200 = 0.75.
     */
    final void updateTextBitmap() {
        int approximateWidth = (int) (0.6f * getScreenWidth());

        textBitmap = textRenderer.render(getContext(), approximateWidth);

        if (scale * textBitmap.getHeight() > getScreenHeight()) {
            scale = 0.9f * getScreenHeight() / textBitmap.getHeight();
        }
        updateTextBounds();
        updateFontHandles();
        updateHandleEnabled();

        invalidateHost();
    }

    /**
     * Handles are off when there is no bitmap or while the preview button is held.
     */
    private void updateHandleEnabled() {
        if (textBitmap == null || pressed) {
            handleButtons[0].setEnabled(false);
            handleButtons[1].setEnabled(false);
        } else {
            handleButtons[0].setEnabled(true);
            handleButtons[1].setEnabled(true);
        }
    }

    // Shades the area outside the image when part of the text lies outside it.
    private void drawSelection(Canvas canvas) {
        getHost().setCropRect(viewRect);
        // Shading is drawn only when at least one of the four text corners falls outside viewRect.
        boolean hiddenCorner = !viewRect.contains(textBounds.getBottomLeft().x, textBounds.getBottomLeft().y) || !viewRect.contains(textBounds.getBottomRight().x, textBounds.getBottomRight().y)
                || !viewRect.contains(textBounds.getTopRight().x, textBounds.getTopRight().y) || !viewRect.contains(textBounds.getTopLeft().x, textBounds.getTopLeft().y);

        if (!hiddenCorner) {
            return;
        }

        // Top and bottom bands span the full width, while left and right bands fill only the space
        // between them, so no area is shaded twice and darkened further by the 192 alpha.
        int w = getScreenWidth();
        float h = getScreenHeight();
        float top = 0;
        float bottom = h;
        if (viewRect.top > 0) {
            canvas.drawRect(0, 0, w, viewRect.top, shadePaint);
            top = viewRect.top;
        }

        if (viewRect.bottom < h) {
            canvas.drawRect(0, viewRect.bottom, w, h, shadePaint);
            bottom = viewRect.bottom;
        }

        if (viewRect.left > 0) {
            canvas.drawRect(0, top, viewRect.left, bottom, shadePaint);
        }

        if (viewRect.right < w) {
            canvas.drawRect(viewRect.right, top, w, bottom, shadePaint);
        }
    }

    @Override
    public void onHostPause() {
        // Sets up touch thresholds, the two handles, the button bitmaps, the shade paint and the
        // two-finger detector; updateTextBounds and updateFontHandles depend on the handles and
        // bitmaps created here.
        Context context = getContext();

        touchSlop = DensityUtils.dpToPx(context, 16);
        minTouchSize = (int) DensityUtils.dpToPx(context, 48);
        minBoundsSize = DensityUtils.dpToPx(context, 24);
        fontManager = FontManager.getInstance();

        // The labels set here are how onLayerAdded and onLayerDragged tell the two handles apart.
        handleButtons[0] = addLayer();
        handleButtons[0].setLabel("scale");
        handleButtons[1] = addLayer(TouchHandle.HandleSize.SMALL);
        handleButtons[1].setLabel("ratio");

        removeButtonBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_remove_sticker);
        previewButtonBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.button_preview);

        shadePaint.setColor(ContextCompat.getColor(getContext(), ColorResourceIds.photosuite_editor_background_editview));
        shadePaint.setAlpha(192);

        touchGestureDetector = new TwoFingerGestureDetector(context, this);
        touchGestureDetector.setRotationEnabled(true);
        setAnimateOnShow(false);
    }

    @Override
    public void stopIfRunning() {
        // Each view is null-checked because the toolbar views exist only after createToolbarView;
        // listeners are cleared before the superclass stops the tool.
        if (editTabButton != null) editTabButton.setOnClickListener(null);
        if (colorTabButton != null) colorTabButton.setOnClickListener(null);
        if (strokeColorTabButton != null) strokeColorTabButton.setOnClickListener(null);
        if (alignTabButton != null) alignTabButton.setOnClickListener(null);
        if (bubbleTabButton != null) bubbleTabButton.setOnClickListener(null);
        if (fontTabButton != null) fontTabButton.setOnClickListener(null);

        if (colorIntensitySeekBar != null) colorIntensitySeekBar.setOnSeekBarChangeListener(null);
        if (colorPickerView != null) colorPickerView.setOnClickListener(null);
        if (bubbleColorView != null) bubbleColorView.setOnClickListener(null);
        if (bubbleStrokeColorView != null) bubbleStrokeColorView.setOnClickListener(null);
        if (bubbleWidthSeekBar != null) bubbleWidthSeekBar.setOnSeekBarChangeListener(null);

        if (alignToolbar != null) {
            alignToolbar.findViewById(ViewIds.text_align_left).setOnClickListener(null);
            alignToolbar.findViewById(ViewIds.text_align_center).setOnClickListener(null);
            alignToolbar.findViewById(ViewIds.text_align_right).setOnClickListener(null);
        }

        if (bubbleToolbar != null) {
            bubbleToolbar.findViewById(ViewIds.text_bubble_shape).setOnClickListener(null);
            bubbleToolbar.findViewById(ViewIds.text_bubble_mirror).setOnClickListener(null);
        }

        super.stopIfRunning();
    }

    @Override
    public void onHostResume() {
        // Maps the stored bitmap-space centre back to screen and rescales by the change in image
        // scale, so the text keeps its spot and size on the image: with lastScale 0.5 and an image
        // scale of 1.0 now, scale doubles.
        float[] screenPoints = new float[2];
        getHost().getImageOnScreenMapping().mapPoints(screenPoints, tempPoints);

        textPosition.x = screenPoints[0];
        textPosition.y = screenPoints[1];

        float deltaScale = getImageScale() / lastScale;
        scale *= deltaScale;

        updateTextBounds();
        updateFontHandles();
        invalidateHost();
    }

    @Override
    public boolean canExit() {
        return false;
    }

    @Override
    public void onToolbarHidden() {
        currentMode = MODE_NONE;
        updateToolbarState();
    }

    @Override
    public void resetUndoState() {
        // Resets the text: centred on screen, no rotation or stretch, bubble id 0, width factor 1
        // and the placeholder text, then renders it. bubbleWidthProgress becomes 33, which is
        // factor 1 on the 0 to 3 range that onProgressChanged uses.
        super.resetUndoState();

        getHost().resetUndoState(new int[]{LayoutIds.help_plugin_text_1}, null);
        setTouchMode(TouchMode.SINGLE_FINGER);
        rotation = 0;
        scale = 1f;
        aspectScale = 1f;

        textSpec.setBubbleWidthFactor(1f);
        bubbleWidthProgress = (int) Interpolation.remap(0, 3, 1, 0, 100);

        textPosition.x = getScreenWidth() * 0.5f;
        textPosition.y = getScreenHeight() * 0.5f;

        textSpec.setBubbleId(0);
        textSpec.setText(getString2(StringIds.textpicker_your_text_here));
        // A new renderer is built from textSpec before updateTextBitmap renders it.
        textRenderer = new TextImageRenderer(textSpec);

        updateTextBitmap();

        colorTabButton.setChecked(false);
        strokeColorTabButton.setChecked(false);
        alignTabButton.setChecked(false);
        bubbleTabButton.setChecked(false);
        alignTabButton.setVisibility(View.GONE);

        currentMode = MODE_NONE;

        // Places the preview button so its right edge is 16dp from the screen edge.
        previewButtonX = getScreenWidth() - previewButtonBitmap.getWidth() - DensityUtils.dpToPx(getContext(), 16);

        updateBottomOffset(0);
    }

    @Override
    public void clearUndo() {
        // Dismisses any color picker or input dialog still open; clearing textBitmap stops onDraw2
        // from drawing the text or buttons.
        if (colorPickerDialog != null) {
            colorPickerDialog.dismiss();
            colorPickerDialog = null;
        }
        textBitmap = null;

        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }

        super.clearUndo();
    }

    private void drawText(Canvas canvas) {
        // Order matters: the bitmap is centred on the origin, stretched, rotated about its centre
        // and then moved to textPosition; rotating before the non-uniform scale would skew the
        // text.
        tempMatrix.reset();
        tempMatrix.postTranslate(-textBitmap.getWidth() / 2, -textBitmap.getHeight() / 2);
        tempMatrix.postScale(scale, scale * aspectScale);
        tempMatrix.postRotate(rotation);
        tempMatrix.postTranslate(textPosition.x, textPosition.y);
        canvas.drawBitmap(textBitmap, tempMatrix, null);

        drawSelection(canvas);
    }

    @Override
    public View createToolbarView() {
        // textSpec and the progress values are created only on the first call, so rebuilding the
        // toolbar keeps the current style.
        if (textSpec == null) {
            textSpec = initPaints();
            // Stroke progress maps 0 to 100 onto a relative width of 0 to 0.15, so the default
            // 0.03 gives about 20; the cast truncates.
            strokeWidthProgress = (int) (textSpec.getRelativeStrokeWidth() / 0.15f * 100);
            opacity = 100;
            bubbleWidthProgress = (int) Interpolation.remap(0, 3, 1, 0, 100);
        }

        textToolbarView = getLayoutInflater().inflate(LayoutIds.plugin_text, null);

        editTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_edit);
        editTabButton.setOnClickListener(new RefreshClickListener(this));

        colorTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_color);
        colorTabButton.setOnClickListener(new ToggleModeOneListener(this));

        strokeColorTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_stroke_color);
        strokeColorTabButton.setOnClickListener(new ToggleModeTwoListener(this));

        alignTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_align);
        alignTabButton.setOnClickListener(new ToggleModeFourListener(this));

        fontTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_font);
        fontTabButton.setOnClickListener(new ModeSetClickListener(this));

        bubbleTabButton = (ToolbarTabButton) textToolbarView.findViewById(ViewIds.text_bubble);
        bubbleTabButton.setOnClickListener(new ToggleModeClickListener(this));

        // The secondary toolbar holds the align, color and bubble panels, and updateToolbarState
        // shows one of them at a time.
        secondaryToolbar = getLayoutInflater().inflate(LayoutIds.plugin_text_secondary, null);
        alignToolbar = secondaryToolbar.findViewById(ViewIds.secondary_toolbar_align);
        colorToolbar = secondaryToolbar.findViewById(ViewIds.secondary_toolbar_color);
        bubbleToolbar = secondaryToolbar.findViewById(ViewIds.secondary_toolbar_bubble);

        colorIntensitySeekBar = (ToolSeekBar) colorToolbar.findViewById(ViewIds.color_intensity);
        colorIntensityLabel = (TextView) colorToolbar.findViewById(ViewIds.color_intensity_label);

        // Both seek bars report to onProgressChanged, which uses currentMode to decide what they
        // change.
        colorIntensitySeekBar.setMax(100);
        colorIntensitySeekBar.setOnSeekBarChangeListener(this);

        colorPickerView = (ColorPickerImageView) colorToolbar.findViewById(ViewIds.text_color);
        colorPickerView.setOnClickListener(new OpenMenuClickListener(this));

        alignToolbar.findViewById(ViewIds.text_align_left).setOnClickListener(new SetModeZeroClickListener(this));
        alignToolbar.findViewById(ViewIds.text_align_center).setOnClickListener(new SetModeOneClickListener(this));
        alignToolbar.findViewById(ViewIds.text_align_right).setOnClickListener(new ThicknessClickListener(this));

        bubbleToolbar.findViewById(ViewIds.text_bubble_shape).setOnClickListener(new ApplyClickListener(this));
        bubbleToolbar.findViewById(ViewIds.text_bubble_mirror).setOnClickListener(new BubbleMirrorClickListener(this));
        bubbleColorView = (ColorPickerImageView) bubbleToolbar.findViewById(ViewIds.bubble_color);
        bubbleColorView.setOnClickListener(new FillStyleClickListener(this));

        bubbleStrokeColorView = (ColorPickerImageView) bubbleToolbar.findViewById(ViewIds.bubble_stroke_color);
        bubbleStrokeColorView.setOnClickListener(new StrokeStyleClickListener(this));

        bubbleWidthSeekBar = (ToolSeekBar) bubbleToolbar.findViewById(ViewIds.bubble_width);
        bubbleWidthSeekBar.setMax(100);
        bubbleWidthSeekBar.setOnSeekBarChangeListener(this);

        return textToolbarView;
    }

    @Override
    public UndoState createUndoState() {
        // Returns null when the host gives no base image state. Otherwise it stores the text in
        // image-relative units: the centre as fractions of the image size (a centre that maps to
        // (500, 250) on a 1000x500 image gives 0.5 and 0.5), the bitmap width as a fraction of the
        // image width, and scale divided by the host's image scale.
        ImageState baseState = getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
        if (baseState == null) {
            return null;
        }

        Matrix screenToImage = getHost().getScreenToBitmapMapping();
        float[] point = new float[2];
        point[0] = textPosition.x;
        point[1] = textPosition.y;
        screenToImage.mapPoints(point);

        // A clone of the spec without the hint is stored, rather than the live textSpec.
        TextSpec spec = textSpec.clone();
        spec.setHint(null);
        return new TextImageState(baseState,
                spec,
                ((float) textBitmap.getWidth()) / getImageBitmapWidth(),
                rotation,
                scale / getHost().getImageScale(),
                point[0] / getImageBitmapWidth(),
                point[1] / getImageBitmapHeight(),
                aspectScale);
    }

    @Override
    public void onDraw2(Canvas canvas) {
        // While the remove animation runs, each frame moves scale from its start value toward 0
        // and the centre toward the remove button; at 100 of 200 ms scale is half its start value
        // and the centre is halfway there. invalidateHost asks for the next frame, and after 200
        // ms the host is told there are no changes.
        if (animationStartTime > 0) {
            int pastTime = (int) (System.currentTimeMillis() - animationStartTime);

            int animationTime = 200;
            if (pastTime >= animationTime) {
                getHost().setHasChanges(false);
                animationStartTime = 0;
            } else {
                scale = Interpolation.remap(0, animationTime, pastTime, animationStartScale, 0);
                float x = Interpolation.remap(0, animationTime, pastTime, savedPosition.x, removeButtonX);
                float y = Interpolation.remap(0, animationTime, pastTime, savedPosition.y, removeButtonY);

                textPosition.set(x, y);
                updateTextBounds();
                invalidateHost();
            }
        }

        // While the preview button is held, the text is clipped to viewRect and the remove button
        // is not drawn; the preview button is drawn in both cases.
        if (textBitmap != null) {
            if (pressed) {
                canvas.save();
                getHost().setCropRect(viewRect);
                canvas.clipRect(viewRect);
            }

            drawText(canvas);

            if (pressed) {
                canvas.restore();
            } else {
                canvas.drawBitmap(removeButtonBitmap, removeButtonX, removeButtonY, null);
            }
            canvas.drawBitmap(previewButtonBitmap, previewButtonX, previewButtonY, null);
        }
    }

    @Override
    public void onHostReady() {
        // Paints the text into the image bitmap with the on-screen matrix followed by the
        // screen-to-bitmap mapping, so it lands where it was shown; Canvas needs getImageBitmap to
        // return a mutable bitmap.
        Bitmap bitmap = getImageBitmap();
        Canvas canvas = new Canvas(bitmap);
        tempMatrix.reset();
        tempMatrix.postTranslate(-textBitmap.getWidth() / 2, -textBitmap.getHeight() / 2);
        tempMatrix.postScale(scale, aspectScale * scale);
        tempMatrix.postRotate(rotation);
        tempMatrix.postTranslate(textPosition.x, textPosition.y);
        Matrix screenToBitmapMapping = getHost().getScreenToBitmapMapping();
        tempMatrix.postConcat(screenToBitmapMapping);
        canvas.drawBitmap(textBitmap, tempMatrix, null);
    }

    @Override
    public void onLayerAdded(TouchHandle layer) {
        // Grabbing the scale handle starts a new rotation baseline for rotateTowardPoint.
        if (layer.getLabel().equals("scale")) {
            rotationStart = rotation;
            rotationDelta = 0;
        }
    }

    @Override
    public void onLayerRemoved(TouchHandle layer) {
        updateHandleEnabled();
    }

    @Override
    public void onLayerDragged(TouchHandle layer, float startX, float startY, float previousX, float previousY) {
        float x = layer.getCenterX();
        float y = layer.getCenterY();

        // previousX and previousY are the handle's previous centre: the scale handle uses them for
        // the distance ratio and the ratio handle uses them for the corner step.
        if (layer.getLabel().equals("scale")) {
            rotateTowardPoint(x, y, previousX, previousY);
        } else if (layer.getLabel().equals("ratio")) {
            adjustForGesture(layer.getCenterX() - previousX, layer.getCenterY() - previousY);
        }

        updateTextBounds();
        updateFontHandles();
        refreshAfterEdit();
    }

    @Override
    public boolean onTouchEvent2(MotionEvent event) {
        // Always returns true. Events that no branch consumes are passed to the two-finger
        // detector, but only in TouchMode.ALL, which is set when a press lands inside the text and
        // reset to single finger after the release.
        int action = event.getActionMasked();

        float x = event.getX();
        float y = event.getY();

        boolean consumed = false;
        boolean endTouch = false;

        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            dragDistanceX = dragDistanceY = 0;

            // On press the checks run in this order: preview button, remove button, then the
            // enlarged text area. A press anywhere else leaves dragging false, so later moves pan
            // the image.
            if (isOverPreviewButton(x, y)) {
                setPressState(PressState.PRESSED);
            } else if (isOverRemoveButton(x, y)) {
                rotating = true;
                dragging = false;
            } else if (isInsideTextBounds(x, y)) {
                dragging = true;
                rotating = false;
                setTouchMode(TouchMode.ALL);
            }

            touchDownPoint.x = x;
            touchDownPoint.y = y;

            // Down is never consumed, so in TouchMode.ALL the detector sees the start of the
            // gesture.
            consumed = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves are swallowed while the preview or remove button is held. Outside the text, a
            // move pans by the step since the last event, unless it is within 10 px of a screen
            // edge.
            if (pressed || rotating) {
                consumed = true;
            } else if (!dragging && isInsideViewArea(x, y)) {
                consumed = true;

                float dx = x - touchDownPoint.x;
                float dy = y - touchDownPoint.y;

                // The host's setRotation gets the image's screen centre shifted by the step,
                // together with the unchanged image scale.
                getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy, getImageScale());
                touchDownPoint.x = x;
                touchDownPoint.y = y;
                invalidateHost();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            endTouch = true;

            // On release the cases are checked in order: end the preview; remove the text if the
            // press began and ended on the remove button; open the input dialog for a tap inside
            // the text; let a text drag end through the detector; otherwise finish editing on the
            // host.
            if (pressed) {
                setPressState(PressState.NOT_PRESSSED);
                consumed = true;
            } else if (rotating && isOverRemoveButton(x, y)) {
                consumed = true;
                finishRemoveText();
            } else if (!moved && isInsideTextBounds(x, y)) {
                consumed = true;
                showTextInputDialog();
            } else if (dragging) {
                consumed = false;
            } else {
                consumed = true;
                getHost().finishEditing();
            }

            rotating = false;
            pressed = false;
            dragging = false;
        }


        if (!consumed && getTouchMode() == TouchMode.ALL) {
            touchGestureDetector.onTouchEvent(event);
        }

        // The mode is reset only after the detector has seen the final up event.
        if (endTouch) {
            setTouchMode(TouchMode.SINGLE_FINGER);
        }

        return true;
    }

    @Override
    public void updateToolbarHeight(int oldScreenWidth, int oldScreenHeight, int newScreenWidth, int newScreenHeight) {
        // Realigns the preview button. If there is text, it is recentred and its scale multiplied
        // by the width ratio: going from 1080 to 1920 px wide multiplies scale by about 1.78.
        previewButtonX = getScreenWidth() - previewButtonBitmap.getWidth() - DensityUtils.dpToPx(getContext(), 16);
        updateBottomOffset(0);

        if (textBitmap == null) {
            return;
        }

        textPosition.x = getScreenWidth() * 0.5f;
        textPosition.y = getScreenHeight() * 0.5f;
        scale *= (float) newScreenWidth / oldScreenWidth;

        updateTextBounds();
        updateFontHandles();
        updateHandleEnabled();
    }

    /**
     * Half-open box from the button's top-left corner, as large as its bitmap.
     */
    private boolean isOverRemoveButton(float x, float y) {
        return x >= removeButtonX && y >= removeButtonY && x < removeButtonX + removeButtonBitmap.getWidth() && y < removeButtonY + removeButtonBitmap.getHeight();
    }

    private boolean isOverPreviewButton(float x, float y) {
        return x >= previewButtonX && y >= previewButtonY && x < previewButtonX + previewButtonBitmap.getWidth() && y < previewButtonY + previewButtonBitmap.getHeight();
    }

    /**
     * Switching the preview rebuilds the bounds, so the selection outline is hidden or restored,
     * and turns the handles off or on.
     */
    private void setPressState(PressState pressState) {
        pressed = pressState == PressState.PRESSED;
        updateTextBounds();
        updateHandleEnabled();
        invalidateHost();
    }

    /**
     * Syncs the tabs' checked and dimmed states with currentMode and shows the matching secondary
     * panel. Color and stroke color share colorToolbar and differ only in the label, swatch color
     * and seek bar value.
     */
    final void updateToolbarState() {
        colorTabButton.setChecked(currentMode == MODE_COLOR);
        strokeColorTabButton.setChecked(currentMode == MODE_STROKE_COLOR);
        alignTabButton.setChecked(currentMode == MODE_ALIGN);
        fontTabButton.setChecked(currentMode == MODE_FONT);
        bubbleTabButton.setChecked(currentMode == MODE_BUBBLE);

        // While a mode is active, unchecked tabs are dimmed; with no mode, every tab is undimmed.
        boolean dimmed = currentMode != MODE_NONE;
        editTabButton.setDimmedWhenNotChecked(dimmed);
        colorTabButton.setDimmedWhenNotChecked(dimmed);
        strokeColorTabButton.setDimmedWhenNotChecked(dimmed);
        alignTabButton.setDimmedWhenNotChecked(dimmed);
        bubbleTabButton.setDimmedWhenNotChecked(dimmed);
        fontTabButton.setDimmedWhenNotChecked(dimmed);

        if (currentMode == MODE_NONE) {
            editTabButton.setDimmed(false);
            colorTabButton.setDimmed(false);
            strokeColorTabButton.setDimmed(false);
            alignTabButton.setDimmed(false);
            bubbleTabButton.setDimmed(false);
            fontTabButton.setDimmed(false);
        }

        // Font mode uses its own menu through showSecondaryViews, so, like no mode, it closes the
        // secondary toolbar.
        if (currentMode == MODE_NONE || currentMode == MODE_FONT) {
            if (isSecondaryToolbarVisible()) {
                hideSecondaryToolbarAnimated();
                updateBottomOffset(0);
            }
        } else if (currentMode == MODE_COLOR || currentMode == MODE_STROKE_COLOR) {
            colorToolbar.setVisibility(View.VISIBLE);
            int pluginToolbarSize = getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_medium);

            // The align and color panels share the medium height and swap by sliding; a change to
            // or from the bubble panel, which uses the large height, goes through a hide and a
            // delayed re-show.
            if (isSecondaryToolbarVisible()) {
                if (alignToolbar.getVisibility() == View.VISIBLE) {
                    animateSwapToolbars(alignToolbar, colorToolbar);
                } else if (bubbleToolbar.getVisibility() == View.VISIBLE) {
                    showSecondaryToolbarDelayed(pluginToolbarSize);
                }
            } else {
                showSecondaryToolbar(secondaryToolbar, pluginToolbarSize);
            }
            updateBottomOffset(pluginToolbarSize);
            alignToolbar.setVisibility(View.GONE);
            bubbleToolbar.setVisibility(View.GONE);

            if (currentMode == MODE_COLOR) {
                colorIntensityLabel.setText(StringIds.opacity);
                colorPickerView.setColor(textSpec.getTextColor());
                colorIntensitySeekBar.setProgress(opacity);
            } else {
                colorPickerView.setColor(textSpec.getStrokeColor());
                colorIntensitySeekBar.setProgress(strokeWidthProgress);
                colorIntensityLabel.setText(StringIds.text_stroke_width);
            }
        } else if (currentMode == MODE_ALIGN) {
            alignToolbar.setVisibility(View.VISIBLE);
            int pluginToolbarSize = getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_medium);
            if (isSecondaryToolbarVisible()) {
                if (colorToolbar.getVisibility() == View.VISIBLE) {
                    animateSwapToolbars(colorToolbar, alignToolbar);
                } else if (bubbleToolbar.getVisibility() == View.VISIBLE) {
                    showSecondaryToolbarDelayed(pluginToolbarSize);
                }
            } else {
                showSecondaryToolbar(secondaryToolbar, pluginToolbarSize);
            }
            updateBottomOffset(pluginToolbarSize);
            colorToolbar.setVisibility(View.GONE);
            bubbleToolbar.setVisibility(View.GONE);
        } else if (currentMode == MODE_BUBBLE) {
            bubbleToolbar.setVisibility(View.VISIBLE);
            int pluginToolbarSize = getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_large);
            if (isSecondaryToolbarVisible()) {
                if (alignToolbar.getVisibility() == View.VISIBLE) {
                    showSecondaryToolbarDelayed(pluginToolbarSize);
                } else if (colorToolbar.getVisibility() == View.VISIBLE) {
                    showSecondaryToolbarDelayed(pluginToolbarSize);
                }
            } else {
                showSecondaryToolbar(secondaryToolbar, pluginToolbarSize);
            }
            updateBottomOffset(pluginToolbarSize);
            alignToolbar.setVisibility(View.GONE);
            colorToolbar.setVisibility(View.GONE);

            bubbleColorView.setColor(textSpec.getBubbleColor());
            bubbleStrokeColorView.setColor(textSpec.getBubbleStrokeColor());
            bubbleWidthSeekBar.setProgress(bubbleWidthProgress);
        }
    }

    /**
     * The outgoing panel slides up by its own height and is hidden at once; the incoming one
     * slides in from that height below; both take 200 ms.
     */
    private void animateSwapToolbars(View outgoing, View incoming) {
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -outgoing.getHeight());
        out.setDuration(200);
        outgoing.startAnimation(out);
        outgoing.setVisibility(View.GONE);

        TranslateAnimation in = new TranslateAnimation(0, 0, outgoing.getHeight(), 0);
        in.setDuration(200);
        incoming.startAnimation(in);
    }

    @Override
    public boolean consumeBack() {
        if (isSecondaryToolbarVisible()) {
            currentMode = MODE_NONE;
            updateToolbarState();
            return true;
        } else {
            return super.consumeBack();
        }
    }

    /**
     * Keeps the preview button 16dp above the bottom edge plus a secondary panel of the given
     * height; pass 0 when no panel is shown.
     */
    private void updateBottomOffset(int pluginToolbarSize) {
        previewButtonY = getScreenHeight() - previewButtonBitmap.getHeight() - DensityUtils.dpToPx(getContext(), 16) - pluginToolbarSize;
    }

    /**
     * Routes a picked color by currentMode: in color mode the chosen opacity is applied on top,
     * and in bubble mode fillMode picks fill or outline. updateTextBitmap runs in every case.
     */
    final void applyColorToSelection(int color) {
        if (currentMode == MODE_COLOR) {
            setTextColorAndUpdate(color);
            colorPickerView.setColor(color);
        } else if (currentMode == MODE_STROKE_COLOR) {
            textSpec.setStrokeColor(color);
            colorPickerView.setColor(color);
        } else if (currentMode == MODE_BUBBLE) {
            if (fillMode == FillMode.FILL) {
                textSpec.setBubbleColor(color);
                bubbleColorView.setColor(color);
            } else {
                textSpec.setBubbleStrokeColor(color);
                bubbleStrokeColorView.setColor(color);
            }
        }

        updateTextBitmap();
    }

    /**
     * After the alignment changes, the panel closes and the tabs return to no mode.
     */
    final void setTextAlign(int align) {
        textSpec.setTextAlign(align);
        updateTextBitmap();
        currentMode = MODE_NONE;
        updateToolbarState();
        invalidateHost();
    }

    private void setTextColorAndUpdate(int color) {
        textSpec.setTextColor(color);
        applyOpacity();
    }

    /**
     * Replaces the alpha byte of the text color: opacity 50 gives 50 x 255 / 100 = 127 with
     * integer division, and the clamp keeps the value between 0 and 255.
     */
    private void applyOpacity() {
        int color = (textSpec.getTextColor() & 0x00FFFFFF) | (Interpolation.clampInt(opacity * 255 / 100, 0, 255) << 24);

        textSpec.setTextColor(color);
    }

    /**
     * Acts only when a mode is given and the bubble id is 0. If the bubble and text are both
     * white, and the stroke is white or has width 0, the text is switched to dark gray.
     */
    final void fixDefaultColors(int mode) {
        if (mode != MODE_NONE) {
            if (textSpec.getBubbleId() == 0) {
                if (textSpec.getBubbleColor() == Color.WHITE && textSpec.getTextColor() == Color.WHITE && (textSpec.getRelativeStrokeWidth() == 0 || textSpec.getStrokeColor() == Color.WHITE)) {
                    textSpec.setTextColor(Color.DKGRAY);
                }
            }
        }
    }

    /**
     * Saves the text centre in bitmap coordinates and the current image scale, the pair that
     * onHostResume uses to restore placement.
     */
    private void updateTouchPoints() {
        tempPoints[0] = textPosition.x;
        tempPoints[1] = textPosition.y;

        getHost().getScreenToBitmapMapping().mapPoints(tempPoints);

        lastScale = getImageScale();
    }

    @Override
    public boolean onDown(TwoFingerGestureDetector detector, MotionEvent event) {
        return false;
    }

    @Override
    public void onGestureStart(TwoFingerGestureDetector detector) {
        // Each new two-finger gesture snaps its rotation from the angle at its own start.
        rotationStart = rotation;
        rotationDelta = 0;
    }

    /**
     * Offsets summed since the last press; ACTION_DOWN resets them.
     */
    private float dragDistanceX;
    private float dragDistanceY;

    @Override
    public void onDrag(TwoFingerGestureDetector detector, float dx, float dy) {
        // Until moved is set, drag steps are summed and the text stays put; once the sum of their
        // squares reaches touchSlop, the text follows. With touchSlop at 32 px, an accumulated (4,
        // 4) gives 32 and starts the move.
        if (!moved) {
            dragDistanceX += dx;
            dragDistanceY += dy;
            if (dragDistanceX * dragDistanceX + dragDistanceY * dragDistanceY >= touchSlop) {
                moved = true;
            } else {
                return;
            }
        }
        moveText(dx, dy);
        updateTextBounds();
        updateFontHandles();
        refreshAfterEdit();

        invalidateHost();
    }

    @Override
    public void onTransform(TwoFingerGestureDetector detector, float scale2, float focusX, float focusY, float angleDegrees) {
        // A pinch multiplies scale with no upper limit here. Rotation builds up and is snapped
        // from rotationStart, and moved is set so that releasing after a pinch does not open the
        // input dialog.
        scale *= scale2;
        rotationDelta += angleDegrees;
        rotation = TwoFingerGestureDetector.snapAngle(rotationStart, rotationDelta);
        moved = true;

        updateTextBounds();
        updateFontHandles();
        updateHandleEnabled();
        refreshAfterEdit();

        invalidateHost();
    }

    @Override
    public void onStartTrackingTouch(ToolSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(ToolSeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
        // One handler for both seek bars, keyed on currentMode. Stroke progress p gives relative
        // width p/100 x 0.15 (20 gives the default 0.03), opacity progress becomes the alpha, and
        // bubble progress maps 0 to 100 onto a width factor of 0 to 3 (50 gives 1.5).
        if (currentMode == MODE_STROKE_COLOR) {
            strokeWidthProgress = progress;
            textSpec.setRelativeStrokeWidth(((float) progress) / 100f * 0.15f);
            updateTextBitmap();
        } else if (currentMode == MODE_COLOR) {
            opacity = progress;
            applyOpacity();
            updateTextBitmap();
        } else if (currentMode == MODE_BUBBLE) {
            bubbleWidthProgress = progress;
            textSpec.setBubbleWidthFactor(Interpolation.remap(0, 100, progress, 0, 3));
            updateTextBitmap();
        }

        invalidateHost();
    }

    @Override
    public void onTransformEnd(TwoFingerGestureDetector detector) {

    }

    @Override
    public void onDragStart(TwoFingerGestureDetector detector, float x, float y) {

    }

    @Override
    public void onDragEnd(TwoFingerGestureDetector detector) {

    }

    /**
     * Lists each name from the font manager. Each row shows the name in its own typeface with the
     * current modifier, and its radio button is checked when the row is selectedFontIndex.
     */
    private class FontListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontManager.getFontNames().size();
        }

        @Override
        public Object getItem(int position) {
            return fontManager.getFontNames().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String fontName = (String) getItem(position);
            if (fontName == null) {
                Logger.warn(TAG, "called with null fontName");
                return null;
            }

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutIds.plugin_text_font_list_view_row, null);
                if (convertView == null) {
                    Logger.warn(TAG, "could not create view");
                    return null;
                }
            }

            FontModifier fontModifier = textSpec.getFontModifier();
            Typeface tf = fontManager.getTypeface(fontName, fontModifier);

            // A font without a typeface is shown in the default font with the same modifier.
            if (tf == null) {
                Logger.reportAssertion(fontName + " should have been registered by now");
                tf = fontManager.getTypeface(fontManager.getDefaultFontName(), fontModifier);
            }

            TextView tv = (TextView) convertView.findViewById(ViewIds.font_row_text_view);
            tv.setTypeface(tf);
            tv.setText(fontName);
            tv.setTextColor(Color.WHITE);

            RadioButton rb = (RadioButton) convertView.findViewById(ViewIds.font_row_selected);
            rb.setChecked(position == selectedFontIndex);

            return convertView;
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        // Takes the font name from the "esfn" extra. If the font menu has been built,
        // applyFontStyle selects the font in the list, syncs the style buttons and re-renders;
        // otherwise only textSpec's font name changes.
        String fontName = data.getStringExtra("esfn");
        textSpec.setFontName(fontName);
        if (fontMenuView != null) {
            final ImageButton bold = (ImageButton) fontMenuView.findViewById(ViewIds.fonts_bold_button);
            final ImageButton italic = (ImageButton) fontMenuView.findViewById(ViewIds.fonts_italic_button);
            applyFontStyle(fontManager.getFontNames().indexOf(fontName), bold, italic);
        }
    }
}
