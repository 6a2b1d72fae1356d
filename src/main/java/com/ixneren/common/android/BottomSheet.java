/*
 * Slides a panel up from the bottom of an activity's content area over a dimming scrim, and lets
 * the user drag it between a collapsed and an expanded position. Builder collects the title,
 * custom view, cancel flag and outside-touch listener, and show() passes them to the constructor.
 * The constructor inflates the sheet layout, fills its title and content areas, attaches
 * everything to the activity's content container and starts the entry animations. SheetContainer
 * sees every touch first and drags the sheet by rewriting sheetParams.topMargin, and
 * TopMarginAnimation settles it at either limit. dismiss() slides the sheet out, and
 * BottomSheetAnimationListener removes the container once that slide ends.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.LayoutIds;
import app.resources.ViewIds;

import com.ixneren.common.geometry.MathUtils;

/** Shows a bottom sheet. */
public class BottomSheet {
  /** Called when the user taps outside the dialog. */
  public interface OutsideTouchListener {

    /** Called when the user taps outside the dialog. */
    void onOutsideTouch(BottomSheet dialog);
  }

  /** Called when the modal is dismissed. */
  public interface DismissListener {

    /** Called when the modal is dismissed. */
    void onDismiss(BottomSheet dialog);
  }

  /** Builds the modal. */
  public static class Builder {

    private View customView = null;
    private String title = "";
    private View contentView = null;
    private Bitmap icon = null;
    private int iconRes = 0;
    private boolean cancelable = true;
    private DismissListener dismissListener = null;
    private OutsideTouchListener outsideTouchListener = null;
    private boolean shown = false;

    /**
     * Must be an Activity, because the BottomSheet constructor casts it to one.
     */
    private Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    /**
     * Resolves the string immediately, so it replaces any title set earlier, and a later setTitle
     * call replaces it.
     */
    public void setTitleRes(int resId) {
      this.title = context.getResources().getString(resId);
    }

    /**
     * Goes into the sheet's content frame at full width and wrapped height.
     */
    public void setCustomView(View customView) {
      this.customView = customView;
    }

    /**
     * When true, a touch-down above the sheet is consumed by SheetContainer and dismisses it. When
     * false, that touch reaches the scrim and goes through onOutsideTouch instead.
     */
    public void setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
    }

    /**
     * When set, this listener replaces the default dismiss in onOutsideTouch.
     */
    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
      this.outsideTouchListener = outsideTouchListener;
    }


    /**
     * A second call on the same Builder throws, so one Builder creates at most one sheet.
     */
    public BottomSheet show() {
      if (shown) throw new IllegalStateException("already shown");
      shown = true;
      return new BottomSheet(this);
    }

  }


  /**
   * Full-screen frame holding the scrim and the sheet. Overriding dispatchTouchEvent lets it see
   * each touch before its children, so it can take over a vertical drag from a view inside the
   * sheet that had started handling it.
   */
  class SheetContainer extends FrameLayout {
    final BottomSheet sheet = BottomSheet.this;
    /**
     * Y of the last touch-down, or of the move that hit a limit. Drag detection measures from
     * here, not from the previous move.
     */
    private float lastY;
    /**
     * Y at which dragDirection was last updated. Changes of 10 px or less from it leave the
     * direction alone.
     */
    private float lastDragY;
    private boolean dragging = false;
    /**
     * Read lazily on the first touch-down; 0 means it has not been read yet.
     */
    private int touchSlop = 0;
    /**
     * dragStartY and startMargin are the finger position and sheet margin when the drag began. The
     * margin then follows the finger by their difference.
     */
    private int dragStartY;
    private int startMargin;
    private int dragDirection; // -1 for up, 1 for down

    public SheetContainer(Context context) {
      super(context);
    }

    /**
     * Starts from the current margin, so it can pick up from a partly dragged position. The
     * animation runs on sheetView but moves it by rewriting sheetParams, so the end position stays
     * after the animation finishes.
     */
    private void animateTo(int y) {
      Animation anim = new TopMarginAnimation(this, sheetParams.topMargin, y);
      anim.setDuration(160);
      anim.setInterpolator(new DecelerateInterpolator());
      sheetView.startAnimation(anim);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      int action = ev.getActionMasked();
      float y = ev.getY();
      // Negative when the touch lies above the sheet's top edge, that is, over the exposed scrim.
      float ydown = y - sheetParams.topMargin;
      // The touch is consumed here, so neither the scrim nor its touch listener sees it.
      if (action == MotionEvent.ACTION_DOWN && cancelable && ydown < 0) {
        dismiss();
        return true;
      }
      switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (dragging) {
            // A release exactly at a limit needs no animation. Between the limits, the sheet snaps
            // by the last recorded direction: down collapses it, up expands it.
            if (sheetParams.topMargin != expandedMargin
                && sheetParams.topMargin != collapsedMargin) {
              if (dragDirection == 1) {
                animateTo(collapsedMargin);
              } else {
                animateTo(expandedMargin);
              }
            }
            dragging = false;
            return true;
          }

          break;

        case MotionEvent.ACTION_DOWN:
          lastY = y;
          dragging = false;
          if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
          }
          break;
        case MotionEvent.ACTION_MOVE:

          // lastY moves only on touch-down or at a limit, so dy is the total travel since the
          // gesture began.
          float dy = y - lastY;
          if (MathUtils.abs(dy) >= touchSlop) {
            // The sheet cannot go below collapsedMargin or above expandedMargin. Movement past a
            // limit ends the drag and lets the children receive the event.
            boolean tooLow = dy > 0 && sheetParams.topMargin == collapsedMargin;
            boolean tooHigh = dy < 0 && sheetParams.topMargin == expandedMargin;
            if (tooLow || tooHigh) {
              lastY = y;
              dragging = false;
              break; // already at the limit: leave the event to the default processing
            }

            if (dragging) {
              // Example: with startMargin 816, a drag begun at y 900 and the finger now at 700,
              // newMargin = 816 + (700 − 900) = 616. That value is then clamped between
              // expandedMargin and collapsedMargin.
              int dragY = (int) y - dragStartY;
              int newMargin = startMargin + dragY;
              newMargin = Math.max(expandedMargin, newMargin);
              newMargin = Math.min(collapsedMargin, newMargin);
              if (newMargin != sheetParams.topMargin) {
                sheetParams.topMargin = newMargin;
                sheetView.requestLayout();
              }
              // dragDirection flips only after more than 10 px of travel past lastDragY, so small
              // jitter just before release does not change which limit the sheet snaps to.
              float dragDy = MathUtils.abs(y - lastDragY);
              if (dragDy > 10) {
                dragDirection = y < lastDragY ? -1 : 1;
                lastDragY = y;
              }
            } else {
              // The first move past the slop starts a drag. The children receive a synthetic
              // cancel so any view tracking the gesture drops it before the container takes over.
              dragging = true;
              dragStartY = (int) y;
              startMargin = sheetParams.topMargin;
              lastDragY = y;
              dragDirection = y < lastY ? -1 : 1;
              MotionEvent cancelEvent =
                  MotionEvent.obtain(ev.getDownTime(),
                      ev.getEventTime(),
                      MotionEvent.ACTION_CANCEL,
                      ev.getX(), ev.getY(), 0);
              super.dispatchTouchEvent(cancelEvent);
              cancelEvent.recycle();
            }
            // Every move past the slop is consumed, so children see none of them while a drag is
            // starting or running.
            return true;
          }
      }
      return super.dispatchTouchEvent(ev);
    }
  }

  /**
   * Clickable, so it consumes touches on the dimmed area instead of letting them through to the
   * activity views beneath. The 0x80000000 fill is half-transparent black.
   */
  private class ScrimView extends View {
    private Paint paint = new Paint();

    public ScrimView(Context context) {
      super(context);
      setClickable(true);
      paint.setColor(0x80000000);
      paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
  }

  /**
   * container, sheetView and sheetParams are package-visible because TopMarginAnimation,
   * BottomSheetTouchListener and BottomSheetAnimationListener read or write them.
   */
  SheetContainer container;
  View sheetView;
  /**
   * Its topMargin is the sheet's vertical position: collapsedMargin at rest, expandedMargin fully
   * open. Drags and animations change only this value.
   */
  FrameLayout.LayoutParams sheetParams;
  private View scrim;
  private boolean cancelable;
  private int collapsedMargin;
  private int expandedMargin;
  private TextView titleView;
  private DismissListener dismissListener;
  private OutsideTouchListener outsideTouchListener;
  private Context context;
  /**
   * True from the end of construction until dismiss(). It gates findViewById, getVisibleHeight and
   * repeated dismiss calls.
   */
  private boolean shown;

  /**
   * Both margins and the entry slide are derived from the content container's height at this
   * moment.
   */
  protected BottomSheet(Builder builder) {
    context = builder.context;
    Activity activity = (Activity) context;
    ViewGroup window = AppUtils.getContentContainer(activity);

    container = new SheetContainer(context);
    scrim = new ScrimView(context);
    FrameLayout.LayoutParams scrimParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // The container passes on a touch-down above the sheet only when the sheet is not cancelable,
    // so only then does this listener see one.
    scrim.setOnTouchListener(new BottomSheetTouchListener(this));
    container.addView(scrim, scrimParams);

    // Inflated without a parent, so its layout params are built explicitly below.
    ViewGroup sv = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.bottom_sheet, null);
    sheetView = sv;

    sheetParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);

    container.addView(sheetView, sheetParams);

    cancelable = builder.cancelable;
    dismissListener = builder.dismissListener;
    outsideTouchListener = builder.outsideTouchListener;

    // The title block is dropped entirely when it would hold nothing: no title text, no icon and
    // no extra content view.
    if ((builder.title == null || builder.title.isEmpty())
        && builder.icon == null && builder.iconRes == 0 && builder.contentView == null) {
      sv.findViewById(ViewIds.bottomsheet_title_container).setVisibility(View.GONE);
    } else {
      titleView = (TextView) sv.findViewById(ViewIds.bottomsheet_title);
      if (builder.title != null && !builder.title.isEmpty()) {
        titleView.setText(builder.title);
      } else {
        titleView.setVisibility(View.GONE);
      }

      ImageView iconView = (ImageView) sv.findViewById(ViewIds.bottomsheet_icon);
      // A bitmap icon takes precedence over a resource id. With neither, the icon view keeps the
      // visibility it has in the layout.
      if (builder.icon != null) {
        iconView.setImageBitmap(builder.icon);
        iconView.setVisibility(View.VISIBLE);
      } else if (builder.iconRes != 0) {
        iconView.setImageResource(builder.iconRes);
        iconView.setVisibility(View.VISIBLE);
      }

      if (builder.contentView != null) {
        LinearLayout titleContainer = (LinearLayout) sv.findViewById(ViewIds.bottomsheet_title_container);
        LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        titleContainer.addView(builder.contentView, detailsParams);
      }

    }

    if (builder.customView != null) {
      FrameLayout content = (FrameLayout) sv.findViewById(ViewIds.bottomsheet_content);
      FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      content.addView(builder.customView, contentParams);
    }

    // With top-left gravity, topMargin alone decides where the sheet sits.
    sheetParams.gravity = Gravity.LEFT | Gravity.TOP;
    int visibleTitleHeight = (int) DensityUtils.dpToPx(context, 48);
    // Leaves 48 dp of the sheet above the vertical middle. Example: a window height of 1920 and a
    // 48 dp conversion of 144 px give 960 − 144 = 816.
    collapsedMargin = window.getHeight() / 2 - visibleTitleHeight;
    sheetParams.setMargins(0, collapsedMargin, 0, 0);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      expandedMargin = 0;
    } else {
      Rect r = new Rect();
      window.getWindowVisibleDisplayFrame(r);
      expandedMargin = r.top;
    }

    FrameLayout.LayoutParams contLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // The container covers the whole content area, so the scrim catches touches anywhere outside
    // the sheet.
    window.addView(container, contLayoutParams);

    // The sheet starts half the window height lower and slides up to its collapsed position over
    // 200 ms, while the scrim fades in over 150 ms.
    TranslateAnimation animation =
        new TranslateAnimation(0, 0, window.getHeight() / 2, 0);
    animation.setDuration(200);
    animation.setInterpolator(new DecelerateInterpolator());
    sheetView.startAnimation(animation);

    AlphaAnimation scrimAnimation = new AlphaAnimation(0, 1);
    scrimAnimation.setDuration(150);
    scrim.startAnimation(scrimAnimation);

    shown = true;
  }

  /**
   * An OutsideTouchListener must call dismiss() itself if it wants the sheet closed.
   */
  final void onOutsideTouch() {
    if (outsideTouchListener == null) {
      dismiss();
    } else {
      outsideTouchListener.onOutsideTouch(this);
    }
  }

  /**
   * Searches both the scrim and the sheet. Returns null once dismissed, even while the exit slide
   * is still running.
   */
  public View findViewById(int res) {
    if (!shown) {
      return null;
    }
    return container.findViewById(res);
  }

  /**
   * Example: a scrim height of 1920 with a top margin of 816 gives 1104 pixels of sheet on screen.
   */
  public int getVisibleHeight() {
    if (!shown) {
      return 0;
    }
    return scrim.getHeight() - sheetParams.topMargin;
  }

  public boolean isShowing() {
    return shown;
  }

  /**
   * shown is cleared before the exit animation finishes, so a second call returns at once. The
   * dismiss listener runs immediately, while the container is removed only when the slide ends.
   */
  public void dismiss() {
    if(!shown) return;

    // Moves the sheet down by exactly its visible height, so it ends just past the bottom edge.
    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getVisibleHeight());
    long duration = 180;
    animation.setDuration(duration);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setAnimationListener(new BottomSheetAnimationListener(this));
    sheetView.startAnimation(animation);

    AlphaAnimation scrimAnimation = new AlphaAnimation(1, 0);
    scrimAnimation.setDuration(duration);
    scrim.startAnimation(scrimAnimation);
    shown = false;

    if (dismissListener != null) {
      dismissListener.onDismiss(this);
    }
  }
}
