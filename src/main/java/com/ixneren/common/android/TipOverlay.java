/*
 * Highlights one on-screen view by dimming the rest of the activity and leaving a circular hole
 * over it, with wrapped text and a curved arrow pointing at the hole. showAt records the view's
 * screen center and radius. cancel() then adds an OverlayView and an initially hidden OK button to
 * the content container and starts a 500 ms show phase, in which the dim fades in and the hole
 * shrinks from three times the radius. The first draw after that phase builds the text and arrow
 * bitmaps and places the button below them. A touch then calls execute(true), which runs a 150 ms
 * hide phase, schedules the overlay's removal and reports completion.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources3.LayoutIds;

import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

import java.util.List;

/**
 * Dims the activity with an overlay that leaves a circle around a target view uncovered.
 * The overlay floats over the activity content and shows a text and an arrow pointing at the
 * target, and optionally an OK button below them.
 */
public class TipOverlay extends ActivityTask {

    /**
     * centerX and centerY are screen coordinates. localX and localY stay at -1 until the first
     * onDraw converts them to the overlay's own coordinates, and a negative localX means they are
     * not known yet.
     */
    static class Target {
        int centerX;
        int centerY;
        int radius;
        String text;
        int localX = -1;
        int localY = -1;

        public Target(int centerX, int centerY, int radius, String text) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.text = text;
        }
    }

    /**
     * All animation is driven from onDraw, which compares the clock with showStartTime or
     * hideStartTime and calls invalidate() to request more frames. A value of 0 means that phase
     * is not running, and showStartTime is reset to 0 when the show phase completes.
     */
    class OverlayView extends View {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path clipPath = new Path();
        private int bubbleX;
        private int bubbleY;
        private int arrowX;
        private int arrowY;
        private Bitmap textBitmap = null;
        private Bitmap arrowBitmap = null;
        long showStartTime = 0;
        long hideStartTime = 0;
        private int arrowSize;


        public OverlayView(Context context) {
            super(context);

            fillPaint.setStyle(Paint.Style.FILL);

            arrowSize = (int) DensityUtils.dpToPx(context, 24);

            setKeepScreenOn(true);
        }

        /**
         * Must run after drawText, because the bitmap width depends on textBitmap. The curve runs
         * from the side away from the target to the side facing it, and the bitmap is placed
         * beside the hole on the side toward the screen center.
         */
        private void drawArrow(Target target) {
            int width = Math.max(textBitmap.getWidth() / 2, arrowSize * 2);
            // Example: radius 48 and an arrowSize of 72 give a height of 48 + 36 = 84.
            int height = (int) (target.radius + 0.5f * arrowSize);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int strokeWidth = (int) DensityUtils.dpToPx(getContext(), 1.5f);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            arrowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(arrowBitmap);

            Path path = new Path();
            // For a target in the left half, the curve starts at the right edge and ends at the
            // left. For a target in the top half, it starts at the bottom and ends near the top.
            int startX = target.localX <= getWidth() / 2 ? width - strokeWidth : strokeWidth;
            int startY = target.localY <= getHeight() / 2 ? height - strokeWidth : strokeWidth;

            int endX = startX == strokeWidth ? width - strokeWidth : strokeWidth;
            int arrowHeadWidth = (int) DensityUtils.dpToPx(getContext(), 6);
            int arrowHeadHeight = (int) DensityUtils.dpToPx(getContext(), 12);
            int arrowHeadRadius = arrowHeadWidth / 2;
            int endY = startY == strokeWidth ? height - strokeWidth - arrowHeadRadius
                : strokeWidth + arrowHeadRadius;
            int controlX = (startX + endX) / 2;
            int controlY = target.localY <= getHeight() / 2 ? 0 : height;

            // The two head strokes leave the end point back toward the arrow's start, one
            // arrowHeadRadius above and one below.
            int arrowHeadArm = (target.localX > getWidth() / 2) ? -arrowHeadHeight : arrowHeadHeight;
            path.moveTo(startX, startY);
            path.quadTo(controlX, controlY, endX, endY);
            path.lineTo(endX + arrowHeadArm, endY - arrowHeadRadius);
            path.moveTo(endX, endY);
            path.lineTo(endX + arrowHeadArm, endY + arrowHeadRadius);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);

            arrowX = target.localX <= getWidth() / 2 ? target.localX + target.radius + arrowSize
                : target.localX - target.radius - arrowBitmap.getWidth() - arrowSize;
            arrowY = target.localY <= getHeight() / 2 ? target.localY
                : target.localY - arrowBitmap.getHeight();
        }

        /**
         * Renders the wrapped lines once into textBitmap and sets bubbleX and bubbleY, which
         * drawArrow and the button placement both read.
         */
        private void drawText(Target target) {
            List<String> lines = TextLayouts.wrapText(target.text, 24);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 22));
            ImpressionTracker.getInstance().applyFont(textPaint, getContext(), "onboard");

            int textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, TextLayouts.measureTextWidth(line, textPaint));
            }
            textWidth += 6;
            // One text size per line plus half a size more. Example: 3 lines at 66 px give 3·66 +
            // 33 = 231.
            int textHeight = MathUtils
                .roundAway(lines.size() * textPaint.getTextSize() + textPaint.getTextSize() * .5f);
            // Bitmap.createBitmap rejects widths or heights of zero or less, so both are kept at 2
            // or more.
            int width = Math.max(2, textWidth);
            int height = Math.max(2, textHeight);
            textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(textBitmap);
            textPaint.setColor(Color.WHITE);
            int y = 0;
            for (String line : lines) {
                float x = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPaint, line);
                float lineY = TextLayouts.getVerticalTextY(y, height, TextLayouts.TextAlignment.TOP, textPaint);
                canvas.drawText(line, x, lineY, textPaint);
                y += textPaint.getTextSize();
            }

            // The bubble goes on the side of the target facing the screen center. Horizontally it
            // starts at the hole's edge; vertically it sits a further arrowSize away so the arrow
            // fits between. It is then clamped to stay 10 px inside the view.
            bubbleX = target.localX <= getWidth() / 2 ? target.localX + target.radius
                : target.localX - target.radius - textBitmap.getWidth();
            bubbleY = target.localY <= getHeight() / 2
                ? target.localY + target.radius + arrowSize
                : target.localY - target.radius - textBitmap.getHeight() - arrowSize;
            bubbleX = Interpolation.clampInt(bubbleX, 10, getWidth() - textBitmap.getWidth() - 10);
            bubbleY = Interpolation.clampInt(bubbleY, 10, getHeight() - textBitmap.getHeight() - 10);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            fillPaint.setColor(Color.BLACK);

            Target target = TipOverlay.this.target;
            // 208 of 255 is the dim level once the show phase is over.
            int alpha = 208;
            float scale = 1;
            // Hide phase: elapsed time over 150 ms is remapped into a dim from 208 toward 0 and a
            // hole scale from 1 toward 3, and both are clamped. invalidate() keeps frames coming
            // until ViewRemover detaches the view.
            if (hideStartTime > 0) {
                int duration = (int) (System.currentTimeMillis() - hideStartTime);
                int duration2 = 150;
                alpha = (int) Interpolation.remap(0, duration2, duration, alpha, 0);
                alpha = Interpolation.clampInt(alpha, 0, 208);
                scale = Interpolation.remap(0, duration2, duration, 1, 3);
                invalidate();
            } else if (showStartTime > 0) {
                int duration = (int) (System.currentTimeMillis() - showStartTime);
                int duration2 = 500;
                // After 500 ms, showStartTime becomes 0, which also enables the text, the arrow
                // and touch handling.
                if (duration < duration2) {
                    alpha = (int) Interpolation.remap(0, duration2, duration, 0, alpha);
                    alpha = Interpolation.clampInt(alpha, 0, 208);
                    scale = Interpolation.remap(0, duration2, duration, 3, 1);
                    invalidate();
                } else {
                    showStartTime = 0;
                }
            }

            fillPaint.setAlpha(alpha);
            int w = getWidth();
            int h = getHeight();
            // The path is the whole view plus the hole's circle. With even-odd fill, their overlap
            // stays unpainted, so the target shows through.
            clipPath.reset();
            clipPath.moveTo(0, 0);
            clipPath.lineTo(w, 0);
            clipPath.lineTo(w, h);
            clipPath.lineTo(0, h);
            clipPath.close();
            scale = Interpolation.clampFloat(scale, 1, 3);

            // Converted on the first draw, when the overlay is attached and its screen position is
            // known. Example: center (540, 1200) with the overlay at (0, 72) gives local (540,
            // 1128).
            if (target.localX < 0) {
                getLocationOnScreen(location);
                target.localX = target.centerX - location[0];
                target.localY = target.centerY - location[1];
            }
            clipPath.addCircle(target.localX, target.localY, target.radius * scale, Path.Direction.CW);
            clipPath.setFillType(Path.FillType.EVEN_ODD);
            canvas.drawPath(clipPath, fillPaint);


            // The bitmaps are built once, on the first frame after the show phase, because their
            // placement needs the overlay's size and the target's local position.
            if (showStartTime == 0) {
                if (textBitmap == null) {
                    drawText(target);
                    drawArrow(target);
                    // The button goes below whichever of text and arrow reaches lower, centered
                    // under the text bubble.
                    int buttonY = Math.max(bubbleY + textBitmap.getHeight(), arrowY + arrowBitmap.getHeight());
                    int buttonX = bubbleX + textBitmap.getWidth() / 2;
                    positionButton(buttonY, buttonX);
                }
                canvas.drawBitmap(textBitmap, bubbleX, bubbleY, null);
                canvas.drawBitmap(arrowBitmap, arrowX, arrowY, null);
            }
        }

        /**
         * Touches during either phase are swallowed without effect. After the show phase, any
         * event, not only a tap, ends the tip through execute(true). A touch within the unscaled
         * hole radius fires clickListener first.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (showStartTime == 0 && hideStartTime == 0) {
                Target target = TipOverlay.this.target;
                if (clickListener != null && target != null && target.localX >= 0) {
                    float dx = target.localX - event.getX();
                    float dy = target.localY - event.getY();
                    if (dx * dx + dy * dy <= target.radius * target.radius) {
                        clickListener.onClick();
                    }
                }
                execute(true);
                return true;
            }
            return true;
        }
    }

    /** Called when the user taps inside the target area. */
    public interface TipClickListener {
        void onClick();
    }

    /**
     * Set by showAt; cancel() does nothing while it is null.
     */
    private Target target = null;

    private OverlayView overlay;

    private TipClickListener clickListener;

    /**
     * Scratch buffer for getLocationOnScreen, shared by showAt and OverlayView.onDraw.
     */
    private int[] location = new int[2];

    private boolean showButton = true;
    private View buttonView = null;

    /**
     * @param activity the activity on which the overlay will be shown.
     */
    public TipOverlay(Activity activity) {
        super(activity);
    }

    /**
     * Attaches the overlay for the target set by showAt and starts its show phase. It returns at
     * once if an overlay is already attached or no target is set. It reports completion straight
     * away when the activity has no content container.
     */
    @Override
    public void cancel() {
        if (overlay != null) {
            return;
        }
        if (target == null) {
            return;
        }

        Activity activity = getActivity();
        ViewGroup container = AppUtils.getContentContainer(activity);
        if (container == null) {
            notifyListener(true);
            return;
        }

        overlay = new OverlayView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(overlay, params);

        if (showButton) {
            buttonView = activity.getLayoutInflater().inflate(LayoutIds.overlay_tip_button_ok, null);
            buttonView.setOnClickListener(new ToggleClickListener(this));
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            container.addView(buttonView, buttonParams);
            // Added as INVISIBLE rather than GONE, so it is still measured and laid out and
            // positionButton can read its real width.
            buttonView.setVisibility(View.INVISIBLE);
        }

        // Set last; the first onDraw measures the 500 ms show phase from here.
        overlay.showStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean isReady() {
        // Becomes false as soon as execute starts hiding, even though the overlay stays on screen
        // for 150 ms more.
        return overlay != null;
    }

    /** Sets the view to highlight and the text to show next to it. */
    public void showAt(View view, String comment) {
        // The view must already be laid out. The radius is half its larger side, so a 96×48 view
        // at (100, 400) gives center (148, 424) and radius 48.
        if (overlay != null) {
            return;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int radius = Math.max(viewWidth, viewHeight) / 2;
        view.getLocationOnScreen(location);
        int centerX = location[0] + viewWidth / 2;
        int centerY = location[1] + viewHeight / 2;

        target = new Target(centerX, centerY, radius, comment);
    }

    @Override
    protected void execute(boolean completed) {
        // The first call clears overlay, so later calls return at once.
        if (overlay == null) {
            return;
        }

        overlay.hideStartTime = System.currentTimeMillis();
        overlay.invalidate();

        View view = overlay;
        // Detached after 150 ms to match the hide phase in onDraw. The button below is removed
        // immediately, and the listener is notified without waiting for the fade.
        view.postDelayed(new ViewRemover(this, view), 150);

        overlay = null;
        if (buttonView != null) {
            // The button shares the overlay's parent, because cancel() added both to the same
            // container.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(buttonView);
            buttonView = null;
        }
        notifyListener(completed);
    }

    /**
     * y is the bottom of the text and arrow, and x is the horizontal center the button should
     * take. The button is placed 4 dp below y. Nothing happens when no button was created.
     */
    private void positionButton(int y, int x) {
        if (buttonView != null) {
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) buttonView.getLayoutParams();
            buttonParams.topMargin = y + (int) (DensityUtils.dpToPx(buttonView.getContext(), 4));
            buttonParams.leftMargin = x - buttonView.getWidth() / 2;
            buttonParams.gravity = Gravity.LEFT;
            buttonView.requestLayout();
            buttonView.setVisibility(View.VISIBLE);
        }
    }
}
