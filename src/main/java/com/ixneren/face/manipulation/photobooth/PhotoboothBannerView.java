/*
 * Animates a face bitmap on top of the view's own image in an 1800 ms loop, switching between the
 * two face cards each cycle. A face slides in from its card's offset while growing from its start
 * scale to full size. It then holds at full opacity and fades out. Face placement uses the image
 * view's matrix scale times the drawable's width over 640, so faces keep their place on the
 * background at any size. onDraw ends with invalidate, so frames keep coming, and all timing comes
 * from wall-clock time.
 */
package com.ixneren.face.manipulation.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixneren.common.math.MathUtils;

import app.face.resources.R;

public class PhotoboothBannerView extends ImageView {

  /**
   * Each card gives a drawable, start offsets as fractions of the face bitmap's width and height,
   * and a start scale. Card 0 starts 0.75 widths left and 1.3 heights below centre, at half size.
   */
  private FaceCard[] faceCards = new FaceCard[] {
    new FaceCard(R.drawable.photobooth_gallery_card_face0, -0.75f, 1.3f, .5f),
    new FaceCard(R.drawable.photobooth_gallery_card_face1, 1.3f, 1.8f, .4f)
  };
  
  private Matrix matrix = new Matrix();
  private Paint paint = new Paint();
  /**
   * Scratch array that receives the nine values of getImageMatrix on every frame.
   */
  private float[] matrixValues = new float[9];

  /**
   * 0 means not started yet; the first onDraw sets it to the current time.
   */
  private long startTime = 0;
  
  private int currentIndex = 0;
  
  public PhotoboothBannerView(Context context) {
    super(context);
    loadBitmaps(context);
  }

  public PhotoboothBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadBitmaps(context);
  }

  public PhotoboothBannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadBitmaps(context);
  }

  private void loadBitmaps(Context context) {
    for (FaceCard faceCard : faceCards) {
      faceCard.bitmap = BitmapFactory.decodeResource(getResources(), faceCard.resourceId);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long now = System.currentTimeMillis();
    if (startTime == 0) {
      startTime = now;
    }
    
    int dt = (int) (now - startTime);
    final int unitDt = 300;
    final int finalDt = unitDt*6;
    // The cycle lasts 6 × 300 = 1800 ms. When it ends, the clock restarts and the card index wraps
    // (1 goes back to 0). Even a long gap between frames advances only one card.
    if (dt >= finalDt) {
      startTime = now;
      currentIndex = (currentIndex + 1) % faceCards.length;
      dt = 0;
    }
    
    FaceCard faceCard = faceCards[currentIndex];
    Bitmap bitmap = faceCard.bitmap;
    
    getImageMatrix().getValues(matrixValues);
    float viewScaleX = matrixValues[Matrix.MSCALE_X];
    float viewScaleY = matrixValues[Matrix.MSCALE_Y];

    // The view's drawable must be a BitmapDrawable, because of this cast.
    float imageWidth = ((BitmapDrawable) getDrawable()).getBitmap().getWidth();

    final float bgImageWidth = 640f;

    // Ratio of the background drawable's width to 640. For example, a 1280 px wide drawable gives
    // f = 2, doubling the face's scale.
    float f = imageWidth/bgImageWidth;
    viewScaleX *= f;
    viewScaleY *= f;

    matrix.reset();
    
    // Slide-in phase, 0–299 ms. Transforms are applied in order: centre the bitmap on the origin,
    // offset it, apply view scale, apply animated scale, then move it to the view centre.
    if (dt < unitDt) {
      
      // move face
      matrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
      
      int x1 = 0;
      int dx1 = unitDt;
      // The offset starts at width × fraction when dt = 0 and reaches 0 at dt = 300. For card 0
      // that starts at −0.75 × width.
      float x2 = bitmap.getWidth()*faceCard.originXFraction;
      int x3 = 0;
      float x = MathUtils.interpolate(x1, x1+dx1, dt, x2, x3);
      
      int y1 = 0;
      int dy1 = unitDt;
      float y2 = bitmap.getHeight()*faceCard.originYFraction;
      int y3 = 0;
      float y = MathUtils.interpolate(y1, y1+dy1, dt, y2, y3);
      
      matrix.postTranslate(x, y);
      
      matrix.postScale(viewScaleX, viewScaleY);

      int x4 = 0;
      int dx4 = unitDt;
      float startScale = faceCard.startScale;
      // The same factor is used for both axes, going from startScale (0.5 for card 0) to 1 across
      // the phase.
      float scaleX = MathUtils.interpolate(x4, x4 + dx4, dt, startScale, 1f);
      float scaleY = scaleX;
      
      matrix.postScale(scaleX, scaleY);

      matrix.postTranslate(getWidth()/2, getHeight()/2);
      
      paint.setAlpha(180); 
    } else if (dt < 1000) {
      // hold the face in place
      dt -= unitDt;
      // Hold phase, 300–999 ms: the face sits centred at full size and alpha 255.
      matrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
      matrix.postScale(viewScaleX, viewScaleY);
      matrix.postTranslate(getWidth()/2, getHeight()/2);
      
      paint.setAlpha(255); 
    } 
    else {
      // Fade phase, 1000–1799 ms. Subtracting 1300 maps 1300–1799 onto the 0–500 fade window; for
      // example 1550 becomes 250, the middle of that window. From 1000 to 1299 the value is
      // negative, and the clamp keeps alpha within 0–255.
      final int fadeT = 1300;
      dt -= fadeT; // fade
      matrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
      matrix.postScale(viewScaleX, viewScaleY);
      matrix.postTranslate(getWidth()/2, getHeight()/2);
      
      int x1 = 0;
      int dx1 = 500;
      int x2 = 255;
      int x3 = 0;
      int alpha = (int) MathUtils.interpolate(x1, x1 + dx1, dt, x2, x3);
      alpha = MathUtils.clamp(alpha, 0, 255);
      paint.setAlpha(alpha);
    }
    

    canvas.drawBitmap(faceCard.bitmap, matrix, paint);
    

    invalidate();
  }
  
  /**
   * Static data for one face card. Its bitmap is filled in by loadBitmaps when the view is
   * constructed.
   */
  static class FaceCard {
    int resourceId;
    float originXFraction;
    float originYFraction;
    float startScale;
    
    Bitmap bitmap;

    private FaceCard(int resourceId, float originXFraction, float originYFraction, float startScale) {
      this.resourceId = resourceId;
      this.originXFraction = originXFraction;
      this.originYFraction = originYFraction;
      this.startScale = startScale;
    }
  }
}
