/*
 * Custom view drawing a horizontally scrollable strip of square thumbnails, one per selected
 * image, each as wide as the view is tall and separated by a fixed spacing. Thumbnails are
 * rendered lazily from the source bitmap, which is then dropped. Tapping the upper half of a
 * thumbnail and releasing without dragging makes it shrink to zero width over twice REMOVE_DELAY
 * milliseconds. onDraw then removes it and tells the listener its index. Dragging scrolls with
 * resistance past either end, and a Scroller springs the strip back; onDraw advances that Scroller
 * and keeps invalidating while delays or removals are pending.
 */
package com.ixneren.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Scroller;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.FlagStore;
import com.ixneren.common.android.TextLayouts;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.photopicker.resources.DimenRes;
import com.ixneren.photopicker.resources.DrawableIds;
import com.ixneren.photopicker.resources.StringRes;

import java.util.ArrayList;
import java.util.List;

public class SelectedImagesView extends View {

  /**
   * Receives the index an image had when it was dropped from the list, after its shrink finished.
   */
  public interface RemoveListener {
    void onRemoved(int index);
  }

  /**
   * One entry of the strip. selectedAt is zero until a remove tap, then holds the tap time.
   * delayUntil is zero or a time before which the entry is not drawn. source is cleared once
   * thumbnail exists.
   */
  static class SelectedImage {
    String path;
    Bitmap source;
    Bitmap thumbnail;
    int rotation;
    boolean isVideo;
    long selectedAt;
    long delayUntil;

    public SelectedImage(String path, Bitmap source, int rotation, boolean isVideo) {
      this.path = path;
      this.source = source;
      this.rotation = rotation;
      this.isVideo = isVideo;
    }
  }

  /**
   * Result of addImageAndGetTarget in window coordinates. One instance is reused, so each call
   * overwrites the previous result.
   */
  static class WindowTarget {
    int screenY;
    int endX;
    Bitmap bitmap;
  }

  /**
   * Milliseconds. The shrink animation lasts twice this, 160 ms.
   */
  private static final int REMOVE_DELAY = 80;
  
  private List<SelectedImage> images = new ArrayList<SelectedImage>();

  private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int barSpacing;
  /**
   * Offset of the first thumbnail. 0 shows the start, negative values scroll toward the end, and
   * positive values are overscroll before the start.
   */
  private float scrollX;
  private float touchSlop;
  private float touchDownX;
  private Scroller scroller;
  private Matrix matrix = new Matrix();
  /**
   * How far scrollX may pass either resting end. Set in onSizeChanged to twice the height, or zero
   * when the prevent-overscroll flag is on.
   */
  private float overscrollLimit;
  private Bitmap removeIcon;
  private float lastTouchX;
  private boolean dragging = false;
  /**
   * Index pressed on the upper half, or -1. On release without a drag, that image starts
   * shrinking.
   */
  private int highlightedIndex = -1;
  private int[] windowLocation = new int[2];
  private WindowTarget windowTarget = new WindowTarget();

  private RemoveListener removeListener = null;
  private Bitmap videoIcon;

  public SelectedImagesView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public SelectedImagesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SelectedImagesView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    textPaint.setColor(0xff777777);
    textPaint.setTextSize(DensityUtils.dpToPx(context, 18.0f));
    barSpacing = (int) getResources().getDimension(DimenRes.photopicker_selected_bar_spacing);
    strokePaint.setColor(0xffffffff);
    strokePaint.setStyle(Paint.Style.STROKE);
    touchSlop = DensityUtils.dpToPx(context, 8);
    scroller = new Scroller(context);
    selectionPaint.setStyle(Paint.Style.FILL);
    selectionPaint.setColor(0x30ffffff);
  }

  /**
   * Example: 3 images at height 100 with spacing 10 give 3*100 + 2*10 = 320. With no images this
   * yields minus the spacing.
   */
  private int getContentWidth() {
    return images.size() * getHeight() + (images.size() - 1) * barSpacing;
  }
  
  /**
   * Most negative resting scroll. Width 300 with content 320 gives -20; when the content fits it
   * is 0, so the strip rests at the start.
   */
  private int getRightScrollX() {
    return Math.min(0, getWidth() - getContentWidth());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Thumbnail size comes from the height, so nothing is drawn before layout.
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }

    super.onDraw(canvas);

    // Takes the Scroller's next position each frame and requests another frame until the
    // spring-back or scroll ends.
    if (scroller.computeScrollOffset()) {
      applyScroll(scroller.getCurrX());
      invalidate();
    }
    long now = System.currentTimeMillis();
    if (images.size() == 0) {
      String text = getResources().getString(StringRes.photopicker_nothing_selected);
      canvas.drawText(text, TextLayouts.getHorizontalTextX(0, getWidth(), TextLayouts.HAlign.CENTER, textPaint, text), TextLayouts.getVerticalTextY(0, getHeight(), TextLayouts.TextAlignment.CENTER, textPaint), textPaint);
      return;
    }

    float imageStartX = scrollX;

    for (int i = 0; i < images.size(); i++) {
      boolean clipped = false;
      SelectedImage image = images.get(i);

      // Covers images added before the view had a size; the source bitmap is released once the
      // thumbnail exists.
      if (image.thumbnail == null) {
        image.thumbnail = renderThumbnail(image.source, image.isVideo, image.rotation);
        image.source = null;
      }

      // images added with a delay stay hidden until their time comes
      if (image.delayUntil > 0) {
        if (now < image.delayUntil) {
          // A skipped entry takes no width, and invalidating keeps frames coming until it appears.
          invalidate();
          continue;
        } else {
          image.delayUntil = 0;
        }
      }

      int width = image.thumbnail.getWidth();

      // an image being removed shrinks to zero width
      if (image.selectedAt != 0) {
        // Elapsed time since the tap is remapped from 0..160 ms onto full width..0, and the result
        // is held at no less than 0.
        int x = (int) (now - image.selectedAt);
        
        width = Math.max(0, (int) Interpolation.remap(0, REMOVE_DELAY * 2, x, width, 0));
        
        // The clip trims the drawing to the shrinking width. Because the advance below also uses
        // width, the following thumbnails slide left by the same amount.
        canvas.save();
        clipped = true;
        canvas.clipRect(imageStartX, 0, imageStartX + width, getHeight());
      }
      canvas.drawBitmap(image.thumbnail, imageStartX, 0, null);
      if (clipped) canvas.restore();
      
      // The highlight covers the full thumbnail, not the clipped width.
      if (i == highlightedIndex) {
        canvas.drawRect(imageStartX, 0, imageStartX + image.thumbnail.getWidth(), image.thumbnail.getHeight(), selectionPaint);
      }
      imageStartX += width + barSpacing;
    }
    
    // drop images whose removal animation has finished
    boolean dirty = false;
    boolean removeDelay = false;
    // Walks backwards so a removal does not shift indices not yet visited. The listener gets the
    // index at the moment of removal.
    for (int i=images.size()-1; i>=0; i--) {
      SelectedImage image = images.get(i);
      if (image.selectedAt != 0) {
        if (now >= image.selectedAt + REMOVE_DELAY * 2) {
          images.remove(i);
          if (removeListener != null) {
            removeListener.onRemoved(i);
          }
          dirty = true;
        } else {
          removeDelay = true;
        }
      }
    }
    // Only once no shrink is still running does the strip spring back, if removals left it past
    // the new resting end.
    if (dirty && !removeDelay) {
      int rightScrollX = getRightScrollX();
      if (scrollX < rightScrollX) {
        scroller.startScroll((int)scrollX, 0, (int) (rightScrollX - scrollX), 0);
      }
    }
    // Further frames are needed for a running shrink or to play the spring-back.
    if (dirty || removeDelay) {
      invalidate();
    }
    
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    overscrollLimit = h * 2;
    String key = "com.ixneren.photopicker.flag.prevent_overscroll";
    if (FlagStore.getInstance().getFlag(key, false)) {
      overscrollLimit = 0;
    }
    // Icon size is 40% of the height, capped at 48 dp for remove and 24 dp for video. Thumbnails
    // rendered before this runs get no remove icon, because renderThumbnail skips a null one.
    int iconSize = (int) (h * 0.4f);
    iconSize = Math.min(iconSize, (int) DensityUtils.dpToPx(getContext(), 48));
    removeIcon = BitmapHelper.decodeScaled(getResources(), DrawableIds.photopicker_ic_remove, iconSize);
    
    iconSize = (int) (h * 0.4f);
    iconSize = Math.min(iconSize, (int) DensityUtils.dpToPx(getContext(), 24));
    videoIcon = BitmapHelper.decodeScaled(getResources(), DrawableIds.ic_video_camera_white, iconSize);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // With nothing selected, the view leaves touches to the default handling.
    if (images.size() == 0) {
      return super.onTouchEvent(ev);
    }
    
    final int action = ev.getActionMasked();
    final float x = ev.getX();
    int rightScrollX = getRightScrollX();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      touchDownX = x;
      float y = ev.getY();
      // Only the upper half counts as a remove tap. The index divides content-relative x by the
      // thumbnail pitch: x 250, scrollX -20, height 100 and spacing 10 give 270/110 = 2. A press
      // in a gap counts for the thumbnail before it.
      if (y < getHeight() / 2) {
        int index = (int) (touchDownX - scrollX) / (getHeight() + barSpacing);
        if (index >= 0 && index < images.size()) {
          highlightedIndex = index;
          invalidate();
        }
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // Passing touchSlop turns the gesture into a drag and drops the pending remove tap.
      // lastTouchX starts here, so the slop distance itself does not scroll.
      if (!dragging && Math.abs(touchDownX - x) >= touchSlop) {
        dragging = true;
        highlightedIndex = -1;
        lastTouchX = x;
      }
      if (dragging) {
        float dx = x - lastTouchX;
        // Moves of one pixel or less are ignored without updating lastTouchX, so small moves add
        // up until they pass the threshold.
        if (dx > 1 || dx < -1) {
          // resist dragging past either edge
          if (scrollX > 0 && dx > 0) {
            // Past the start, each move is scaled from full strength down toward a fifth as
            // scrollX approaches overscrollLimit.
            float dx2 = dx * Interpolation.remap(0, overscrollLimit, scrollX, 1, 0.2f);
            scrollX += dx2;
          } else if (scrollX < rightScrollX && dx < 0) {
            // Past the end, the same resistance applies, measured from the resting end toward the
            // end minus overscrollLimit.
            float dx2 = dx * Interpolation.remap(rightScrollX, rightScrollX - overscrollLimit, scrollX, 1, 0.2f);
            scrollX += dx2;
          } else {
            scrollX += dx;
          }
          // Holds scrollX within overscrollLimit beyond either resting end. With the limit at
          // zero, no overscroll is possible.
          scrollX = Interpolation.clampFloat(scrollX, rightScrollX - overscrollLimit, overscrollLimit);
          lastTouchX = x;
          invalidate();

        }
      }
      break;

    case MotionEvent.ACTION_UP:
      dragging = false;
      // A press that never became a drag starts the highlighted image's shrink. The bounds check
      // guards against the list having changed since the press.
      if (highlightedIndex >= 0 && highlightedIndex < images.size()) {
        images.get(highlightedIndex).selectedAt = System.currentTimeMillis();
        playSoundEffect(SoundEffectConstants.CLICK);
      }
      highlightedIndex = -1;
      // Releasing while overscrolled springs back to 0 or to the resting end.
      if (scrollX > 0) {
        scroller.startScroll((int) scrollX, 0, (int) -scrollX, 0);
      } else if (scrollX < rightScrollX) {        
        scroller.startScroll((int) scrollX, 0, (int) (rightScrollX - scrollX), 0);
      }
      invalidate();
      break;
    case MotionEvent.ACTION_CANCEL:
      // A cancelled gesture never removes an image.
      dragging = false;
      highlightedIndex = -1;
      invalidate();
      break;
    default:
      return super.onTouchEvent(ev);
    }
    return true;
  }

  public void setOnRemoveListener(RemoveListener listener) {
    removeListener = listener;
  }
  
  /**
   * Called from onDraw with the Scroller position; the invalidate keeps the animation going.
   */
  private void applyScroll(int currX) {
    scrollX = currX;
    invalidate();
  }

  /**
   * Centre-crops the source into an h-by-h square. The scale makes the shorter side fill h, e.g.
   * 400x200 at h 100 gives max(0.25, 0.5) = 0.5, or 200x100. The image is centred on the origin,
   * scaled, rotated by rotation degrees about its centre and moved to the square's centre. Scaling
   * comes before rotation, so the scale uses the unrotated sides. A remove icon, an optional video
   * icon and a border 5% of h thick are drawn on top.
   */
  private Bitmap renderThumbnail(Bitmap image, boolean isVideo, int rotation) {
    int h = getHeight();
    Bitmap thumbnail = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);
    
    Canvas canvas = new Canvas(thumbnail);
    // matrix is a shared field, so it is reset before each use.
    matrix.reset();    
    float scale = Math.max(h / (float)image.getWidth(), h / (float)image.getHeight());
    
    matrix.postTranslate(-image.getWidth() / 2, -image.getHeight() / 2);
    matrix.postScale(scale, scale);
    matrix.postRotate(rotation);
    matrix.postTranslate(h / 2, h / 2);
    canvas.drawBitmap(image, matrix, null);

    float stroke = 0.05f * h;
    if (removeIcon != null) {
      canvas.drawBitmap(removeIcon, h - removeIcon.getWidth() - stroke / 2, stroke / 2, null);
    }
    
    if (isVideo) {
      canvas.drawBitmap(videoIcon, (h - videoIcon.getWidth())/2, (h - videoIcon.getHeight())/2, null);
    }
    
    strokePaint.setStrokeWidth(stroke);
    canvas.drawRect(0, 0, h, h, strokePaint);
    return thumbnail;
  }

  /**
   * Adds without a delay or scrolling; the thumbnail is rendered on the next draw.
   */
  public void addImage(Bitmap image, String path, int rotation, boolean isVideo) {
    images.add(new SelectedImage(path, image, rotation, isVideo));
    highlightedIndex = -1;
    invalidate();
  }
  
  /**
   * Adds an image, scrolls to the end of the strip and returns where its thumbnail lands in window
   * coordinates. A positive delay keeps it undrawn for that many milliseconds. Before the view has
   * a size, thumbnail stays null, so the returned bitmap is null.
   */
  public WindowTarget addImageAndGetTarget(Bitmap image, String path, int rotation, boolean isVideo, int delay) {
    SelectedImage selectedImage = new SelectedImage(path, image, rotation, isVideo);
    if (getWidth() > 0 && getHeight() > 0) {
      selectedImage.thumbnail = renderThumbnail(image, isVideo, rotation);
      selectedImage.source = null;
    }
    if (delay > 0) {
      selectedImage.delayUntil = System.currentTimeMillis() + delay;
    }
    images.add(selectedImage);
    highlightedIndex = -1;
    invalidate();
    
    int rightScrollX = getRightScrollX();
    
    // The content width now includes the new image, so the resting end is recomputed and scrolled
    // to.
    if (rightScrollX != scrollX) {
      scroller.startScroll((int)scrollX,0,(int)(rightScrollX-scrollX), 0);
    }
    
    // position in the window where the new thumbnail will end up
    getLocationInWindow(windowLocation);
    windowTarget.screenY = windowLocation[1];
    int windowStartX = windowLocation[0];

    int w = getContentWidth();
    // Window x of the last thumbnail's left edge after scrolling: window x 0, content 320, right
    // scroll -20 and height 100 give 0 + 320 - 20 - 100 = 200.
    windowTarget.endX = windowStartX + w + rightScrollX - getHeight();
    windowTarget.bitmap = selectedImage.thumbnail; 
    return windowTarget;
  }

}
