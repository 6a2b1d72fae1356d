/*
 * Draws a horizontal strip of equally wide icon cells that can be dragged, flung and tapped.
 * setIcons replaces the list and calls reset. onSizeChanged fixes the cell width and creates the
 * bitmap cache. onDraw lays the cells out from scrollOffset and starts an IconLoaderThread for
 * each visible cell that has no cached bitmap. Loaders render off the UI thread and publish only
 * if iconGeneration is unchanged.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixneren.common.MemoryCache;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A horizontally scrolling view to select icons.
 *
 */
@SuppressLint("DrawAllocation")
public class HorizontalIconListView extends View implements GestureDetector.OnGestureListener {
  private static final String logTag = HorizontalIconListView.class.getSimpleName();
  private List<IconSource> icons = new ArrayList<IconSource>();
  /**
   * Holds indices whose loader is running or whose load produced nothing. onDraw checks it, so
   * each missing bitmap starts at most one loader. It is synchronized because loader threads
   * remove from it.
   */
  private Set<Integer> loadingIndices = Collections.synchronizedSet(new HashSet<Integer>());
  
  /**
   * Keyed by icon index. It stays null until the first onSizeChanged with a positive size and is
   * rebuilt, with a new capacity, on each later size change.
   */
  private MemoryCache<Integer, Bitmap> bitmapCache;
  /**
   * Counts resets and scale changes; a loader thread started before the latest one drops its
   * bitmap, which was made for the old icon list or scale type.
   */
  private volatile int iconGeneration;

  private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int pressedColor = 0x30ffffff; 
  private int selectedColor = 0x30ffffff; 
  /**
   * Index under the finger while the press can still become a click, or -1.
   */
  private int pressedIndex= -1;
  /**
   * Starts as the single entry -1, meaning nothing is selected; setSelectedIndex always swaps in a
   * new one-element list.
   */
  private List<Integer> selectedIndices = new ArrayList<Integer>(Collections.singletonList(Integer.valueOf(-1)));
  private OnIconClickListener iconClickListener = null;
  private OnIconLongClickListener iconLongClickListener = null;
  private GestureDetector gestureDetector;

  private int itemWidth;
  /**
   * Left edge of the first cell. It is 0 at the start, grows more negative as the strip scrolls,
   * down to getRightScrollX, and goes past either bound only while overscrolling.
   */
  private float scrollOffset;
  private Scroller scroller;
  /**
   * Furthest a drag may go past either end; onSizeChanged sets it to two cell widths.
   */
  private float overscrollLimit;
  /**
   * True while a fling runs; it stops onTouchEvent from springing the strip back on release.
   */
  private boolean flinging = false;
  private ScaleType scaleType = ScaleType.CENTER_INSIDE;
  private SelectionMarkType selectionMarkType = SelectionMarkType.UNDERLINE;
  private int textSize;
  private int padding;
  private Paint bitmapPaint = new Paint();
  
  private boolean animateOnStart = false;
  private boolean pendingInitialAnimation = false;
  private int itemWidthSetting = LinearLayout.LayoutParams.MATCH_PARENT;

  private List<IconSource> sourceIcons;
  
  public enum ScaleType {
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
  }

  public enum SelectionMarkType {
    UNDERLINE,
    CIRCLE,
    RECT,
    INNER_RECT,
  }

  /**
   * Listener for one finger long press.
   */
  public interface OnIconLongClickListener {
    public void onIconLongClick(int iconIndex);
  }

  /**
   * Listener for one finger touch.
   */
  public interface OnIconClickListener {
    public void onIconClick(int iconIndex);
  }

  /**
   * Represents a source of icon
   */
  public static class IconSource {
    private String path;
    private int resId;
    private Bitmap bitmap;
    private String title;
    private int titleResId;
    
    private boolean enabled = true;
    private ScaleType scaleType  = null;
    
    public IconSource(String path) {
      this.path = path;
    }
    
    public IconSource(int resId) {
      this.resId = resId;
    }
    
    public IconSource(int resId, String title) {
      this.resId = resId;
      this.title = title;
    }

    public IconSource(int resId, int titleResId) {
      this.resId = resId;
      this.titleResId = titleResId;
    }

    protected boolean isEnabled(){
      return enabled;
    }
    
    protected ScaleType getScaleType(){
      return scaleType;
    }
    
    public void setScaleType2(ScaleType scaleType){
      this.scaleType = scaleType;
    }
  }
  
  /**
   * Sets whether the icons slide into place when the view is first shown.
   */
  public void setAnimateOnStart(boolean animateOnStart) {
    this.animateOnStart = animateOnStart;
  }

  /**
   * Sets the icon list.
   *
   * @param iconPaths the paths of the icons.
   */
  public void setIcons(String[] iconPaths) {
    // Each overload refills the list in place and calls reset, so cached bitmaps are dropped and
    // loaders already running discard their results.
    sourceIcons = null;
    this.icons.clear();

    for (String path : iconPaths) {
      this.icons.add(new IconSource(path));
    }

    reset();
  }
  
  /**
   * Sets the icon list.
   *
   * @param iconListSource sources of the icons.
   */
  public void setIcons(IconSource[] iconListSource) {
    sourceIcons = null;
    this.icons.clear();
    
    Collections.addAll(this.icons, iconListSource);

    reset();   
  }
  
  public void setIcons(List<IconSource> iconListSource){
    sourceIcons = null;
    this.icons.clear();
    this.icons.addAll(iconListSource);
    
    reset();
  }
  
  public void setIcons(int[] iconResIds) {
    sourceIcons = null;
    this.icons.clear();

    for (int id : iconResIds) {
      this.icons.add(new IconSource(id));
    }

    reset();
  }

  /**
   * Gets the number of icons
   */
  public int getNumberOfIcons() {
    return icons.size();
  }

  /**
   * Gets the current selected index.
   */
  public int getSelectedIconIndex() {
    // Checks through Logger.checkTrue that only one index is selected, then returns the first one,
    // which is -1 when nothing is selected.
    Logger.checkTrue(selectedIndices.size() == 1, "Asked single index from multiple selected list");
    return selectedIndices.get(0);
  }
  
  public List<Integer> getSelectedIndices() {
    return Collections.unmodifiableList(selectedIndices);
  }

  /**
   * Sets the width of each individual items. By default, it's the same as the height of the view.
   */
  public void setItemWidth(int w) {
    // Only onSizeChanged reads this setting. Zero and negative values other than the two layout
    // constants fall back to MATCH_PARENT, which gives square cells.
    if (w==LinearLayout.LayoutParams.MATCH_PARENT || w == LinearLayout.LayoutParams.WRAP_CONTENT) {
      itemWidthSetting = w;
    }else if (w>0) {
      itemWidthSetting = w;
    }else {
      itemWidthSetting = LinearLayout.LayoutParams.MATCH_PARENT;
    }
  }

  public void setOnIconClickListener(OnIconClickListener listener) {
    this.iconClickListener = listener;
  }

  public void setOnIconLongClickListsner(OnIconLongClickListener listener) {
    this.iconLongClickListener = listener;
  }

  public void setPressedColor(int pressedColor) {
    this.pressedColor = pressedColor;
    invalidate();
  }

  public void setScaleType(ScaleType scaleType) {
    if (this.scaleType != scaleType) {
      this.scaleType = scaleType;
      // Bumping the generation makes loaders started under the old scale type drop their bitmaps,
      // and clearing loadingIndices lets onDraw start new loaders.
      iconGeneration++;
      if (bitmapCache != null) {
        bitmapCache.clear();
        loadingIndices.clear();
      }
      invalidate();
    }
  }

  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
    invalidate();
  }

  /**
   * Sets the selected index.
   *
   * @param selectedIconIndex the selected index, or -1 for none.
   */
  public void setSelectedIndex(int selectedIconIndex) {
    selectedIndices = new ArrayList<Integer>(Collections.singletonList(Integer.valueOf(selectedIconIndex)));
    invalidate();
  }

  public void setSelectionMarkType(SelectionMarkType selectionMarkType) {
    if (this.selectionMarkType != selectionMarkType) {
      this.selectionMarkType = selectionMarkType;
      invalidate();
    }
  }

  public void setTextSize(int textSizePx) {
    // Only icons rendered after this call use the new size; cached bitmaps keep their old title
    // text.
    textSize = textSizePx;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    
    super.onDraw(canvas);

    if (pendingInitialAnimation) {
      pendingInitialAnimation = false;
      
      if (animateOnStart) {
        final int animationDuration = 1200;
        final int slidesMultipliedFactor = 2;        // The larger the factor, the faster the animation
                                                              // should be.
        final int startOffset = itemWidth * icons.size() * slidesMultipliedFactor;
        
        scroller.startScroll(-startOffset, 0, +startOffset, 0, animationDuration);

        invalidate();
      }
    }
    
    // True while a fling, spring-back or slide-in runs. Each frame copies the scroller's position
    // into scrollOffset and asks for another frame.
    boolean scrolled = scroller.computeScrollOffset();
    if (scrolled) {
      setScrollOffset(scroller.getCurrX());
      invalidate();
    }else {
      flinging = false;
    }

    float nextItemStart = scrollOffset;
    for (int i = 0; i < icons.size(); i++) {
      int thisItem = i;
      float itemStart = nextItemStart;
      float itemEnd = nextItemStart + itemWidth;
      nextItemStart += itemWidth;

      // Cells wholly left of the view are skipped, and the loop stops after the first cell that
      // reaches the right edge, so only visible cells are loaded or drawn.
      if (itemEnd < 0) {
        continue;
      }

      Bitmap iconImage = bitmapCache.get(thisItem);
      if (iconImage == null) {
        if (!loadingIndices.contains(thisItem)) {
          loadingIndices.add(thisItem);
          new IconLoaderThread(thisItem).start();
        }
      } else {
        Paint iconImagePaint = null;
        // Disabled icons are drawn at half alpha with no highlight. For enabled icons the press
        // highlight wins over the selection mark.
        if(!icons.get(thisItem).isEnabled()){
          iconImagePaint = dimPaint;
        }else if (thisItem == pressedIndex) {
          fillPaint.setColor(pressedColor);
          canvas.drawRect(itemStart, 0, itemEnd, iconImage.getHeight(), fillPaint);
        } else if (selectedIndices.contains(thisItem)) {
          fillPaint.setColor(selectedColor);
          switch (selectionMarkType) {
            case UNDERLINE:
              // renderIcon makes bitmaps as tall as the view, so this is a strip padding pixels
              // high along the bottom of the cell.
              canvas.drawRect(itemStart, getHeight() - padding, itemEnd, iconImage.getHeight(), fillPaint);
              break;
            case CIRCLE:
              float circleCenterX = itemWidth / 2 + itemStart;
              float circleCenterY = getHeight() / 2;
              int circleRadius = (getHeight() - padding) / 2;
              canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, fillPaint);
              break;
            case RECT:
              canvas.drawRect(itemStart, 0, itemEnd, getHeight(), fillPaint);
              break;
            case INNER_RECT:
              float paddingF = padding * 0.5f;
              canvas.drawRect(itemStart + paddingF, 0 + paddingF, itemEnd
                  - paddingF, getHeight() - paddingF, fillPaint);
              break;
          }
        }
        canvas.drawBitmap(iconImage, itemStart, 0, iconImagePaint);
      }
      if (itemEnd >= getWidth()) {
        break;
      }
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // A touch stops any fling or spring-back, so the strip stays under the finger.
    scroller.abortAnimation();
    flinging = false;

    int index = indexAt(e.getX());
    if (index >= 0 && index < icons.size()) {
      pressedIndex = index;
    } else {
      pressedIndex = -1;
    }

    invalidate();
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
    if (getWidth() >= getContentWidth()) {
      return false;
    }

    scroller.abortAnimation();
    
    int rightScrollX = getRightScrollX();

    // A fling pushing further past an end that is already overshot is dropped. flinging stays
    // false, so the release springs the strip back.
    if ((vX > 0 && scrollOffset > 0 ) || (vX < 0 && scrollOffset < rightScrollX)) {
      flinging = false;
    }else {
      // Bounds run from getRightScrollX to 0, so the fling stops within the content.
      scroller.fling((int)scrollOffset, 0, (int)vX, (int)vY, rightScrollX, 0, 0, 0);
      flinging = true;
    }
    
    invalidate();

    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    int index = indexAt(e.getX());
    if (index >= 0 && index < icons.size()) {
      if (icons.get(index).isEnabled() && iconLongClickListener  != null) {
        iconLongClickListener.onIconLongClick(index);
      }
    }

    // Clearing the press keeps the release that follows a long press from also clicking in
    // onTouchEvent.
    pressedIndex = -1;
    invalidate();
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
    // When every cell fits, nothing scrolls, and the press survives only while the finger stays
    // over the pressed cell.
    if (getWidth() >= getContentWidth()) {
      int index = indexAt(e2.getX());
      if (pressedIndex >= 0 && index != pressedIndex) {
        pressedIndex = -1;
      	invalidate();
      }

      return false;
    }

    pressedIndex = -1;
    
    int rightScrollX = getRightScrollX();

    // Dragging further past the start is damped. The drag is multiplied by a factor between 1 and
    // 0.2 that Interpolation.remap takes from scrollOffset within 0 to overscrollLimit, and the
    // result is capped at overscrollLimit. The next branch mirrors this past the far end.
    if (scrollOffset > 0 && dx < 0) {
      // slow scrolling to a standstill:
      float slowedDown = Interpolation.remap(0f, overscrollLimit, scrollOffset, 1f, 0.2f);
      float correctedDx = dx * slowedDown;

      scrollOffset = Math.min(scrollOffset - correctedDx, overscrollLimit);
    } else if (scrollOffset < rightScrollX && dx > 0) {
      float maxScrollX = rightScrollX;
      // slow scrolling to a standstill:
      float slowedDown = Interpolation.remap(maxScrollX, maxScrollX - overscrollLimit, scrollOffset, 1f, 0.2f);
      float correctedDx = dx * slowedDown;

      scrollOffset = Math.max(scrollOffset - correctedDx, maxScrollX - overscrollLimit);
    } else {
      scrollOffset -= dx;
    }

    invalidate();

    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    int index = indexAt(e.getX());
    if (index >= 0 && index < icons.size()) {
      performIconClick(index);
    }
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    if (w > 0 && h > 0) {
      if (itemWidthSetting == LinearLayout.LayoutParams.MATCH_PARENT) {
        // MATCH_PARENT gives square cells, as wide as the view is high.
        itemWidth = h;
      }else if (itemWidthSetting == LinearLayout.LayoutParams.WRAP_CONTENT) {
        // WRAP_CONTENT sizes the cells so that a half cell shows at the edge. For w=500 and h=100
        // the ratio is 5, the divisor is 4.5, and the cells are 111 pixels wide.
        float swAsRatio = (float)w / (float)h;
        float divideBy = MathUtils.round(swAsRatio) - 0.5f;
        itemWidth = (int)((float)w / divideBy);
      }else {
        itemWidth = itemWidthSetting;
      }
      overscrollLimit = 2 * itemWidth;
      // Room for about two screens of cells plus six. A 500-pixel view with 100-pixel cells has 6
      // cells on screen and gets 18 entries.
      int iconsOnScreen = w / itemWidth + 1;
      bitmapCache = new MemoryCache<Integer, Bitmap>(iconsOnScreen * 2 + 6);
      // Every positive size change re-arms the slide-in, which onDraw runs only when
      // animateOnStart is set.
      pendingInitialAnimation = true;
    }
  }

  
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (icons.size() == 0) {
      return super.onTouchEvent(e);
    }

    super.onTouchEvent(e);

    // The gesture detector runs first, so a tap that onSingleTapUp has already clicked has cleared
    // pressedIndex before the release check below.
    gestureDetector.onTouchEvent(e);
    
    int action = e.getActionMasked();
    
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging){
      // A release with the press still set, such as a small drag within the same cell, clicks that
      // cell. Otherwise an overscrolled strip springs back to 0 or to getRightScrollX.
      if (action == MotionEvent.ACTION_UP && pressedIndex >= 0) {
        performIconClick(pressedIndex);
      } else {
        int rightScrollX = getRightScrollX();
        if (scrollOffset > 0) {
          scroller.startScroll((int)scrollOffset, 0, (int)-scrollOffset, 0);
          invalidate();
        } else if (scrollOffset < rightScrollX) {
          scroller.startScroll((int)scrollOffset, 0, (int)(rightScrollX - scrollOffset), 0);
          invalidate();
        }
      }
    }

    return true;
  }

  private int getContentWidth() {
    return icons.size() * itemWidth;
  }

  private int getRightScrollX() {
    // The most negative scrollOffset, where the last cell's right edge meets the view's right
    // edge. A 500-pixel view with eight 100-pixel cells gives -300, and the value is 0 when
    // everything fits.
    return Math.min(0, getWidth() - getContentWidth());
  }

  private int indexAt(float x) {
    // The cast applies to the content coordinate before the integer division; x=250 with
    // scrollOffset -120 gives 370 / 100, which is index 3.
    int index = (int) (x - scrollOffset) / itemWidth;
    if (index < 0 || index >= icons.size()) {
      index = -1;
    }
    return index;
  }

  private void performIconClick(int index) {
    // Disabled icons get neither the click sound nor the listener call, but the press is cleared
    // in every case.
    if (index >= 0 && index < icons.size()  && icons.get(index).isEnabled()) {
      playSoundEffect(SoundEffectConstants.CLICK);
      if (iconClickListener != null) {
        iconClickListener.onIconClick(index);
      }
    } 
    pressedIndex = -1;
    invalidate();
  }

  /**
   * Renders one cell as a bitmap one cell wide and as tall as the view. An optional title runs
   * along the bottom, and the image is scaled into the padded area above it.
   */
  private Bitmap renderIcon(Bitmap iconImage, String text, ScaleType locatScaleType) {
    Bitmap bitmap;

    int textAreaHeight = 0;
    int imageAreaHeight = getHeight();

    int width = itemWidth;
    int height = imageAreaHeight;
    if (iconImage == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    } else {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(bitmap);

    if (text != null) {
      Paint textPain = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPain.setTextSize(textSize);
      float textX = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPain, text);
      float textY = TextLayouts.getVerticalTextY(0, height-textSize * 0.2f, TextLayouts.TextAlignment.BOTTOM, textPain);

      textPain.setColor(0x80000000);
      // The title is drawn twice, first as a translucent black copy one pixel higher and then in
      // white, giving a shadow.
      canvas.drawText(text, textX, textY - 1, textPain);
      textPain.setColor(0xffffffff);
      canvas.drawText(text, textX, textY, textPain);

      textAreaHeight = (int) (textSize * 1.2f);
    }

    if (iconImage != null) {
      // Both scale factors compare against this height, so the image fits a square box. With a
      // 100-pixel view, 4-pixel padding and no title the box is 92, so a 200x100 image gets scale
      // 0.46 (92x46) under CENTER_INSIDE and 0.92 (184x92) under CENTER_CROP.
      int bitmapHeight = imageAreaHeight - textAreaHeight - padding * 2;

      Matrix m = new Matrix();

      float scaleX = 1;
      float scaleY = 1;
      
      if (locatScaleType == ScaleType.CENTER) {
        // leave the image size unchanged
      } else if (locatScaleType == ScaleType.CENTER_CROP) {
        // the image is scaled so than one dimension is equal to the bitmap requested size and then the image is
        // center
        // cropped.
        float scale = Math.max((float) bitmapHeight / (float) iconImage.getWidth(), (float) bitmapHeight
            / (float) iconImage.getHeight());
        scaleX = scaleY = scale;
      } else {
        // the image is scaled so that it is fully contained within the bitmap requested size.
        // meaning that either width or height is equal, or maybe both already are.
        float scale = Math.min((float) bitmapHeight / (float) iconImage.getWidth(), (float) bitmapHeight
            / (float) iconImage.getHeight());
        scaleX = scaleY = scale;
      }

      // The matrix moves the image's centre to the origin, scales it, then centres it across the
      // cell and within the image area. The clip trims any overflow to the padded area.
      m.postTranslate(-(iconImage.getWidth() / 2), -(iconImage.getHeight() / 2));
      m.postScale(scaleX, scaleY);
      m.postTranslate((width / 2), (imageAreaHeight - textAreaHeight) / 2);
      canvas.clipRect(padding, padding, width - padding, imageAreaHeight - textAreaHeight - padding);
      canvas.drawBitmap(iconImage, m, bitmapPaint);
    }

    return bitmap;
  }

  private void reset() {
    // The selection is kept, and results from loaders started before this point are discarded.
    iconGeneration++;
    if (bitmapCache != null) {
      bitmapCache.clear();
    }
    pressedIndex = -1;
    scrollOffset = 0;
    loadingIndices.clear();
    invalidate();
  }

  private void setScrollOffset(int scrollOffset) {
    this.scrollOffset = scrollOffset;
    invalidate();
  }

  private void init(Context context) {
    setClickable(true);
    padding = (int) DensityUtils.dpToPx(context, 4);
    scroller = new Scroller(context);
    fillPaint.setStyle(Paint.Style.FILL);
    gestureDetector = new GestureDetector(context, this);
    bitmapPaint.setFilterBitmap(true);
    textSize = (int) DensityUtils.dpToPx(context, 11);
    dimPaint.setAlpha(128);
  }

  
  public HorizontalIconListView(Context context) {
    super(context);
    init(context);
  }

  public HorizontalIconListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public HorizontalIconListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  class IconLoaderThread extends Thread {
    private int index;
    // Taken on the UI thread, which alone changes the icon list.
    private final IconSource iconSource;
    /**
     * Compared with iconGeneration before publishing; a reset or scale change in between discards
     * the rendered bitmap.
     */
    private final int generation = iconGeneration;

    IconLoaderThread(int index) {
      this.index = index;
      this.iconSource = icons.get(index);
    }

    @Override
    public void run() {
      Bitmap iconImage = null;
      if (iconSource.path!=null) {
        Point imageSize = ImageSizeCache.getImageSize(iconSource.path);
        int sampleSize = 1;
        if (imageSize!=null) {
          // Decodes at about the view height: a 1200-pixel-wide image in a 100-pixel-high view
          // gets sample size 12, and images narrower than the view height keep 1.
          sampleSize = Math.max(1, imageSize.x/getHeight());
        }
        iconImage = BitmapHelper.loadImage(iconSource.path, sampleSize, 1);
        if (iconImage==null) {
          Logger.info(logTag, "Image load failed for " + iconSource.path);
        }
      }else if (iconSource.bitmap != null) {
        iconImage = iconSource.bitmap;
      }else{
        iconImage = BitmapFactory.decodeResource(getResources(), iconSource.resId);
      }
      // When no image was obtained nothing is published and the index stays in loadingIndices, so
      // onDraw won't start another loader for it until the next reset or scale change.
      if (iconImage != null) {
        
        String title = iconSource.title;
        
        if(title == null && iconSource.titleResId != 0){ // fetching title from string resources
          title = getResources().getString(iconSource.titleResId);
        }
        
        ScaleType locatScaleType = (iconSource.getScaleType() == null)?scaleType:iconSource.getScaleType();
        Bitmap bitmap2 = renderIcon(iconImage, title, locatScaleType);
        // The cache's lock keeps a reset from clearing the cache between this check and the put.
        synchronized (bitmapCache) {
          if (generation == iconGeneration) {
            bitmapCache.put(index, bitmap2);
            loadingIndices.remove(index);
          }
        }
        // postInvalidate is used because this runs off the UI thread; it is also reached when the
        // result was discarded.
        postInvalidate();
      }
    }
  }
}
