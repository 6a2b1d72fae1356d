/*
 * Runs the full-screen zoom overlay of the photo picker. zoomIn must come first: it stores the
 * media, its index and the grid thumbnail, sizes the wrapper to the media's aspect ratio and
 * animates the thumbnail from its grid position to the overlay centre. MultiTouchTracker reports
 * touches, and a wide horizontal swipe moves to the neighbouring entry through showNeighbor and
 * showCurrentMedia. animateToSelection adds the media to the selection and flies it into the
 * selected images strip, while zoomOut shrinks it back to the thumbnail or fades it out. These
 * methods share mediaInfo, bitmap, currentIndex, the zoom size and one screen location buffer.
 */
package com.ixneren.photopicker;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaUtils;
import com.ixneren.common.android.MultiTouchTracker;
import com.ixneren.common.android.TriangleInterpolator;
import com.ixneren.common.android.bitmap.ImageBitmapLoader;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.photopicker.resources.DimenRes;
import com.ixneren.photopicker.resources.ViewIds;

/**
 * Controller of the zoom-in mode
 */
class PhotoZoomController implements MultiTouchTracker.TouchListener {
  /**
   * Shared by every instance: the zoom-in translation decelerates and the selection flight
   * accelerates.
   */
  private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
  private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
  
  private static final String TAG = "ca";
  
  View overlay;  
  View imageWrapper;
  ImageView image;
  VideoView video;
  MultiTouchTracker gestureDetector;
  /**
   * Grid thumbnail that zoomIn started from; zoomOut shrinks back to it, and showNeighbor clears
   * it so that zoomOut fades instead.
   */
  private ImageView selectedImageView;
  /**
   * Position passed to activity.getSelectedImageAt; showNeighbor moves it by one.
   */
  private int currentIndex;
  private int margin;
  /**
   * Size computed by layoutZoomView; onPointerUp uses it for the swipe threshold and the accepted
   * vertical range.
   */
  private int zoomWidth;
  private int zoomHeight;
  private PickerImage mediaInfo;
  /**
   * The bitmap on screen, first the grid thumbnail and later the decoded media; animateToSelection
   * hands it to the selection strip.
   */
  private Bitmap bitmap;
  PhotoPickerActivity activity;
  
  PhotoZoomController(PhotoPickerActivity activity) {
    this.activity = activity;
    overlay = activity.findViewById(ViewIds.zoom_in_screen_overlay);
    image = (ImageView) activity.findViewById(ViewIds.zoom_in_image);
    video = (VideoView) activity.findViewById(ViewIds.zoom_in_video);
    imageWrapper = activity.findViewById(ViewIds.zoom_in_image_wrapper);
    imageWrapper.setOnTouchListener(new GalleryTouchListener(this));
    Resources r = activity.getResources();
    // Space kept clear on each side of the overlay when fitting the media.
    margin = (int)r.getDimension(DimenRes.photopicker_zoom_in_x_margin);
    gestureDetector = new MultiTouchTracker(this);
  }

  /**
   * Swaps width and height because a 90 or 270 degree turn transposes the bitmap; a half turn keeps
   * them. On success the field points at the new bitmap and the source is left
   * to its owner.
   */
  private void rotateBitmap() {
    int rotation = mediaInfo.getNaturalOrientation();
    // Zero leaves the field as it is; every other value, 180 included, draws into a new ARGB_8888
    // bitmap, and a null result from createBitmap keeps the unrotated one.
    if (rotation != 0) {
      boolean swap = rotation == 90 || rotation == 270;
      int outWidth = swap ? bitmap.getHeight() : bitmap.getWidth();
      int outHeight = swap ? bitmap.getWidth() : bitmap.getHeight();
      Bitmap rotatedBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      if (rotatedBitmap == null) {
        return;
      }
      Canvas canvas = new Canvas(rotatedBitmap);
      Matrix matrix = new Matrix();
      // Moves the source centre to the origin, rotates about it, then moves it to the centre of
      // the output canvas. Example: a 400x300 bitmap shifts by (-200,-150), turns 90 degrees,
      // then shifts by (150,200) into a 300x400 canvas.
      matrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
      matrix.postRotate(rotation);
      matrix.postTranslate(outWidth/2, outHeight/2);
      canvas.drawBitmap(bitmap, matrix, null);
      bitmap = rotatedBitmap;
    }
  }
  
  private void stopVideo() {
    if (video.isPlaying()) {
      video.stopPlayback();
    }
  }

  private void layoutZoomView() {
    // The available area is the overlay minus the margin on both sides.
    int width = overlay.getWidth() - 2* margin;
    int height = overlay.getHeight() - 2* margin;
    
    int maxDimension = Math.min(width, height);
    
    String mediaPath = mediaInfo.getFullMediaUri();
    // Without a media path, the zoom size becomes a square of the smaller side and the wrapper's
    // layout params are left as they were.
    if (mediaPath == null) {
      zoomWidth = maxDimension;
      zoomHeight = maxDimension;
    } else {
   
      Point p;
      if (mediaInfo.isVideo()) {
        p = MediaUtils.getVideoSize(mediaPath);
      } else {
        p = BitmapHelper.getImageDimensions(mediaPath);
      }
      int w = p.x;
      int h = p.y;
      
      int rotation = mediaInfo.getNaturalOrientation();
      // Quarter turns swap the sides so that the fit uses the displayed orientation.
      if (rotation == 90 || rotation == 270) {        
        w = p.y;
        h = p.x;
      }
      
      // Fits the media inside the area while keeping its aspect ratio. Example: an area of
      // 1000x1600 and a 4000x3000 photo give min(0.25, 0.533) = 0.25, so 1000x750; turned 90
      // degrees the photo is 3000x4000, and min(0.333, 0.4) gives 1000x1333.
      float factor = Math.min(((float)width) / w, ((float)height) / h);
      zoomWidth = (int) (w * factor);
      zoomHeight = (int) (h * factor);
      imageWrapper.getLayoutParams().width = zoomWidth;
      imageWrapper.getLayoutParams().height = zoomHeight;
      
    }

  }
  
  final void animateToSelection() {
    stopVideo();
    // Video stops first; RefreshRunnable runs about 100 ms later on the calling thread's looper.
    new Handler().postDelayed(new RefreshRunnable(this), 100);    
    activity.getSelectedImages().add(mediaInfo);

    // Single selection skips the animation: after the media is added above, the overlay is hidden
    // and the selection is confirmed at once.
    if (activity.isSingleSelect()) {
      overlay.setVisibility(View.INVISIBLE);
      activity.confirmSelection();
      return;
    }
    
    AnimationSet animationSet = new AnimationSet(true);
    // The strip receives the current bitmap and returns where its copy will sit on screen.
    SelectedImagesView.WindowTarget windowTarget = activity.getSelectedImagesView().addImageAndGetTarget(bitmap, "", 0, mediaInfo.isVideo(), 250);
    
    imageWrapper.getLocationOnScreen(screenLocation);
    // Moves the wrapper's top-left corner from its current screen position to the target's endX
    // and screenY.
    TranslateAnimation anim1 = new TranslateAnimation(0, windowTarget.endX-screenLocation[0],
        0, windowTarget.screenY - screenLocation[1]);

    anim1.setInterpolator(accelerateInterpolator);
    anim1.setDuration(250);

    float sx = windowTarget.bitmap.getWidth();
    
    
    // Both axes divide the target bitmap's width, so the wrapper ends as a square of that width.
    // Example: a 120 px target and a 1000x750 wrapper give 0.12 and 0.16. With no pivot given, the
    // scale is about the top-left corner, which matches the translation.
    float sizeBasedScaleX = sx / imageWrapper.getWidth();
    float sizeBasedScaleY = sx / imageWrapper.getHeight();
    
    ScaleAnimation anim2 = new ScaleAnimation(1, sizeBasedScaleX, 1, sizeBasedScaleY);
    anim2.setDuration(250);

    animationSet.addAnimation(anim2);
    animationSet.addAnimation(anim1);
    
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
    fadeOut.setDuration(250);
    // The overlay fades over the same 250 ms as the flight, and HideAndResetAnimationListener
    // handles the end of the fade.
    fadeOut.setAnimationListener(new HideAndResetAnimationListener(this));
    overlay.startAnimation(fadeOut);

    imageWrapper.startAnimation(animationSet);
  }

  
  /**
   * Loads the media for the current index. Images are decoded at the wrapper's width and then
   * rotated, while videos get their thumbnail, a path and a prepared listener.
   */
  final void showCurrentMedia() {
    Animation fadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), android.R.anim.fade_in);
    // The fade-in ends in AnimationEndListener, for images and videos alike.
    fadeIn.setAnimationListener(new AnimationEndListener(this));
    
    if (mediaInfo.isVideo()) {
      // The video's own frame, as the grid shows it, stands for it in the selection strip.
      bitmap = ThumbnailUtils.createVideoThumbnail(mediaInfo.getFullMediaUri(), MediaStore.Video.Thumbnails.MINI_KIND);
      video.setVideoPath(mediaInfo.getFullMediaUri());
      video.setOnPreparedListener(new SoundPreparedListener(this));
      video.startAnimation(fadeIn);
    } else {
      bitmap = ImageBitmapLoader.load(activity, mediaInfo.getFullMediaUri(), imageWrapper.getWidth()).getBitmap();
      rotateBitmap();
      image.setImageBitmap(bitmap);
      image.startAnimation(fadeIn);
    }
  }


  void zoomIn(PickerImage mediaInfo, ImageView view, int position) {
    if (mediaInfo == null || view == null) {
      Logger.info(TAG, "No way to proceed. View or PhotoPickerMediaInfo are null");
      return;
    }

    Drawable drawable = view.getDrawable();
    // Only a BitmapDrawable thumbnail can serve as the first frame, so any other drawable leaves
    // the zoom closed.
    if (!(drawable instanceof BitmapDrawable)) {
      return;
    }
    
    this.mediaInfo = mediaInfo;
    this.selectedImageView = view;
    this.currentIndex = position;
        
    bitmap = ((BitmapDrawable) drawable).getBitmap();
    image.setVisibility(View.VISIBLE);
    video.setVisibility(View.GONE);

    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    fadeIn.setDuration(300);
    
    overlay.setVisibility(View.VISIBLE);
    imageWrapper.setVisibility(View.VISIBLE);
    // The wrapper is sized from the full media's dimensions, even though it first shows the
    // thumbnail bitmap.
    layoutZoomView();
    
    rotateBitmap();
    image.setImageBitmap(bitmap);

    // screenLocation is read into startX and startY before the overlay's position overwrites it.
    view.getLocationOnScreen(screenLocation);
    float startX = screenLocation[0];
    float startY = screenLocation[1];
    float selectionSize = view.getWidth();

    float startCenterX = startX + selectionSize/2f;
    float startCenterY = startY + selectionSize/2f;

    overlay.getLocationOnScreen(screenLocation);
    float endCenterX = screenLocation[0] + overlay.getWidth()/2;
    float endCenterY = screenLocation[1] + overlay.getHeight()/2;
    
    // The animation starts offset by the gap between the thumbnail centre and the overlay centre
    // and ends at rest. Example: a 200 px thumbnail at (100,400) has centre (200,500), and a
    // 1080x1920 overlay at (0,0) has centre (540,960), so the start offset is (-340,-460).
    TranslateAnimation anim1 = new TranslateAnimation(startCenterX-endCenterX, 0, startCenterY-endCenterY, 0);
    anim1.setInterpolator(decelerateInterpolator);
    anim1.setDuration(300);
    
    // Reads the sizes that layoutZoomView just wrote to the layout params, because the view has
    // not been laid out again yet.
    float sy = selectionSize / imageWrapper.getLayoutParams().height;
    float sx = selectionSize / imageWrapper.getLayoutParams().width;

    // The smaller ratio keeps the start no larger than the thumbnail on either axis, scaled about
    // the centre. Example: 200 px over a 1000x750 wrapper gives 0.2 and 0.267, so 0.2 is used.
    float sizeBasedScale = MathUtils.min2(sx, sy);
    
    ScaleAnimation anim2 = new ScaleAnimation(sizeBasedScale, 1, sizeBasedScale, 1
        , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    anim2.setDuration(300);
    anim2.setAnimationListener(new ToggleAnimationListener(this, mediaInfo));
    
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.addAnimation(anim2);
    animationSet.addAnimation(anim1);

    overlay.startAnimation(fadeIn);
    imageWrapper.startAnimation(animationSet);
    
    activity.hideAcceptButton();
  }
  
  
  boolean isShowing() {
    return overlay.getVisibility() == View.VISIBLE;
  }
  
  private final static String SHOW_TIP_ZOOM_IN_SWIPE = "stzis";
  final void showSwipeTip(boolean user) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    // Defaults to true, so the tip shows until a touch release stores false.
    boolean showTip = prefs.getBoolean(SHOW_TIP_ZOOM_IN_SWIPE, true);
    if (!showTip) {
      return;
    }
    
    View tipView = imageWrapper.findViewById(ViewIds.zoom_in_swipe_tip);

    // true slides the tip left by the tip dimension over 1.5 s; false hides it and records that it
    // must not appear again.
    if (user) { 
      int move = activity.getResources().getDimensionPixelSize(DimenRes.photopicker_zoom_in_tip_swipe);
      TranslateAnimation moveAnim = new TranslateAnimation(0, -move, 0, 0);
      moveAnim.setDuration(1500);
      moveAnim.setInterpolator(new TriangleInterpolator(2));
      tipView.setVisibility(View.VISIBLE);
      tipView.startAnimation(moveAnim);
    } else {
      tipView.setVisibility(View.GONE);
      prefs.edit().putBoolean(SHOW_TIP_ZOOM_IN_SWIPE, false).apply();
    }
  }

  private void showNeighbor(boolean next) {
    // A leftward swipe passes true and moves to the next index.
    int otherIndex = currentIndex + (next ? 1 : -1);
    PickerImage neighbor = activity.getSelectedImageAt(otherIndex);
    // A null neighbour, as at either end, leaves everything unchanged.
    if (neighbor != null) {

      // Read before mediaInfo is replaced, so the fade-out runs on the view that showed the
      // previous media.
      boolean currIsVideo = mediaInfo.isVideo();
      mediaInfo = neighbor;
      currentIndex = otherIndex;
      // The new media has no grid thumbnail here, so zoomOut will fade instead of shrinking.
      selectedImageView = null;
      
      if (mediaInfo.isVideo()) {
        image.setVisibility(View.GONE);
        video.setVisibility(View.VISIBLE);
      } else {
        image.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
      }
      
      if (currIsVideo) {
        fadeOutView(video);
      } else {
        fadeOutView(image);
      }
      
      layoutZoomView();
      showCurrentMedia();
    }
  }
  
  void setActionButtonsVisible(boolean isVisible) {
    final View cancel = imageWrapper.findViewById(ViewIds.zoom_in_cancel);
    final View select = imageWrapper.findViewById(ViewIds.zoom_in_select);
    final View buttonWrapper = imageWrapper.findViewById(ViewIds.zoom_in_button_wrapper);
    if (isVisible) {
      buttonWrapper.setVisibility(View.VISIBLE);
      cancel.setOnClickListener(new ButtonClickListener(this));
      select.setOnClickListener(new SelectionClickListener(this));
    } else {
      buttonWrapper.setVisibility(View.GONE);
    }
  }

  void zoomOut() {
    stopVideo();
    activity.showAcceptButton();

    boolean showShrinkAnimation = (selectedImageView != null);
    if (showShrinkAnimation) {
      // zoom the image back to the original position
      AnimationSet shrinkAnimationSet = new AnimationSet(true);

      // Find the original position
      selectedImageView.getLocationOnScreen(screenLocation);
      float viewX = screenLocation[0];
      float viewY = screenLocation[1];
      // The thumbnail's width is used for both sides. Example: 200 px over a 1000x750 wrapper
      // scales by 0.2 and 0.267.
      float viewSize = selectedImageView.getWidth();

      // Find current position of the view
      imageWrapper.getLocationOnScreen(screenLocation);
      TranslateAnimation anim3 = new TranslateAnimation(0, viewX-screenLocation[0],
          0, viewY - screenLocation[1]);
      
      anim3.setInterpolator(decelerateInterpolator);

      // Zoom from current size to original view size
      float sx = viewSize / imageWrapper.getWidth();
      float sy = viewSize / imageWrapper.getHeight();
      ScaleAnimation anim2 = new ScaleAnimation(1, sx, 1, sy);

      AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);

      // The set's 250 ms duration applies to all three children, none of which sets its own.
      shrinkAnimationSet.setDuration(250);
      shrinkAnimationSet.addAnimation(anim2);
      shrinkAnimationSet.addAnimation(anim3);
      shrinkAnimationSet.addAnimation(fadeOut);

      imageWrapper.startAnimation(shrinkAnimationSet);
    } else {
      // no original view to return to, just fade it out
      Animation fadeOut = new AlphaAnimation(1.0f, 0f);
      fadeOut.setDuration(250);
      imageWrapper.startAnimation(fadeOut);
    }
    
    // Start overlay fade out
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
    fadeOut.setDuration(250);
    fadeOut.setAnimationListener(new HideViewsAnimationListener(this));
    overlay.startAnimation(fadeOut);
  }
  

  
  @Override
  public void onPointerDown(int index, float x, float y) {
    // Any new touch stops video playback.
    stopVideo();
  }

  @Override
  public void onPointerUp(int index, float fromX, float fromY, float toX, float toY,
      int duration) {
    // Every release dismisses the swipe tip for good.
    showSwipeTip(false);
    
    // Counts only releases with y strictly between 0 and zoomHeight and a horizontal travel above
    // 20% of zoomWidth. Example: with zoomWidth 1000 the threshold is 200 px, so moving from fromX
    // 800 to toX 500 travels 300 and goes to the next entry.
    if (toY > 0 && toY < zoomHeight) {
      float swipeX = Math.abs(fromX-toX);
      if (swipeX > 0.2f*zoomWidth) {
        showNeighbor(toX < fromX);
      }
    }
  }
  
  private void fadeOutView(View v) {
    Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), android.R.anim.fade_out);
    fadeOut.setAnimationListener(new AnimationStartListener(this));
    v.startAnimation(fadeOut);
  }
  
  /**
   * One buffer is reused by every getLocationOnScreen call; read each result before the next call
   * overwrites it.
   */
  private final int[] screenLocation = new int[2];
}
