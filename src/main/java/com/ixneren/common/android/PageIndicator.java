/*
 * Draws a row of page dots centred in the padded area, each with an outline and a fill when
 * active. setNumberOfPages replaces the dots with inactive ones. setActivePage stamps start times,
 * so onDraw grows the new fill and shrinks the old one over 250 ms, invalidating only while an
 * animation runs. Dot size comes from the view height in onSizeChanged.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.geometry.Interpolation;

public class PageIndicator extends View {
    
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * Empty at first, so nothing is drawn and getActivePage returns -1 until setNumberOfPages is
     * called.
     */
    private PageDot[] pages = new PageDot[0];
    private boolean showIfOnlyOnePage = true;
    private int activeColor = 0xffffffff;
    private int inactiveColor = 0xffeeeeee;
    private float strokeWidth;
    
    //derived drawing parameters
    private int dotRadius;
    /**
     * Set only in onSizeChanged, and zero before the first size change.
     */
    private int dotSpacing;
    private int centerX;
    private int centerY;


    /**
     * Constructor for XML.
     */
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStrokeWidth(context);
    }
    
    public PageIndicator(Context context) {
        super(context);
        initStrokeWidth(context);
    }
    
    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStrokeWidth(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStrokeWidth(context);
    }

    private void initStrokeWidth(Context context) {
        strokeWidth = DensityUtils.dpToPx(context, 1.5f);
    }
    
    /**
     * At most one dot is active because setActivePage clears the others first. Returns -1 when
     * none is active.
     */
    public int getActivePage() {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].active) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pages.length == 0) {
            return;
        }
        if (pages.length == 1 && !showIfOnlyOnePage) {
            return;
        }
        
        //center the dots
        int width = (pages.length * 2 * dotRadius + (pages.length - 1) * dotSpacing);
        // The row is n diameters plus n-1 gaps wide. For example, 3 dots with radius 10 and
        // spacing 6 give 72, so the row starts 36 px left of centre.
        int leftX = centerX - width / 2;
        int y = centerY;
        
        //draw the dots
        int x = leftX;
        // A single timestamp per frame keeps the dots' animations in step.
        long now = System.currentTimeMillis();
        final long animDuration = 250;
        for (PageDot page : pages) {
            //draw the outline circle
            x += dotRadius;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(inactiveColor);
            canvas.drawCircle(x, y, dotRadius, paint);
            
            
            //draw the filled circle immediately of later...
            float fillRadius = (page.active)?dotRadius:0;
            // An animating dot's fill moves between 0 and dotRadius with elapsed time. Once
            // finished, animStartTime is cleared so later frames use the static radius and the
            // redraws stop.
            if (page.animStartTime > 0) {
                int timeDiff = (int)(now - page.animStartTime);
                if (timeDiff >= animDuration) {
                    //we're done animating
                    page.animStartTime = 0L;
                } else {
                    fillRadius = (page.active)?
                            Interpolation.remap(0, animDuration, timeDiff, 0, dotRadius):
                            Interpolation.remap(0, animDuration, timeDiff, dotRadius, 0);
                    invalidate();
                }
            }
            if (fillRadius > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
                paint.setColor(activeColor);
                canvas.drawCircle(x, y, fillRadius, paint);
            }
            
            x += dotRadius;
            x += dotSpacing;
        }
        
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        
        int availableHeight = h - paddingTop - paddingBottom;
        
        final int minOutlineRadius = 3;
        int minDiameter = minOutlineRadius * 2;
        // The diameter is the padded height with a 6 px floor, and a stroke width is removed from
        // each side so the outline fits. For example, height 40 with stroke 3 gives radius (40 -
        // 6) / 2 = 17 and spacing (int) 10.2 = 10.
        int diameter = Math.max(minDiameter, availableHeight);
        
        dotRadius = (int)(diameter - strokeWidth * 2) / 2;
        dotSpacing = (int)(dotRadius * 0.6f);
        
        centerY = paddingTop + diameter / 2;
        centerX = paddingLeft + (w - paddingLeft - paddingRight) / 2;
        
    }
    
    public void setActivePage(int page) {
        // Accepts -1 to deactivate every dot and ignores any other out-of-range value.
        if (page < -1 || page >= pages.length) {
            return;
        }
        if (page >= 0 && pages[page].active) {
            //already active
            return;
        }
        
        // The old active dot starts a shrink and the new one a grow, each from its own timestamp.
        for (PageDot pageDot : pages) {
            if (pageDot.active) {
                pageDot.active = false;
                pageDot.animStartTime = System.currentTimeMillis();
            }
            
        }
        if (page >= 0) {
            PageDot pageDot = pages[page];
            pageDot.active = true;
            pageDot.animStartTime = System.currentTimeMillis();
        }
        
        invalidate();
    }
    
    public void setNumberOfPages(int numberOfPages) {
        // Replacing the array drops all active state and animations. A negative count throws from
        // the array creation.
        pages = new PageDot[numberOfPages];
        for (int i = 0; i < numberOfPages; i++) {
            pages[i] = new PageDot();
        }
        invalidate();
    }
    
    public void setShowIfOnlyOnePage(boolean showIfOnlyOnePage) {
        this.showIfOnlyOnePage = showIfOnlyOnePage;
        invalidate();
    }
    
    /**
     * Per-dot state read by onDraw: active chooses the fill target, and animStartTime above zero
     * marks a running animation.
     */
    static class PageDot {
        boolean active;
        
        /*
         * >0 if animation is in progress
         */
        long animStartTime;
    }
}
