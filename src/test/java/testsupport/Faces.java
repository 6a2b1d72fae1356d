package testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Pictures drawn for face detection: skin-coloured ovals with darker eyes and mouth on a plain background. */
public final class Faces {
  public static final int BACKGROUND = Color.rgb(150, 190, 230);
  public static final int SKIN = Color.rgb(224, 172, 138);

  private Faces() {}

  /** A width × height picture with one face in each box (left, top, right, bottom); none gives a plain picture. */
  public static Bitmap picture(int width, int height, RectF... faces) {
    Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The background differs clearly from the skin colour, so the ovals stand out from it.
    picture.eraseColor(BACKGROUND);
    Canvas canvas = new Canvas(picture);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    for (RectF f : faces) {
      float w = f.width();
      float h = f.height();
      paint.setColor(SKIN);
      canvas.drawOval(f, paint);
      paint.setColor(Color.rgb(60, 40, 30));
      // Eyes span 24–40% and 60–76% of the width, at 33–42% of the height, mirrored about the
      // centre. Example: a box 100 wide at left 0 gives eyes at 24–40 and 60–76.
      canvas.drawOval(f.left + w * .24f, f.top + h * .33f, f.left + w * .4f, f.top + h * .42f, paint);
      canvas.drawOval(f.left + w * .6f, f.top + h * .33f, f.left + w * .76f, f.top + h * .42f, paint);
      paint.setColor(Color.rgb(150, 50, 50));
      // The mouth spans 32–68% of the width at 68–78% of the height.
      canvas.drawOval(f.left + w * .32f, f.top + h * .68f, f.left + w * .68f, f.top + h * .78f, paint);
    }
    return picture;
  }
}
