/*
 * Implements a clone-stamp tool: the user places a source circle and a destination circle on
 * screen. Tapping the accept icon beside the destination copies a soft-edged circular patch of the
 * working bitmap from under the source to under the destination. resetUndoState makes a mutable
 * working copy of the image. Touch and seek-bar callbacks move the circles or change radius and
 * opacity, and set pendingSourceUpdate so onDraw2 rebuilds the patch through computeBrushPatch
 * before previewing it. stampBrush paints that patch into the working copy and pushes an undo
 * state, and onHostReady copies the working copy back onto the image bitmap.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.Segment;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.photosuite.editor.ui.ToolbarTabButton;

import app.resources3.ColorResourceIds;
import app.resources3.Dimens;
import app.resources3.DrawableIds;
import app.resources3.Integers;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

public class CloneTool extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ToolSeekBar seekBar;
    private View secondaryView;
    private ToolbarTabButton sizeTab;
    private ToolbarTabButton opacityTab;

    /**
     * Circle radius in screen pixels; 0 means the radius limits have not been computed yet, which
     * resetUndoState checks.
     */
    private float radius;
    private int minRadius;
    private int maxRadius;
    /**
     * Stamp opacity as a percentage, turned into a 0–255 paint alpha when drawing.
     */
    private int opacity;
    /**
     * Mutable working copy of the image; stamps go into it through canvas, onDraw2 displays it,
     * and onHostReady copies it back.
     */
    Bitmap sourceBitmap;
    Canvas canvas;
    private Matrix screenMatrix;
    /**
     * Scratch pair for screen-to-bitmap mapping, reused so each call avoids an allocation.
     */
    private float[] mappedPoint;
    /**
     * Last touch position; moves are applied as deltas from it.
     */
    private float[] touchPoint;

    private Paint bitmapPaint;
    private Bitmap acceptIcon;

    private Paint outlinePaint;
    private Paint iconPaint;
    private float outlineStrokeWidth;
    private float strokeWidth;
    /**
     * Circle centres in screen coordinates.
     */
    private float[] sourcePoint;
    private float[] destPoint;
    /**
     * Screen position of the previous stamp's destination, or -1 when there is none; onDraw2 uses
     * it to pick the post-stamp move and as that move's starting point.
     */
    private float[] pendingDest;
    private float[] animStartDest;
    private float[] animTarget;
    /**
     * Time of the last stamp, or 0 when no post-stamp animation is running.
     */
    private long animationStart;
    /**
     * False on the first animation frame, where the target is chosen.
     */
    private boolean animStarted;
    private Point2 tmpPoint;
    private Segment tmpSegment;
    /**
     * Extra 48dp grab margin around each circle, used when deciding what a drag moves.
     */
    private float snapDistance;
    private SourceSide dragMode;
    /**
     * Top-left corner of the accept icon on screen, or -1 when no position fits.
     */
    private int indicatorX;
    private int indicatorY;
    private Bitmap brushBitmap;
    private Rect srcRect;
    private RectF dstRect;
    private Paint gradientPaint;
    private Paint xferPaint;
    private int dimmedAlpha;
    /**
     * When true, onDraw2 previews the patch at the destination and draws the accept icon.
     */
    private boolean touching;
    private Handler handler;
    long lastInteractionTime;
    private long hideStartTime;
    /**
     * Together with hideStartTime, drives the 300 ms fade started by startFadeOut.
     */
    private boolean fadingOut;
    private boolean pressedOnIcon;
    static final String TAG = "k";
    /**
     * Set once the icon has stamped, so onHostReady does not stamp again.
     */
    private boolean hasApplied;
    /**
     * Dirty flag: the patch under the source must be rebuilt on the next draw.
     */
    private boolean pendingSourceUpdate;

    @Override
    public void onHostPause() {
        Context context = getContext();

        dimmedAlpha = context.getResources().getInteger(Integers.indicator_dimmed_alpha);

        handler = new Handler(Looper.getMainLooper());

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setColor(Color.RED);

        xferPaint = new Paint();
        // SRC_IN keeps source pixels only where the destination is already opaque, taking the
        // destination's alpha; computeBrushPatch relies on this to cut the image with the gradient
        // mask.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //Indicator
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The halo stroke is wider than the coloured stroke, so it shows as a dark rim around it.
        outlineStrokeWidth = DensityUtils.dpToPx(context, 2.2f);
        strokeWidth = DensityUtils.dpToPx(context, 1.6f);

        snapDistance = DensityUtils.dpToPx(context, 48);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        acceptIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_accept_in_plugin);
    }

    @Override
    public void stopIfRunning() {

        if(seekBar != null) {
            seekBar.setOnSeekBarChangeListener(null);
        }
        if(sizeTab != null){
            sizeTab.setOnClickListener(null);
        }
        if(opacityTab != null) {
            opacityTab.setOnClickListener(null);
        }
        super.stopIfRunning();
    }

    @Override
    public void onHostResume() {
        moveSourceAndDest(sourcePoint[0], sourcePoint[1], destPoint[0], destPoint[1]);
        pendingSourceUpdate = true;
        pendingDest[0] = -1;
        pendingDest[1] = -1;
        scheduleHide();
    }

    /**
     * Which circle a drag moves; NONE hands the drag to the host as a shifted image centre.
     */
    private enum SourceSide {
        NONE, SOURCE, DESTINATION
    }

    /**
     * Only allocates here; screen-dependent sizes wait until resetUndoState, which detects them by
     * radius 0.
     */
    public CloneTool(){
        radius = 0f;
        opacity = 100;

        screenMatrix = new Matrix();

        mappedPoint = new float[2];
        touchPoint = new float[2];

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sourcePoint = new float[2];
        destPoint = new float[2];
        pendingDest = new float[2];
        animStartDest = new float[2];
        tmpPoint = new Point2();
        tmpSegment = new Segment();
        dragMode = SourceSide.NONE;

        srcRect = new Rect();
        dstRect = new RectF();

        touching = false;
        pendingSourceUpdate = false;

        pressedOnIcon = false;

        animationStart = 0L;
        animStarted = false;
        animTarget = new float[2];

        hasApplied = false;
    }

    @Override
    public void resetUndoState() {
        super.resetUndoState();
        setTouchMode(TouchMode.SINGLE_FINGER);

        setInteractive(false);

        hasApplied = false;

        // Stamps go into this copy, so the image bitmap stays unchanged until onHostReady copies
        // it back.
        sourceBitmap = getImageBitmap().copy(getImageBitmap().getConfig(), true);
        canvas = new Canvas(sourceBitmap);

        showSecondaryToolbar(secondaryView, getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_small));
        getHost().resetUndoState(new int[]{LayoutIds.help_plugin_clone_1},
                new String[]{"help_video_clone"});

        sizeTab.setChecked(true);
        opacityTab.setChecked(false);

        // First session only: the limits are 2% and 20% of the shorter screen side, e.g. 21 and
        // 216 px for a 1080-wide portrait screen, and the starting radius is 36dp. Later sessions
        // keep radius and positions and only re-clamp them.
        if(radius == 0f) {
            int defaultMinRadius = (int) DensityUtils.dpToPx(getContext(), 36);
            minRadius = (int) (Math.min(getScreenHeight(), getScreenWidth()) * 0.02f);
            maxRadius = (int) (Math.min(getScreenHeight(), getScreenWidth()) * 0.20f);
            radius = defaultMinRadius;
            resetPositions();
        } else {
            moveSourceAndDest(sourcePoint[0], sourcePoint[1], destPoint[0], destPoint[1]);
        }
        // Shows radius on the 0–100 bar, remapped from the minRadius–maxRadius range.
        seekBar.setProgress((int) Interpolation.remap(minRadius, maxRadius, radius, 0f, 100f));
        touching = false;
        pendingSourceUpdate = false;
        pendingDest[0] = -1;
        pendingDest[1] = -1;

        fadingOut = false;
        scheduleHide();
    }

    @Override
    public void clearUndo() {
        // Releases the working bitmaps; resetUndoState must run again before drawing, since
        // onDraw2 draws sourceBitmap.
        brushBitmap = null;
        canvas = null;
        sourceBitmap = null;
        super.clearUndo();
    }

    @Override
    public View createToolbarView() {
        View toolbarView = getLayoutInflater().inflate(LayoutIds.plugin_clone, null);

        secondaryView = getLayoutInflater().inflate(LayoutIds.plugin_clone_secondary, null);
        seekBar = (ToolSeekBar) secondaryView.findViewById(ViewIds.factor);
        seekBar.setOnSeekBarChangeListener(this);
        // Both tabs share this 0–100 bar, and each tab remaps its own range onto it.
        seekBar.setMax(100);

        sizeTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_size);
        sizeTab.setDimmedWhenNotChecked(true);
        sizeTab.setOnClickListener(this);

        opacityTab = (ToolbarTabButton) toolbarView.findViewById(ViewIds.mode_opacity);
        opacityTab.setOnClickListener(this);
        opacityTab.setDimmedWhenNotChecked(true);

        return toolbarView;
    }

    @Override
    public void onClick(View v) {
        if(v == sizeTab && !sizeTab.isChecked()) {
            sizeTab.setChecked(true);
            opacityTab.setChecked(false);
            seekBar.setProgress((int) Interpolation.remap(minRadius, maxRadius, radius, 0, 100));
        } else if(v == opacityTab && !opacityTab.isChecked()) {
            sizeTab.setChecked(false);
            opacityTab.setChecked(true);
            seekBar.setProgress((int) Interpolation.remap(5, 100, opacity, 0, 100));
        }
        lastInteractionTime = System.currentTimeMillis();
        scheduleHide();
    }

    @Override
    public void updateToolbarHeight(int newToolbarHeight, int newToolbarMinimizedHeight, int bottomPadding, int rightPadding) {
        super.updateToolbarHeight(newToolbarHeight, newToolbarMinimizedHeight, bottomPadding, rightPadding);
        resetPositions();
    }

    @Override
    public void onProgressChanged(ToolSeekBar ToolSeekBar, final int progress, boolean fromUser) {
        lastInteractionTime = System.currentTimeMillis();
        if(sizeTab.isChecked()){
            if(fromUser) {
                radius = Interpolation.remap(0, 100, progress, minRadius, maxRadius);
                pendingSourceUpdate = true;
            }
            setSelectionPath(buildPath());
            touching = true;
            invalidateHost();
        } else if(opacityTab.isChecked()) {
            opacity = MathUtils.round(Interpolation.remap(0, 100, progress, 5, 100));
            if(fromUser) {
                showSeekBarTip(ToolSeekBar, formatPercent(opacity));
            }
            invalidateHost();
        }
    }

    @Override
    public void onStartTrackingTouch(ToolSeekBar ToolSeekBar) {
        fadingOut = false;
        touching = true;
        pendingSourceUpdate = true;
        lastInteractionTime = System.currentTimeMillis();

        if(opacityTab.isChecked()) {
            showSeekBarTip(ToolSeekBar, formatPercent(opacity));
        }

        invalidateHost();
    }

    @Override
    public void onStopTrackingTouch(ToolSeekBar ToolSeekBar) {
        scheduleHide();
        setTip(null);
        setHasChanges(true);
    }

    @Override
    public void onDraw2(Canvas canvas) {
        computeImageMatrix(screenMatrix);
        // The working copy, not the image bitmap, is shown, so stamps appear before onHostReady.
        canvas.drawBitmap(sourceBitmap, screenMatrix, null);
        if(touching) {
            // Rebuilds only when pendingSourceUpdate was set.
            computeBrushPatch();
            if (brushBitmap != null) {
                srcRect.set(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight());
                // The preview square is 2·radius screen pixels wide, centred on the destination;
                // clipping to the image keeps a destination near an edge from painting outside it.
                dstRect.set(destPoint[0] - radius, destPoint[1] - radius, destPoint[0] + radius, destPoint[1] + radius);
                // Opacity 100 gives alpha 255, and 50 gives about 127.
                bitmapPaint.setAlpha((int) Interpolation.remap(0, 100, opacity, 0, 255));
                canvas.save();
                canvas.clipRect(getImageScreenLeft(), getImageScreenTop(), getImageScreenRight(), getImageScreenBottom());
                canvas.drawBitmap(brushBitmap, srcRect, dstRect, bitmapPaint);
                canvas.restore();
            }
        }

        // Runs for 200 ms after each stamp, sliding the destination from its stamp position to
        // animTarget.
        if(animationStart > 0L) {
            if((int)(System.currentTimeMillis() - animationStart) >= 200){
                animStarted = false;
                animationStart = 0L;
            } else if(animStarted) {
                // Linear interpolation: at 100 ms the destination sits midway between pendingDest
                // and animTarget, before moveSourceAndDest clamps it.
                float dt = (System.currentTimeMillis() - animationStart)/200f;
                float x = pendingDest[0] + dt*(animTarget[0]-pendingDest[0]);
                float y = pendingDest[1] + dt*(animTarget[1]-pendingDest[1]);
                moveSourceAndDest(sourcePoint[0], sourcePoint[1], x, y);
            } else {
                // First frame chooses the target. If the previous stamp was within 1.5·radius, the
                // same step is repeated: radius 100, previous (500,500) and current (560,440) give
                // (620,380). Otherwise the step is 0.6·radius right and up, e.g. (500,500) to
                // (560,440).
                animStarted = true;
                animStartDest[0] = destPoint[0];
                animStartDest[1] = destPoint[1];
                boolean found = false;
                if(pendingDest[0] >= 0f && (pendingDest[0] != animStartDest[0] || pendingDest[1] != animStartDest[1])){
                    tmpSegment.set(pendingDest[0], pendingDest[1], animStartDest[0], animStartDest[1]);
                    if(tmpSegment.getLength() < 1.5 * radius){
                        tmpSegment.pointAlong(tmpSegment.getLength()*2f, tmpPoint, false);
                        animTarget[0] = tmpPoint.x;
                        animTarget[1] = tmpPoint.y;
                        found = true;
                    }
                }
                if(!found) {
                    float d = radius*0.6f;
                    animTarget[0] = animStartDest[0]+d;
                    animTarget[1] = animStartDest[1]-d;
                }
                // pendingDest now holds this stamp's position, both as the start of the
                // interpolation and as the reference for the next stamp.
                pendingDest[0] = animStartDest[0];
                pendingDest[1] = animStartDest[1];
            }
            invalidateHost();
        } else if(touching) {
            drawSelection(canvas);
        }

        long currentTime = System.currentTimeMillis();

        // The circles sit at dimmedAlpha when idle and at 255 within 300 ms of an interaction.
        // They ramp from 255 down to dimmedAlpha over the 300 ms after startFadeOut.
        int onAlpha = dimmedAlpha;
        if(fadingOut) {
            long delta = currentTime-hideStartTime;
            if(delta > 300){
                fadingOut = false;
            } else {
                onAlpha = (int) Interpolation.remap(0, 300, delta, 255, onAlpha);
            }
        } else if(currentTime - lastInteractionTime < 300) {
            onAlpha = 255;
        }

        //Paint strokes
        setOutlinePaint(onAlpha);
        canvas.drawCircle(sourcePoint[0], sourcePoint[1], radius, outlinePaint);
        canvas.drawCircle(destPoint[0], destPoint[1], radius, outlinePaint);

        //Paint color
        setIndicatorPaint(onAlpha);
        // The same circles are drawn again with the coloured stroke, on top of the darker and
        // wider halo.
        canvas.drawCircle(sourcePoint[0], sourcePoint[1], radius, outlinePaint);
        canvas.drawCircle(destPoint[0], destPoint[1], radius, outlinePaint);

        // Keeps redrawing until the fade window ends.
        if(fadingOut) {
            invalidateHost();
        }
    }

    /**
     * Halo pass: black at half the indicator alpha, with the wider stroke.
     */
    private void setOutlinePaint(int alpha) {
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setAlpha(alpha/2);
        outlinePaint.setStrokeWidth(outlineStrokeWidth);
    }

    /**
     * Colour pass; the stroke doubles in width while the stamp animation runs.
     */
    private void setIndicatorPaint(int alpha) {
        outlinePaint.setColor(getContext().getResources().getColor(ColorResourceIds.photosuite_editor_indicator_color));
        outlinePaint.setAlpha(alpha);
        if(animationStart > 0L) {
            outlinePaint.setStrokeWidth(strokeWidth * 2f);
        } else {
            outlinePaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Places the accept icon at a 45° point of the destination circle. It tries bottom-right,
     * top-right, top-left and bottom-left in turn and keeps the first one isValidIndicatorPos
     * accepts; if none fits, it stores -1 so isTouchOnIcon rejects taps. m is cos(π/4)·radius,
     * e.g. 70 for radius 100, so a destination at (500,500) first tries (570,570).
     */
    private void drawSelection(Canvas canvas) {
        int m = (int) (Math.cos(0.78539816339744830961566084581988) * radius);
        int iw = acceptIcon.getWidth();
        int d0 = (int)destPoint[0];
        int d1 = (int)destPoint[1];
        indicatorX = d0+m;
        indicatorY = d1+m;
        if(!isValidIndicatorPos()){
            indicatorX = d0+m;
            indicatorY = d1-m-iw;
            if(!isValidIndicatorPos()) {
                indicatorX = d0 - m - iw;
                indicatorY = d1 - m - iw;
                if(!isValidIndicatorPos()){
                    indicatorX = d0 - m - iw;
                    indicatorY = d1 + m;
                    if(!isValidIndicatorPos()) {
                        indicatorX = -1;
                        indicatorY = -1;
                        return;
                    }
                }
            }
        }
        // Icon brightness runs opposite to the circles: dimmed during interaction, ramping back to
        // 255 during the fade.
        int idleAlpha = 255;
        long currentTime = System.currentTimeMillis();
        if(currentTime-lastInteractionTime < 300){
            idleAlpha = dimmedAlpha;
        } else if(fadingOut){
            long delta = currentTime-hideStartTime;
            if(delta < 300) {
                idleAlpha = (int) Interpolation.remap(0, 300, delta, dimmedAlpha, 255);
            }
        }
        iconPaint.setAlpha(idleAlpha);
        canvas.drawBitmap(acceptIcon, indicatorX, indicatorY, iconPaint);
    }

    @Override
    public boolean onTouchEvent2(MotionEvent event) {
        fadingOut = false;
        int type = event.getActionMasked();

        lastInteractionTime = System.currentTimeMillis();
        switch(type) {
            case MotionEvent.ACTION_DOWN:
                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();

                // A press on the accept icon moves nothing; whether to stamp is decided on
                // release.
                if(isTouchOnIcon()) {
                    pressedOnIcon = true;
                    dragMode = SourceSide.NONE;
                } else {
                    updateDragMode();
                    pressedOnIcon = false;
                }
                touching = true;
                setHasChanges(true);
                // Any press rebuilds the patch and shows the preview.
                pendingSourceUpdate = true;
                invalidateHost();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Deltas are taken from the previous event, so each move applies only the motion
                // since then.
                float dx = event.getX()-touchPoint[0];
                float dy = event.getY()-touchPoint[1];
                if(dragMode == SourceSide.NONE) {
                    // Free drag: the host receives the image centre offset by the delta, with the
                    // current scale, and then both circles are re-clamped to the new image bounds.
                    getHost().setRotation(getImageScreenCenterX() + dx, getImageScreenCenterY() + dy, getImageScale());
                    moveSourceAndDest(sourcePoint[0], sourcePoint[1], destPoint[0], destPoint[1]);
                } else if(dragMode == SourceSide.SOURCE) {
                    moveSourceAndDest(sourcePoint[0] + dx, sourcePoint[1] + dy, destPoint[0], destPoint[1]);
                } else {
                    moveSourceAndDest(sourcePoint[0], sourcePoint[1], destPoint[0] + dx, destPoint[1] + dy);
                }
                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();
                pendingSourceUpdate = true;
                invalidateHost();
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();

                // Stamps only when both the press and the release land on the icon. A release off
                // the icon after pressing it has dragMode NONE, so it ends editing like a free
                // drag.
                if(type == MotionEvent.ACTION_UP && pressedOnIcon && isTouchOnIcon()) {
                    stampBrush();
                    hasApplied = true;
                    animationStart = System.currentTimeMillis();
                } else if(dragMode == SourceSide.NONE) {
                    getHost().finishEditing();
                }

                scheduleHide();

                pressedOnIcon = false;

                invalidateHost();
                return true;

            // Multi-finger events are reported as unhandled.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                break;
        }
        return false;
    }

    /**
     * Half-open hit test on the icon rectangle; a negative indicatorX means no icon is shown.
     */
    private boolean isTouchOnIcon(){
        if(indicatorX < 0){
            return false;
        }

        float x = touchPoint[0];
        float y = touchPoint[1];

        return x >= indicatorX && y >= indicatorY && x < indicatorX+acceptIcon.getWidth() && y < indicatorY+acceptIcon.getHeight();
    }

    /**
     * The source circle is kept wholly inside both the image's screen rectangle and the screen,
     * since its full patch is copied. The destination only keeps its centre inside, because its
     * preview is clipped. E.g. image left at 100 and radius 50 give a source x of at least 150 but
     * a destination x of at least 100.
     */
    private void moveSourceAndDest(float sx, float sy, float dx, float dy) {
        sx = Interpolation.clampFloat(sx, getImageScreenLeft()+radius, getImageScreenRight()-radius);
        sy = Interpolation.clampFloat(sy, getImageScreenTop()+radius, getImageScreenBottom()-radius);
        dx = Interpolation.clampFloat(dx, getImageScreenLeft(), getImageScreenRight());
        dy = Interpolation.clampFloat(dy, getImageScreenTop(), getImageScreenBottom());
        sx = Interpolation.clampFloat(sx, radius, getScreenWidth()-radius);
        sy = Interpolation.clampFloat(sy, radius, getScreenHeight()-radius);
        dx = Interpolation.clampFloat(dx, 0f, getScreenWidth());
        dy = Interpolation.clampFloat(dy, 0f, getScreenHeight());
        sourcePoint[0] = sx;
        sourcePoint[1] = sy;
        destPoint[0] = dx;
        destPoint[1] = dy;
        setSelectionPath(buildPath());
    }

    /**
     * Arrow from the edge of the source circle to the edge of the destination circle. When the
     * centres are closer than 2·radius, the shaft instead runs from one radius along from the
     * source to the destination centre.
     */
    private Path buildPath() {
        Path path = new Path();

        Segment segment = new Segment(sourcePoint[0], sourcePoint[1], destPoint[0], destPoint[1]);
        Point2 p1 = new Point2();
        Point2 p2 = new Point2();

        float segmentLength = segment.getLength();
        if(segmentLength < 2f * radius) {
            segment.pointAlong(radius, p1, false);
            p2.set(destPoint[0], destPoint[1]);
        } else {
            segment.pointAlong(radius, p1);
            segment.pointAlong(segment.getLength() - radius, p2);
        }

        segment.set(p1.x, p1.y, p2.x, p2.y);


        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);

        float angle = segment.getAngle() - 1.5707964f;
        // The head's wings are 16dp long but never longer than the shaft.
        float arrowSize = Math.min(DensityUtils.dpToPx(getContext(), 16), segment.getLength());
        final float headAngle = 0.52359877559829887307710723054658f;// Math.PI/6.0
        path.moveTo(segment.x2 + (float) Math.sin(angle-headAngle) * arrowSize, segment.y2 + (float) Math.cos(angle-headAngle) * arrowSize);
        path.lineTo(segment.x2, segment.y2);
        path.moveTo(segment.x2 + (float) Math.sin(angle+headAngle) * arrowSize, segment.y2 + arrowSize * (float) Math.cos(angle+headAngle));
        path.lineTo(segment.x2, segment.y2);

        return path;
    }

    /**
     * A press within radius + snapDistance of either centre grabs the nearer circle, with ties
     * going to the destination; otherwise the mode is NONE. E.g. with radius 100 and snapDistance
     * 144, distances 200 and 300 give SOURCE, while 250 and 260 give NONE.
     */
    private void updateDragMode() {
        float x = touchPoint[0];
        float y = touchPoint[1];
        float sd = Point2.distance(x, y, sourcePoint[0], sourcePoint[1]);
        float dd = Point2.distance(x, y, destPoint[0], destPoint[1]);
        float d = radius + snapDistance;
        if(sd > d && dd > d) {
            dragMode = SourceSide.NONE;
        } else if(sd < dd) {
            dragMode = SourceSide.SOURCE;
        } else{
            dragMode = SourceSide.DESTINATION;
        }
    }

    @Override
    public void onHostReady() {
        if(!hasApplied) {
            stampBrush();
        }
        Canvas editorCanvas = new Canvas(getImageBitmap());
        editorCanvas.drawBitmap(sourceBitmap, 0f, 0f, null);
    }

    @Override
    public void onUndoStateRestored(UndoState undoState) {

        Logger.flush();
        // The initial state repaints the original image into the working copy; other states are
        // loaded asynchronously and delivered to ImageResultCallback.
        if (undoState instanceof UndoManager.InitialPluginState) {
            canvas.drawBitmap(getImageBitmap(), 0, 0, null);
            setHasChanges(false);
            invalidateHost();
        } else  {
            ImageState state = (ImageState) undoState;

            loadImageAsync(state.getBitmapId(), new ImageResultCallback(this));
        }
        // Hides the preview until the next touch.
        touching = false;
        invalidateHost();
    }

    /**
     * Stamps the last patch built by computeBrushPatch and does nothing if none exists. The
     * destination is mapped into bitmap pixels and the radius is divided by the image scale, e.g.
     * 108 screen px at scale 0.5 becomes 216 bitmap px, so the stamp matches the on-screen circle.
     * Each stamp pushes an undo state of the working copy.
     */
    private void stampBrush() {
        if(brushBitmap != null) {
            srcRect.set(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight());
            mappedPoint[0] = destPoint[0];
            mappedPoint[1] = destPoint[1];
            getHost().getScreenToBitmapMapping().mapPoints(mappedPoint);

            float dr = radius/getImageScale();
            dstRect.set(mappedPoint[0] - dr, mappedPoint[1] - dr, mappedPoint[0] + dr, mappedPoint[1] + dr);
            bitmapPaint.setAlpha((int) Interpolation.remap(0, 100, opacity, 0, 255));
            canvas.drawBitmap(brushBitmap, srcRect, dstRect, bitmapPaint);
            pushBitmapState(sourceBitmap);
            setHasChanges(true);
        }
    }

    /**
     * Default layout puts the source at the lower-left quarter point and the destination at the
     * upper-right one, e.g. 1080×1920 gives (270,1440) and (810,480); it also forgets the last
     * stamp.
     */
    private void resetPositions() {
        moveSourceAndDest(getScreenWidth()/4, (getScreenHeight()/4)*3, (getScreenWidth()/4)*3, getScreenHeight()/4);
        pendingDest[0] = -1;
        pendingDest[1] = -1;
    }

    /**
     * Builds a new soft-edged circular patch from the working copy around the source centre, in
     * bitmap pixels. The side id is 2·(radius/scale) truncated, and the square's corner is clamped
     * to 0 and pulled back to fit: radius 108 at scale 0.5 gives id 432, and a source at bitmap
     * (100,300) copies from (0,84). The flag is cleared first, so when the bitmap is smaller than
     * id the previous patch is kept until the next change.
     */
    private void computeBrushPatch() {
        if(!pendingSourceUpdate) {
            return;
        }
        pendingSourceUpdate = false;
        mappedPoint[0] = sourcePoint[0];
        mappedPoint[1] = sourcePoint[1];
        getHost().getScreenToBitmapMapping().mapPoints(mappedPoint);


        int ir = (int) (radius/getImageScale());
        int id = 2*ir;
        int ix = (int) Math.max(0f, mappedPoint[0]-ir);
        if(ix+id > sourceBitmap.getWidth()) {
            ix = sourceBitmap.getWidth()-id;
        }
        int iy = (int) Math.max(0f, mappedPoint[1]-ir);
        if(iy+id > sourceBitmap.getHeight()) {
            iy = sourceBitmap.getHeight()-id;
        }
        if(ix < 0 || iy < 0 || id <= 0 || id <= 0) {
            return;
        }
        brushBitmap = Bitmap.createBitmap(id, id, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(brushBitmap);
        // Mask is opaque out to 80% of the radius, then fades to transparent at the edge.
        int[] colors = new int[] { Color.BLACK, Color.BLACK, Color.TRANSPARENT };
        float[] stops = new float[] { 0.0f, 0.8f,1.0f};
        Shader s = new RadialGradient(id/2, id/2, Math.min(id/2, id/2), colors, stops, Shader.TileMode.CLAMP);
        gradientPaint.setShader(s);

        canvas.drawRect(0, 0, id, id, gradientPaint);

        srcRect.set(ix, iy, ix+id, iy+id);
        dstRect.set(0f, 0f, id, id);
        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, xferPaint);
    }

    /**
     * Restarts the 300 ms idle window and posts a DelayedRefreshTask for when it ends; every call
     * posts another task.
     */
    private void scheduleHide() {
        lastInteractionTime = System.currentTimeMillis();
        handler.postDelayed(new DelayedRefreshTask(this), 300);
    }

    /**
     * Starts the 300 ms fade, which onDraw2 and drawSelection measure from hideStartTime.
     */
    final void startFadeOut() {
        fadingOut = true;
        hideStartTime = System.currentTimeMillis();
        invalidateHost();
    }

    /**
     * The icon, treated as a square of its width, must fit on screen above the secondary toolbar.
     * Its centre must also be more than 1.2·(radius + half the icon width) from the source centre,
     * e.g. 177 px for radius 100 and a 96 px icon, so it stays clear of the source circle.
     */
    private boolean isValidIndicatorPos(){
        int iw = acceptIcon.getWidth()/2;
        final int x0 = indicatorX+iw;
        final int y0 = indicatorY+iw;
        if((x0-iw< 0 || x0+iw > getScreenWidth() || y0-iw < 0 || y0+iw > getScreenHeight()-secondaryView.getHeight())){
            return false;
        }
        int r = (int) ((radius+acceptIcon.getWidth()/2)*1.2f);
        int sx = (int)sourcePoint[0];
        int sy = (int)sourcePoint[1];
        Segment s = new Segment(sx, sy, x0, y0);
        return s.getLength() > r;
    }
}
