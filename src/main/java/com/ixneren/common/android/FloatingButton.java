/*
 * Creates a round floating action button as a custom view inside a FrameLayout, which is the
 * activity's content frame unless one is supplied, and places it relative to an anchor view.
 * placeRelativeTo stores the placement parameters and updatePosition reapplies them. A one-shot
 * global layout listener calls updatePosition once the button first has a size, because placement
 * is skipped while the container is unmeasured. show, hide, setMini and setColors drive short
 * animations: a scale in and out, a radius change drawn frame by frame in FabView.onDraw, and a
 * color sweep drawn through an offscreen bitmap. On API 21 and above the button also uses
 * elevation and a circular outline; below that, shadow rings are painted by hand.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import app.resources.DimenIds;
import com.ixneren.common.geometry.Interpolation;

public class FloatingButton {

  /**
   * Side length in pixels of the square view: the 56dp button plus an 8dp margin on each side, so
   * 72dp.
   */
  private int fabSize;
  private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
  private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
  AnimationHelper animator;
  FabView fab;
  /**
   * Receives clicks forwarded from the inner view; null means clicks are ignored.
   */
  View.OnClickListener clickListener = null;

  private HorizontalAlignment horizontalAlignment = HorizontalAlignment.INNER_RIGHT;
  /**
   * -1000 is a marker meaning "use edgeDistance"; placeRelativeTo replaces it on the first
   * placement that runs with a measured container.
   */
  private int horizontalOffset = -1000;

  private VerticalAlignment verticalAlignment = VerticalAlignment.INNER_BOTTOM;
  private int verticalOffset = -1000;
  /**
   * null places the button against the container itself.
   */
  private View anchorView = null;
  private Handler handler = new Handler();
  /**
   * Circle radii in pixels: 28dp normally, 20dp in mini mode.
   */
  private int normalSize;
  private int smallSize;

  /**
   * Empty border kept around the circle inside the view, 8dp.
   */
  private int margin;

  private boolean mini = false;
  private FrameLayout container;

  /**
   * Scratch array reused for getLocationInWindow results, first for the anchor and then for the
   * container.
   */
  private int[] location = new int[2];

  /**
   * Runs hide when posted on handler; hide removes any queued copy before it runs.
   */
  private Runnable hideTask = new Runnable() {
    public void run() {
      hide();
    }
  };
  /**
   * Default gap in pixels between the circle and the anchor edge, read from the fab_edge_distance
   * dimension.
   */
  private int edgeDistance;

  public FloatingButton(Activity a) {
    this (a, null);
  }

  public FloatingButton(Activity a, FrameLayout optionalContainer) {
    normalSize = (int) DensityUtils.dpToPx(a, 28);
    smallSize = (int) DensityUtils.dpToPx(a, 20);
    margin = (int) DensityUtils.dpToPx(a, 8);
    fabSize = margin*2+ (int) DensityUtils.dpToPx(a, 56);
    edgeDistance = a.getResources().getDimensionPixelOffset(DimenIds.fab_edge_distance);
    container = optionalContainer;
    
    // The container must be a FrameLayout because placement writes FrameLayout.LayoutParams
    // margins.
    if (container == null) {
		container = (FrameLayout) a.findViewById(android.R.id.content);
	}
    
    fab = new FabView(a);
    // Starts invisible, so show has a hidden state to leave and can run its scale-in.
    fab.setVisibility(View.INVISIBLE);
    // Placement needs real sizes, so this waits for the first layout pass that gives the button a
    // width. It then unregisters itself so it runs only once, and reapplies the stored placement.
    fab.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		@Deprecated
		public void onGlobalLayout() {
			if (fab.getWidth()>0) {
				// Below API 16 only the older removal method exists.
				if (Build.VERSION.SDK_INT < 16) {
                    //noinspection Deprecated
					fab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					fab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}				
				
				updatePosition();
			}			
		}		
	});
    
    container.addView(fab);
    
    fab.setOnClickListener(new View.OnClickListener() {		
		public void onClick(View v) {
			// The listener is read at click time, so setClickListener may be called before or
			// after construction.
			if (clickListener != null) {
				clickListener.onClick(fab);
			}			
		}
	});
    
    // On dark themes the button takes the accent color instead of the default gray.
    if (ThemeUtils.isDarkTheme(a)) {
    	setColorRes(ThemeUtils.getAccentColor(a));
	}
  }
    
    void animateShow() {
    	// Grows from zero to full size around the view's center over 250 ms, slowing toward the
    	// end.
    	ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, fab.getWidth()/2, fab.getHeight()/2);
		anim.setDuration(250);
		anim.setInterpolator(decelerateInterpolator);
    	fab.startAnimation(anim);
    }

	public void setColorRes(int normalColor) {
	  // The pressed color is derived from the normal color by ThemeUtils.adjustForContrast.
	  setColors(normalColor, ThemeUtils.adjustForContrast(normalColor));
	}
	
	public void setIconRes(int resId) {
		Drawable d = fab.getContext().getResources().getDrawable(resId);
		fab.setIcon(d);		
	}
    
	public void updatePosition() {
		// Reapplies the last anchor, alignments and offsets; the layout listener uses it when the
		// earlier placement was skipped.
		placeRelativeTo(anchorView, horizontalAlignment, horizontalOffset, verticalAlignment, verticalOffset);
	}
    
  public void show() {
    // Already visible: no change and no second animation.
    if (fab.getVisibility() == View.VISIBLE) {
      return;
    }
    
    fab.setVisibility(View.VISIBLE);
    fab.setEnabled(true);
    // Skips the animation until the container has been laid out, since the pivot depends on the
    // button's measured size.
    if (container.getWidth()!=0 && container.getHeight()!=0) {
    	animateShow();
	}
    
  }

  public void setColors(int normalColor, int pressedColor) {    
    fab.setColors(normalColor, pressedColor);
  }
  
  public void setFabEnabled(boolean enabled) {
	  fab.setEnabled(enabled);
  }

  public void hide() {
    // Drops any pending delayed hide so it cannot fire after this call.
    handler.removeCallbacks(hideTask);
    if (fab.getVisibility() != View.VISIBLE) {
      return;
    }
    
    // Disabled first so no click can arrive during the shrink animation.
    fab.setEnabled(false);
    fab.setVisibility(View.GONE);

    // Shrinks to zero around the center over 200 ms, speeding up.
    ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0 , fab.getWidth()/2, fab.getHeight()/2);
    anim.setDuration(200);
    anim.setInterpolator(accelerateInterpolator);
    fab.startAnimation(anim);
  }
  
  public boolean isShowing() {
	return fab.getVisibility() == View.VISIBLE;
  }
  
  public void setMini(boolean mini) {
    // Unchanged mode: nothing to animate.
    if (this.mini == mini) {
      return;
    }
    this.mini = mini;
    int newSize = mini ? smallSize : normalSize;
    fab.animateRadius(newSize);
  }
    
    /**
     * On both axes, INNER keeps the circle inside the anchor edge, OUTER places it beyond the
     * edge, CENTER_ON centers it on the edge line, and CENTER uses the anchor's middle plus the
     * offset.
     */
    public static enum HorizontalAlignment {
    	INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT, CENTER_ON_LEFT, CENTER_ON_RIGHT, CENTER
    }
    
	public static enum VerticalAlignment {
    	INNER_TOP, INNER_BOTTOM, OUTER_TOP, OUTER_BOTTOM, CENTER_ON_TOP, CENTER_ON_BOTTOM, CENTER
    }
	
  /**
   * Computes the desired circle center in window coordinates from the anchor's window position and
   * size, then converts it into top-left margins within the container. Offsets are added as pixels
   * with no conversion. Because half the view size minus the margin equals the normal 28dp radius,
   * the INNER and OUTER cases leave exactly the given offset between a normal-size circle and the
   * anchor edge.
   */
  public void placeRelativeTo(View parent, HorizontalAlignment horizontalAlignment, int horizontalDpOffset,  VerticalAlignment verticalAlignment, int verticalDpOffset) {
    anchorView = parent;
    this.horizontalAlignment = horizontalAlignment;
    horizontalOffset = horizontalDpOffset;
    
    this.verticalAlignment = verticalAlignment;
    verticalOffset = verticalDpOffset;
    
    // The parameters are already saved above, so the layout listener can apply them later through
    // updatePosition.
    if (container.getWidth()==0 || container.getHeight() ==0) {
    	return;
    }
    
    FrameLayout.LayoutParams prms = (FrameLayout.LayoutParams) fab.getLayoutParams();
    // The old margins are kept so a visible button can slide from where it was.
    int oldLeft = prms.leftMargin;
    int oldTop = prms.topMargin;

    if (parent == null) {
    	parent = container;
    }
    
    parent.getLocationInWindow(location);
    
    int px = location[0];
    int py = location[1];    
    int pw = parent.getWidth();
    int ph = parent.getHeight();
    
    container.getLocationInWindow(location);
    int cx = location[0];
    int cy = location[1];
    
    
    
    // Replaces the marker in the field itself, so later updatePosition calls reuse edgeDistance.
    if (horizontalOffset == -1000) {
		horizontalOffset = edgeDistance;
	}
    
    if (verticalOffset == -1000) {
		verticalOffset = edgeDistance;
	}

    int x = 0;
    int y = 0;
        
    // Half the view size; x and y below are circle centers, and this converts between the center
    // and the view edge.
    int offset = fabSize/2;
    
    switch (horizontalAlignment) {
	case CENTER:
		x = px+pw/2 + horizontalOffset;
		break;
	case INNER_LEFT:
		x = px+offset -margin + horizontalOffset;
		break;
	// Example at density 1 with px 0, pw 400 and offset 16: x = 400 - 36 + 8 - 16 = 356, so the
	// 28-pixel circle ends at 384, 16 pixels inside the right edge.
	case INNER_RIGHT:
		x = px+pw-offset +margin - horizontalOffset;
		break;
	case OUTER_LEFT:
		x = px-offset +margin - horizontalOffset;
		break;
	case OUTER_RIGHT:
		x = px+pw+offset -margin + horizontalOffset;
		break;
	case CENTER_ON_LEFT:
		x = px + horizontalOffset;
		break;
	case CENTER_ON_RIGHT:
		x = px + pw - horizontalOffset;
		break;
	}
    
    switch (verticalAlignment) {
	case CENTER:
		y = py+ph/2 + verticalOffset;
		break;
	case INNER_TOP:
		y = py+offset -margin + verticalOffset;
		break;
	case INNER_BOTTOM:
		y = py+ph-offset +margin - verticalOffset;
		break;
	case OUTER_TOP:
		y = py-offset +margin - verticalOffset;
		break;
	case OUTER_BOTTOM:
		y = py+ph+offset -margin + verticalOffset;
		break;
	case CENTER_ON_TOP:
		y = py + verticalOffset;
		break;
	case CENTER_ON_BOTTOM:
		y = py + ph - verticalOffset;
		break;
	}
    
    // Continuing the example with the container at window x 0: leftMargin = 356 - 0 - 36 = 320, so
    // the 72-pixel view spans 320 to 392.
    prms.leftMargin  = x-cx-offset;
    prms.topMargin = y-cy-offset;
    // Top gravity makes topMargin count from the container's top edge.
    prms.gravity = Gravity.TOP;
    fab.requestLayout();
    
    // Only a visible button that actually moved animates: it starts drawn at the old spot and
    // slides to the new one over 200 ms.
    if (fab.getVisibility() == View.VISIBLE && (prms.leftMargin != oldLeft || prms.topMargin != oldTop)) {
    	TranslateAnimation anim = new TranslateAnimation(oldLeft-prms.leftMargin, 0, oldTop-prms.topMargin, 0);
		anim.setDuration(200);
		anim.setInterpolator(decelerateInterpolator);
		fab.startAnimation(anim);
    }
    
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

/**
 * Draws the circle, its icon and its shadows, tests touches against the round shape, and runs the
 * radius and color animations by invalidating itself each frame until they finish.
 */
@SuppressWarnings("deprecation")
  class FabView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Default gray fill colors used until setColors is called.
     */
    private int normalColor = 0xff606060;
    private int pressedColor = 0xff707070;
    private float centerX;
    private float centerY;
    private float rippleWidth;
    private float radius;
    private float shadowOffset;
    private float fromSize;
    private float toSize;

    /**
     * Radius animation start time in ms; 0 means no radius animation is running.
     */
    private long sizeAnimStart = 0;

    /**
     * Start time of the color sweep; 0 means no sweep is running.
     */
    private long colorAnimStart = 0;
    private int previousColor;
    /**
     * Offscreen bitmap the size of the view, created on demand for the color sweep and dropped
     * when the size changes.
     */
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;

    private Paint bufferPaint = new Paint();

    private Drawable icon = null;
    private Rect iconBounds = new Rect();
    
    private CircleOutlineProvider outlineProvider;



    @SuppressLint("NewApi")
	public FabView(Context context) {
      super(context);

      setClickable(true);
      setFocusable(true);
      setFocusableInTouchMode(true);

      paint.setStyle(Paint.Style.FILL);
      bufferPaint.setStyle(Paint.Style.FILL);
      // SRC_IN draws only where the buffer already has pixels, so the new color is clipped to the
      // old circle.
      bufferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      radius = normalSize;
      
      // On API 21 and above, the background color is clipped to a circular outline with 2dp
      // elevation; older versions get hand-drawn shadow sizes instead.
      if (Build.VERSION.SDK_INT >= 21) {
  		setElevation(DensityUtils.dpToPx(context, 2));
  		setClipToOutline(true);
  		setBackgroundColor(normalColor);
  		
  		outlineProvider = new CircleOutlineProvider((int) radius);
  		setOutlineProvider(outlineProvider);
  		
  	} else {
  		rippleWidth = DensityUtils.dpToPx(context, 1.5f);
  		shadowOffset = DensityUtils.dpToPx(context, 2);  		
  	}
      

    }

	@SuppressLint("NewApi")
	void animateRadius(int newRadius) {
      // Nothing to do when already at that radius with no animation, or when already animating
      // toward it.
      if (newRadius == radius && sizeAnimStart == 0) {
        return;
      }
      if (newRadius == toSize && sizeAnimStart != 0) {
        return;
      }
      
      // Visible buttons animate from the current radius, even in the middle of an animation;
      // hidden ones jump straight to the new size.
      if (getVisibility() == View.VISIBLE) {
        sizeAnimStart = System.currentTimeMillis();
        fromSize = radius;
        toSize = newRadius;
        invalidate();        
      } else {
        sizeAnimStart = 0;
        radius = newRadius;
        
        if (Build.VERSION.SDK_INT >= 21) {
			outlineProvider.setRadius((int) radius);
			invalidateOutline();
		}
      }
      
      
    }

    /**
     * Redraws the whole view when the icon requests a redraw, so animated icons update.
     */
    @Override
	public void invalidateDrawable(Drawable drawable) {
    	super.invalidateDrawable(drawable);
    	invalidate();
	}
    
    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
      // Radius animation: after 160 ms it snaps to the target and stops; before that, the radius
      // is mapped from the elapsed time and another frame is requested.
      if (sizeAnimStart > 0) {
        int delta = (int) (System.currentTimeMillis() - sizeAnimStart);
        if (delta >= 160) {
          radius = toSize;
          sizeAnimStart = 0;        
        } else {
          radius = Interpolation.remap(0f, 160f, delta, fromSize, toSize);
          invalidate();
        }
        
        // The outline must follow the drawn radius, or the clip would cut the circle.
        if (Build.VERSION.SDK_INT >= 21) {
			outlineProvider.setRadius((int) radius);
			invalidateOutline();
		}
      }
      
      // Pre-21 shadow: translucent black circles, a faint outer ring plus two circles shifted
      // below the center.
      if (Build.VERSION.SDK_INT < 21) {
		paint.setColor(0x08000000);
		canvas.drawCircle(centerX, centerY, radius + rippleWidth, paint);
			
		rippleWidth *= 0.5f;
		paint.setColor(0x18000000);
		canvas.drawCircle(centerX, centerY, radius + rippleWidth, paint);
			
		paint.setColor(0x18000000);
		canvas.drawCircle(centerX, centerY + shadowOffset, radius + rippleWidth, paint);

		paint.setColor(0x18000000);
		canvas.drawCircle(centerX, centerY + shadowOffset*0.5f, radius + rippleWidth, paint);
	}
      
      // Color sweep over 200 ms: the old color circle is drawn into the buffer, then a circle of
      // the new color is painted over it only. That circle grows from radius r to 2.5r; for
      // example, with r 28 it reaches 49 at 100 ms.
      if (colorAnimStart > 0) {
        int delta = (int) (System.currentTimeMillis() - colorAnimStart);
        if (delta >= 200) {
          colorAnimStart = 0;
        } else {
          ensureBuffer();
          // Clears the buffer to transparent so the SRC_IN mask comes only from this frame's
          // old-color circle.
          buffer.eraseColor(0);
          paint.setColor(previousColor);
          bufferCanvas.drawCircle(centerX, centerY, radius, paint);

          float bufferRadius = Interpolation.remap(0f, 200f, delta, radius, 2.5f*radius);
          float bufferX = Interpolation.remap(0f, 200f, delta, 1.5f*radius, radius) + centerX;
          float bufferY = Interpolation.remap(0f, 200f, delta, radius*1.5f, -1.3f*radius) + centerX;

          bufferPaint.setColor(normalColor);
          bufferCanvas.drawCircle(bufferX, bufferY, bufferRadius, bufferPaint);
          canvas.drawBitmap(buffer, 0, 0, null);
          invalidate();
        }
      }

      // Once no sweep is running, the plain circle is drawn in the pressed or normal color; this
      // also covers the frame where the sweep ends.
      if (colorAnimStart == 0) {
        if (isPressed()) {
          paint.setColor(pressedColor);
        } else {
          paint.setColor(normalColor);
        }

        canvas.drawCircle(centerX, centerY, radius, paint);
      }

      // Icon bounds are reapplied on every draw.
      if (icon != null) {
        icon.setBounds(iconBounds);
        icon.draw(canvas);
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Always 72dp square, regardless of what the parent allows.
      setMeasuredDimension(fabSize, fabSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);

      // The icon is a 24dp square centered in the view; for example, a 72 px view at density 1
      // gives center 36 and bounds from 24 to 48.
      if (w > 0 && h > 0) {
        centerX = 0.5f * w;
        centerY = 0.5f * h;
        int iconSize = (int)DensityUtils.dpToPx(getContext(), 24);

        iconBounds.left = (int) (centerX - iconSize/2);
        iconBounds.top = (int) (centerY - iconSize/2);

        iconBounds.right = iconBounds.left+iconSize;
        iconBounds.bottom = iconBounds.top+iconSize;
      }

      // The buffer is discarded so ensureBuffer recreates it at the new size.
      buffer = null;
      bufferCanvas = null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
      int action = event.getActionMasked();
      float x = event.getX();
      float y = event.getY();

      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // A disabled button still consumes the down event, without showing a press.
          if (!isEnabled()) {
            break;
          }

          float dx = x - centerX;
          float dy = y - centerY;
          // Only touches inside the circle count. For example, with radius 28, a touch 20 px right
          // of and 20 px below the center gives 800 > 784 and is refused, letting views underneath
          // receive it.
          if (dx * dx + dy * dy <= radius * radius) {
            setPressed(true);
            if (Build.VERSION.SDK_INT >= 21) {
				setBackgroundColor(pressedColor);
				// Raises the elevation to 8dp while pressed.
				setElevation(DensityUtils.dpToPx(getContext(), 8));
			}
            
            invalidate();
          } else {
            return false;
          }
          break;
        case MotionEvent.ACTION_UP:
          // Clicks only when released within the view's rectangle, not necessarily within the
          // circle.
          if (isEnabled() && x >= 0 && y >= 0 && x < getWidth() && y < getHeight()) {
            performClick();
          }
          // fall-through
        case MotionEvent.ACTION_CANCEL:
          // Reached on both up and cancel: clears the pressed look and restores the 2dp elevation.
          setPressed(false);
          
          if (Build.VERSION.SDK_INT >= 21) {
  			setBackgroundColor(normalColor);
  			setElevation(DensityUtils.dpToPx(getContext(), 2));
  		}
          
          invalidate();
          break;
        default:
          // Other actions, such as moves, go to the default View handling.
          return super.onTouchEvent(event);
      }
      return true;
    }

    void setIcon(Drawable icon) {
      Drawable prevIcon = this.icon;

      // Detaches the old icon so it no longer invalidates this view; the new one is attached so
      // its redraw requests reach invalidateDrawable.
      if (prevIcon != null) {
        prevIcon.setCallback(null);
      }

      this.icon = icon;
      this.icon.setCallback(this);
      invalidate();
    }

    public void setColors(int normalColor, int pressedColor) {
      // An unchanged normal color returns early, which also leaves the pressed color as it was.
      if (normalColor == this.normalColor) {
        return;
      }
      // Remembers the outgoing color so onDraw can sweep from it; hidden buttons switch instantly.
      if (getVisibility() == View.VISIBLE) {
        colorAnimStart = System.currentTimeMillis();
        previousColor = this.normalColor;
        invalidate();
      }
      this.normalColor = normalColor;
      this.pressedColor = pressedColor;
      
      if (Build.VERSION.SDK_INT >= 21) {
		if (isPressed()) {
			setBackgroundColor(this.pressedColor);
		} else {
			setBackgroundColor(this.normalColor);
		}
	}
    }

    private void ensureBuffer() {
      if (buffer == null) {
        // ARGB_8888 keeps alpha, which the SRC_IN mask relies on.
        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
      }
    }
  }



  /**
   * Supplies an oval outline centered in the view with the stored radius; callers call
   * invalidateOutline after setRadius so the change shows.
   */
  @SuppressLint("NewApi")
static class CircleOutlineProvider extends ViewOutlineProvider {
    private int radius;
    
    CircleOutlineProvider(int radius) {
    	this.radius = radius;
	}
    
    void setRadius(int radius) {
		this.radius = radius;
	}

    @Override
    public void getOutline(View v, Outline outline) {
      int cx = v.getWidth() / 2;
      int cy = v.getHeight() / 2;

      outline.setOval(cx - radius, cy - radius, cx + radius, cy + radius);
    }

  }
}
