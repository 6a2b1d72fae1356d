/*
 * Draws a whole collage into a square bitmap: renderCollage paints the background (texture, image
 * or color), then each image clipped to its layout hole, then floating images with their borders,
 * then an optional frame, and finally the background shape mask over everything. renderBackground,
 * renderHole and renderImage each return a new bitmap, which renderCollage draws onto its canvas
 * and then recycles. The matrix, clip and border paths and paints are instance fields, reset or
 * reconfigured on each use, so calls on one instance must not overlap and callers must not expect
 * them to keep state between calls.
 */
package com.ixneren.common.android.collagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.SvgPath;
import com.ixneren.common.android.bitmapio.MemoryBitmapCache;
import com.ixneren.common.android.collagemaker.model.AssetUriResolver;
import com.ixneren.common.android.collagemaker.model.Background;
import com.ixneren.common.android.collagemaker.model.ClipOptions;
import com.ixneren.common.android.collagemaker.model.Collage;
import com.ixneren.common.android.collagemaker.model.Hole;
import com.ixneren.common.android.collagemaker.model.Layout;
import com.ixneren.common.android.collagemaker.model.Measurable;
import com.ixneren.common.android.collagemaker.model.ShapeOutline;
import com.ixneren.common.android.bitmap.ImageBitmapLoader;
import com.ixneren.common.android.media.model.Crop;
import com.ixneren.common.android.media.model.Image;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.geometry.MathUtils;

/**
 * This class draws a collage to a {@link Bitmap}. Low level functions to create bitmaps out of
 * {@link Background}s or {@link Hole}s are provided.
 */
public class CollageRenderer {
  /**
   * Tag passed to Logger.error when a texture id cannot be resolved.
   */
  private static final String TAG = "b";
  /**
   * Shared by every render method; each use starts with reset(), and renderCollage resets it again
   * after calling renderHole, which changes it.
   */
  private Matrix matrix = new Matrix();
  /**
   * Its style, width, color and path effect are set anew for every hole or floating-image border
   * before drawing.
   */
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Reused by drawBackgroundShape and renderImage, each resetting or refilling it before use.
   */
  private Path clipPath = new Path();
  /**
   * Paints the opaque outline that later acts as a mask; only its alpha matters for clipping.
   */
  private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * SRC_IN keeps source pixels only where the destination already has alpha, so drawing a bitmap
   * after an outline clips the bitmap to that outline.
   */
  private Paint maskPaint = new Paint();
  private Paint bitmapPaint = new Paint();
  private Path borderPath = new Path();

  /**
   * Configures the paints once; callers later change only per-draw properties such as color,
   * stroke width and path effect.
   */
  public CollageRenderer() {
    outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    bitmapPaint.setFilterBitmap(true);
  }

  /**
   * Renders a background to a Bitmap.
   * 
   * Draws a texture or color or image. If a {@link ShapeOutline} is specified then the area
   * outside of it is filled with outlineColor, or cleared when outlineColor is 0.
   * 
   * @param outlineColor
   *          the color to be drawn outside the backgound's shape
   * @return a bitmap
   */
  public Bitmap renderBackground(Context context, final Background background, Layout layout, int width, int height, int outlineColor,
      BackgroundShapes shapeLookup, TextureRegistry textureRegistry) {

    // Bitmap.createBitmap rejects a zero or negative size, so both sides are clamped to at least
    // 1.
    width = Math.max(1, width);
    height = Math.max(1, height);

    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);
    final Paint paint = new Paint();
    paint.setAntiAlias(true);

    // Precedence is texture, then background image, then plain color; only one of them is drawn.
    final String textureId = background.getTextureId();
    if (textureId != null && textureRegistry != null) {
      final ClipOptions clipOptions = textureRegistry.getTextureById(context, textureId);
      if (clipOptions != null) {
        // A non-zero count is used as an Android resource id; zero means the texture is loaded
        // from its registry path instead.
        final int resourceId = clipOptions.getCount();
        Bitmap texture = null;

        if (resourceId == 0) {
          // A ratio of 0 still needs a load size, so it is treated as a full-width request here.
          float textureRatio = clipOptions.getRatio();
          if (textureRatio == 0) {
            textureRatio = 1.0f;
          }
          texture = StickerBitmapLoader.getTexture(context, textureRegistry.getTexturePath(context, textureId), (int) (width * textureRatio)).getBitmap();
        } else {
          texture = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }

        if (texture != null) {
          // A ratio of exactly 1 stretches one copy over the whole bitmap; any other ratio tiles
          // it.
          if (clipOptions.getRatio() == 1.0f) { // stretch
            matrix.reset();
            matrix.postScale((float) width / texture.getWidth(), (float) height / texture.getHeight());
            canvas.drawBitmap(texture, matrix, null);
            texture.recycle();
          } else { // tiles
            Bitmap bmp = texture;
            // Ratio 0 tiles at the texture's own size; otherwise each tile is rescaled to width
            // times ratio, at least 8 px. Example: width 1000, ratio 0.25 gives 250 px tiles, so a
            // 500 px texture is scaled by 0.5.
            if (clipOptions.getRatio() != 0) {
              int textureSize = Math.max(8, (int) (width * clipOptions.getRatio()));
              float scaleRatio = (float) textureSize / texture.getWidth();

              bmp = Bitmap.createBitmap((int) (texture.getWidth() * scaleRatio), (int) (texture.getHeight() * scaleRatio), Bitmap.Config.ARGB_8888);
              Canvas bitmapCanvas = new Canvas(bmp);
              matrix.reset();
              matrix.postScale(scaleRatio, scaleRatio);
              bitmapCanvas.drawBitmap(texture, matrix, bitmapPaint);
            }

            // REPEAT in both directions lets one drawRect fill the bitmap with tiles.
            paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);

            // The rect is already drawn, so both the source and the scaled copy can be freed; the
            // check avoids recycling the same bitmap twice.
            texture.recycle();
            if (texture != bmp) {
              bmp.recycle();
            }
          }
        }
      } else {
        // An unknown texture is logged and reported but not thrown, so the bitmap stays
        // transparent and rendering continues with the shape mask.
        String message = String.format("Textureid not found. textureId=%s", textureId);
        Logger.error(TAG, message);
        IllegalStateException e = new IllegalStateException(message);
        LogRegistry.getLogger().logException(e);
      }
    } else if (background.getImage() != null) {
      final Image bgImage = background.getImage();
      Bitmap texture = StickerBitmapLoader.getTexture(context, bgImage.getPath(), width).getBitmap();
      if (texture != null) {
        matrix.reset();
        // The larger of the two ratios makes the image cover the bitmap. Example: 800x600 target
        // and a 400x400 image give max(2, 1.5) = 2, an 800x800 image cropped at the edges.
        final float scale = Math.max((float) width / texture.getWidth(), (float) height / texture.getHeight());
        // Moving the image center to the origin first makes the scale and rotation pivot on that
        // center before it is moved to the bitmap center.
        matrix.postTranslate(-texture.getWidth() / 2, -texture.getHeight() / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(bgImage.getRotate());
        matrix.postTranslate(width / 2, height / 2);
        canvas.drawBitmap(texture, matrix, bitmapPaint);
        texture.recycle();
      }
    } else {
      paint.setColor(background.getColor());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(0, 0, width, height, paint);
    }

    // Applied last so the outline color or the cleared area covers whatever was drawn.
    drawBackgroundShape(background, width, height, outlineColor, shapeLookup, canvas);

    return bitmap;

  }

  /**
   * Shape outline paths are in unit coordinates and are scaled to width by height; an inverse
   * even-odd fill then paints everything outside the shape, either with outlineColor or, for 0,
   * with CLEAR, which leaves those pixels transparent.
   */
  public void drawBackgroundShape(final Background background, int width, int height, int outlineColor, BackgroundShapes shapeLookup, Canvas canvas) {
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    final Path shapePath;
    if (background.getShapeId() != null) {
      // The lookup must return an outline for every shape id in use, because its path is read
      // without a null check.
      ShapeOutline shapeOutline = shapeLookup.getShape(background.getShapeId());
      shapePath = shapeOutline.getPath();
    } else {
      shapePath = null;
    }

    if (shapePath != null) {
      matrix.reset();
      matrix.postScale(width, height);
      clipPath.reset();
      clipPath.addPath(shapePath, matrix);
      clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

      paint.setStyle(Paint.Style.FILL);
      if (outlineColor == 0) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      }else{
        paint.setColor(outlineColor);
      }
      canvas.drawPath(clipPath, paint);
    }

  }

  public Bitmap renderHole(Context context, final String clipOutlineId, final String frameId, final Image image, final Hole hole, int width,
      int height, float borderWidthRatio, int borderColor, final float roundCornerFactor, final String assetDir, final BackgroundShapes lookup,
      final CollageAssetLookup frameLookups, final AssetUriResolver uriResolver) {
    return renderHoleImage(context, clipOutlineId, frameId, image, hole, width, height, borderWidthRatio, borderColor, roundCornerFactor,
        assetDir, lookup, frameLookups, uriResolver, null, false, false);
  }

  /**
   * Builds a bitmap just large enough for the hole at this width, draws a filled border, the
   * image, and a border stroke, then masks the result to the hole outline into a second bitmap
   * that it returns. When includeImageBitmapInResult is true, cache must not be null because it is
   * read without a check.
   */
  private Bitmap renderHoleImage(Context context, final String clipOutlineId, final String frameId, final Image image, final Hole hole,
      int width, int height, float borderWidthRatio, int borderColor, final float roundCornerFactor, final String assetDir, final BackgroundShapes lookup,
      final CollageAssetLookup frameLookups, final AssetUriResolver uriResolver, MemoryBitmapCache cache, boolean includeImageBitmapInResult, boolean inBitmap) {
    ShapeOutline clipOutline = null;
    if (clipOutlineId != null) {
      clipOutline = lookup.getShape(clipOutlineId);
    }
    Measurable frame = null;
    if (frameId != null) {
      frame = frameLookups.findShape(frameId);
    }

    // The frame scale is at most 1, so a frame shrinks the holes. Example: width 1000 and a frame
    // measuring 0.9 give 900.
    float finalSizeScale = width * getFrameScale(clipOutline, frame);
    float middleX = hole.getAdjustedCenterX(finalSizeScale);
    float middleY = hole.getAdjustedCenterY(finalSizeScale);
    float[] adjustedPath = hole.getAdjustedPoints(finalSizeScale);

    float maxXInPath = 0;
    float maxYInPath = 0;

    // The length of the adjusted points encodes the shape: one value is a circle radius, two are
    // the half-width and half-height of a rounded rectangle, and more are x,y pairs of a polygon.
    if (adjustedPath.length == 1) {
      // this is a circle
      maxXInPath = adjustedPath[0];
      maxYInPath = maxXInPath;
    } else if (adjustedPath.length == 2) {
      // this is a round cornered rectangle
      maxXInPath = adjustedPath[0];
      maxYInPath = adjustedPath[1];
    } else {
      // Half-extents are the farthest distances from the hole center. Example: points (100,50),
      // (300,50), (300,250) around center (200,150) give 100 and 100, so a 200x200 bitmap.
      for (int i = 0; i < adjustedPath.length - 1; i += 2) {
        maxXInPath = Math.max(maxXInPath, Math.abs(adjustedPath[i] - middleX));
        maxYInPath = Math.max(maxYInPath, Math.abs(adjustedPath[i + 1] - middleY));
      }
    }
    // Rounding up keeps the outer edge of the shape from being cut off.
    int bWidth = (int) Math.ceil(maxXInPath * 2);
    int bHeight = (int) Math.ceil(maxYInPath * 2);

    bWidth = Math.max(1, bWidth);
    bHeight = Math.max(1, bHeight);

    Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    float imageScaleRatio = image.getWidthRatio();
    Bitmap imageBitmap = null;
    // When inBitmap is true no image is loaded, so only the border and outline are drawn;
    // renderHole always passes false.
    if (!inBitmap) {
      String imagePath = image.getEffectivePath();
      // The hole and image sizes swap for images with a natural rotation of 90 or 270 degrees, and
      // the computed ratio is written back to the image so later renders reuse it.
      if (imageScaleRatio == 0) {
        // No width ratio stored: derive it from the image size so the image covers the hole
        Point imageSize = StickerBitmapLoader.getImageSize(imagePath, assetDir);
        int imageWidth = imageSize.x;
        int imageHeight = imageSize.y;
        if (image.getNaturalRotate() == 90  || image.getNaturalRotate() == 270) {
          imageWidth = imageSize.y;
          imageHeight = imageSize.x;
        } 
        float ratioX = hole.getWidth() / imageWidth;
        float ratioY = hole.getHeight() / imageHeight;
        float ratio = Math.max(ratioX, ratioY);
        imageScaleRatio = (ratio * imageSize.x / hole.getWidth());
        image.setWidthRatio(imageScaleRatio, false);
      }
      // The cache is consulted only when asked; renderHole passes no cache, so the image is always
      // loaded from its path.
      if (includeImageBitmapInResult) {
        imageBitmap = cache.get(imagePath);
      }
      if (imageBitmap == null) {
        // The size hint is the hole width times the image scale ratio, which asks for only as much
        // resolution as the hole needs.
        imageBitmap = StickerBitmapLoader.loadBitmap(context, imagePath, width, hole.getWidth() * imageScaleRatio, assetDir, uriResolver);
  
        if (imageBitmap != null && cache != null) {
          // The cached copy is 256 px wide with the aspect ratio kept by integer math. Example:
          // 1024x768 becomes 256x192.
          int imageCacheSize = 256;
          final Bitmap small = Bitmap.createScaledBitmap(imageBitmap, imageCacheSize, imageCacheSize * imageBitmap.getHeight()
              / imageBitmap.getWidth(), true);
          cache.put(imagePath, small);
        }
      }
    }

    float holeCenterX = bWidth * 0.5f;
    float holeCenterY = bHeight * 0.5f;

    Path effectClipPath = new Path();

    final CornerPathEffect pathEffect;
    float roundedRectRadius = getRoundCornerRadius(image, finalSizeScale, roundCornerFactor);
    // Circles need no corner rounding; rectangles and polygons get a CornerPathEffect with the
    // computed radius.
    if (adjustedPath.length == 1) {
      // this is a circle
      effectClipPath.addCircle(holeCenterX, holeCenterY, maxXInPath, Path.Direction.CW);
      pathEffect = null;
    } else if (adjustedPath.length == 2) {
      // this is a round cornered rectangle
      RectF rect = new RectF(holeCenterX - maxXInPath, holeCenterY - maxYInPath, holeCenterX + maxXInPath, holeCenterY + maxYInPath);
      effectClipPath.addRect(rect, Path.Direction.CW);
      pathEffect = new CornerPathEffect(roundedRectRadius);
    } else {
      for (int i = 0; i < adjustedPath.length - 1; i += 2) {
        // Subtracting (middle - half-extent) moves each point into the bitmap's coordinates, so
        // the hole center lands near the bitmap center.
        float x = adjustedPath[i] - (middleX - maxXInPath);
        float y = adjustedPath[i + 1] - (middleY - maxYInPath);
        if (i == 0) {
          effectClipPath.moveTo(x, y);
        } else {
          effectClipPath.lineTo(x, y);
        }
      }

      effectClipPath.close();
      pathEffect = new CornerPathEffect(roundedRectRadius);
    }
    // The same effect is set on the outline paint below, so border and mask share the rounded
    // corners.
    borderPaint.setPathEffect(pathEffect);

    float collageBorderWidth;
    // A border ratio stored on the image overrides the collage-wide ratio.
    if (image.hasBorderWidthRatio()) {
      collageBorderWidth = image.getBorderWidthRatio() * width;
    } else {
      collageBorderWidth = borderWidthRatio * width;
    }

    // The filled border paints behind the image so transparent image pixels show border color; the
    // stroke after the image covers its edge. The final mask keeps only pixels inside the outline,
    // so only the inner half of the stroke width shows.
    if (collageBorderWidth > 0) {
      borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      borderPaint.setStrokeWidth(collageBorderWidth);
      if (image.hasBorderColor()) {
        borderColor = image.getBorderColor();
      }
      // Alpha is forced to full so a color without alpha still draws.
      borderColor = 0xFF000000 | borderColor; // force an opaque border
      borderPaint.setColor(borderColor);
      canvas.drawPath(effectClipPath, borderPaint);
    }

    if (imageBitmap != null) {
      matrix.reset();
      // Moves the image point at the center ratios to the origin, then scales, mirrors and rotates
      // about it and moves it to the bitmap center. Example: ratios 0.5, 0.5 pivot on the image
      // center.
      matrix.postTranslate(-image.getCenterXRatio() * imageBitmap.getWidth(), -image.getCenterYRatio() * imageBitmap.getHeight());
      // Makes the image bWidth times imageScaleRatio pixels wide; a ratio above 1 overflows the
      // hole and is clipped by the mask.
      float scale = bWidth * imageScaleRatio / imageBitmap.getWidth();
      applyImageTransform(matrix, image, scale);
      matrix.postRotate(image.getRotate());
      matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
      canvas.drawBitmap(imageBitmap, matrix, bitmapPaint);
    }

    if (collageBorderWidth > 0) {
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(collageBorderWidth);
      canvas.drawPath(effectClipPath, borderPaint);
    }

    // The opaque outline is drawn first, then the composed bitmap with SRC_IN, so only pixels
    // inside the hole shape survive.
    Bitmap outlineBitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
    Canvas outlineCanvas = new Canvas(outlineBitmap);
    outlinePaint.setColor(0xFFFF0000);

    if (adjustedPath.length == 1) {
      // this is a circle
      outlinePaint.setStrokeWidth(0);
    } else {
      outlinePaint.setStrokeWidth(1);
    }
    outlinePaint.setPathEffect(pathEffect);
    outlineCanvas.drawPath(effectClipPath, outlinePaint);

    outlineCanvas.drawBitmap(bitmap, 0, 0, maskPaint);

    // The intermediate bitmap is freed here; the caller owns and must recycle the returned outline
    // bitmap.
    bitmap.recycle();

    return outlineBitmap;
  }

  /**
   * Post-multiplies a uniform scale; mirrored images with a natural rotation of 90 or 270 degrees
   * negate y, all other mirrored images negate x.
   */
  public void applyImageTransform(Matrix matrix, Image image, float scale) {
    if (image.isMirrored()) {
      if (image.getNaturalRotate()  == 90 || image.getNaturalRotate() == 270) {
        matrix.postScale(scale, -scale);
      } else {
        matrix.postScale(-scale, scale);
      }
    } else {
      matrix.postScale(scale, scale);
    }
  }

  /**
   * Renders a floating image into its own bitmap: without a crop it is a rectangle, rounded and
   * masked for photos; with a crop it is cut to the crop's SVG path.
   */
  public Bitmap renderImage(Context context, final Image image, final int resolution, final int sizeHint, final float roundCornerFactor, String baseFolder, AssetUriResolver uriResolver) {
    final String path = image.getEffectivePath();
    final Bitmap bitmap;

    final Crop crop = image.getCrop();
    if (crop == null) {
      Bitmap holeBitmap = StickerBitmapLoader.loadBitmap(context, path, resolution, image.getWidthRatio(), baseFolder, uriResolver);

      // A 30x30 placeholder stands in for an image that failed to load, so the size math below
      // still has a bitmap.
      if (holeBitmap == null) {
        holeBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.RGB_565);
      }

      // The width ratio is capped at 0.5 and the width at least 1 px. Example: resolution 1000 and
      // ratio 0.8 give 500 px; a 2000 px image is scaled by 0.25.
      float imageRatio = Math.min(image.getWidthRatio(), 0.5f);
      float scale = Math.max(1, imageRatio * resolution) / holeBitmap.getWidth();

      int width = (int) (holeBitmap.getWidth() * scale);
      int height = (int) (holeBitmap.getHeight() * scale);

      width = Math.max(1, width);
      height = Math.max(1, height);
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      if (holeBitmap != null) {
        matrix.reset();
        matrix.postTranslate(-holeBitmap.getWidth() / 2, -holeBitmap.getHeight() / 2);
        applyImageTransform(matrix, image, scale);
        matrix.postTranslate(width / 2, height / 2);

        // Photos are masked to a rounded rectangle; other types are drawn unmasked.
        if (image.getType() == Image.TYPE_PHOTO) {
          clipPath.reset();
          clipPath.addRect(0, 0, width, height, Path.Direction.CW);
          clipPath.setFillType(Path.FillType.WINDING);
          outlinePaint.setColor(0xFF000000);
          outlinePaint.setStrokeWidth(0);
          float roundedRectRadius = getRoundCornerRadius(image, resolution, roundCornerFactor);
          outlinePaint.setPathEffect(new CornerPathEffect(roundedRectRadius));
          canvas.drawPath(clipPath, outlinePaint);

          canvas.drawBitmap(holeBitmap, matrix, maskPaint);

        } else {
          canvas.drawBitmap(holeBitmap, matrix, bitmapPaint);
        }
      }
    } else {
      final SvgPath shapePath = crop.getGeneralPath();
      // Width comes from the ratio and height from the crop path's aspect ratio. Example: ratio
      // 0.3 at 1000 gives 300 px; bounds twice as wide as high give 150.
      int width = (int) (image.getWidthRatio() * resolution);
      RectF shapeRect = shapePath.getBounds();
      int height = (int) (width / shapeRect.width() * shapeRect.height());

      width = Math.max(1, width);
      height = Math.max(1, height);
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      // The crop path is taken to be centered on the origin with 1 unit equal to the bitmap width,
      // so it is scaled by width on both axes and moved to the center.
      shapePath.fillPath(clipPath);
      matrix.reset();
      if (image.isMirrored()) {
        matrix.postScale(-1.0f, 1.0f);
      }
      matrix.postScale(width, width);
      matrix.postTranslate(width * 0.5f, height * 0.5f);
      clipPath.transform(matrix);
      clipPath.setFillType(Path.FillType.WINDING);
      outlinePaint.setColor(0xFF000000);
      outlinePaint.setStrokeWidth(0);
      float roundedRectRadius = getRoundCornerRadius(image, resolution, roundCornerFactor);
      outlinePaint.setPathEffect(new CornerPathEffect(roundedRectRadius));
      canvas.drawPath(clipPath, outlinePaint);

      // Loads enough pixels for the image at its crop scale, but never fewer than a third of the
      // resolution. Example: width 300 and image scale 2 give 600, which beats 1000 / 3 = 333.
      int quality = Math.max((int) (width * crop.getImageScale()), resolution / 3);

      Bitmap image2 = StickerBitmapLoader.loadBitmap(context, path, quality, 1.0f, baseFolder, uriResolver);
      if (image2 == null) {
        image2 = Bitmap.createBitmap(30, 30, Bitmap.Config.RGB_565);
      }

      // Makes the loaded image width times the crop's image scale wide; the order is center pivot,
      // crop rotation, then mirror and scale, then move to the bitmap center.
      float cropFactor = (float) (width * crop.getImageScale()) / image2.getWidth();
      matrix.reset();
      matrix.postTranslate(-crop.getImageCenterX() * image2.getWidth(), -crop.getImageCenterY() * image2.getHeight());
      matrix.postRotate(crop.getImageRotate());
      applyImageTransform(matrix, image, cropFactor);

      matrix.postTranslate(width * 0.5f, height * 0.5f);
      canvas.drawBitmap(image2, matrix, maskPaint);
    }

    return bitmap;
  }

  /**
   * Returns a scale factor (0..1) that can be applied to a hole to reduce padding between images.
   * 
   * @return the scale factor
   */
  public static float getHoleMarginScale(Hole hole, float marginFactor) {
    // The 0..1 factor becomes a margin of up to 0.15 in hole units, which is taken from the larger
    // side. Example: larger side 0.5 and margin 0.075 give (0.5 - 0.075) / 0.5 = 0.85; the 0.001
    // floor keeps the scale positive.
    marginFactor = Interpolation.clampFloat(marginFactor, 0, 1);
    final float marginRatio = Interpolation.remap(0, 1, marginFactor, 0, 0.15f);
    final float maxDim = Math.max(hole.getWidth(), hole.getHeight());
    return MathUtils.max(0.001f, (maxDim - marginRatio) / maxDim);
  }

  /**
   * Gets a radius to be used for rounding corners
   * 
   * @return the calculated radius
   */
  public static float getRoundCornerRadius(Image image, float scale, float roundFactor) {
    // The result is scale times 0.1 times the factor. Example: scale 1000 and factor 0.5 give a 50
    // px radius.
    float roundCornerfactor;
    if (image.hasRoundCornerFactor()) {
      // If the image has a round corner factor, use it
      roundCornerfactor = image.getRoundCornerFactor();
    } else if (image.getType() != Image.TYPE_PHOTO) {
      // Only type 0 images fall back to the given round corner factor
      roundCornerfactor = 0;
    } else {
      roundCornerfactor = roundFactor;
    }

    return scale * 0.1f * roundCornerfactor;
  }

  /**
   * Renders a {@link Collage} to a {@link Bitmap}
   * 
   * @return the result bitmap
   */
  public Bitmap renderCollage(Context context, final Collage collage, int width, int outlineColor, String baseFolder, LayoutRegistry layoutRegistry,
      BackgroundShapes backgroundShapeLookup, CollageAssetLookup frameLookup, TextureRegistry textureRegistry, AssetUriResolver uriResolver,
      ProgressListener<Integer> progressListener) {

    // The collage is square, width by width.
    width = Math.max(1, width);
    final Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

    final Canvas canvas = new Canvas(bitmap);
    final Layout layout = layoutRegistry.getLayoutFor(collage);
    final float areaShrinkFactor = collage.getAreaShrinkFactor();
    // The background is drawn textureSize pixels wide, which is width times the frame scale.
    final float backgroundScale = getBackgroundScale(collage.getBackground(), backgroundShapeLookup, frameLookup);
    float textureRatio = backgroundScale;
    int textureSize = (int) (width * textureRatio);
    int bitmapSize;
    // Above 400 px the background is rendered at textureSize times the density, but at least 0.75
    // times, and scaled back down. Example: width 1080, scale 1, density 2 give a 2160 px bitmap
    // drawn at 0.5.
    if (width > 400) {
      float paddingRatio = Math.max(0.75f, AppUtils.getDensity());
      bitmapSize = (int) (textureSize * paddingRatio);
    } else {
      bitmapSize = textureSize;
    }

    Bitmap background = renderBackground(context, collage.getBackground(), layout, bitmapSize, bitmapSize, outlineColor, backgroundShapeLookup,
        textureRegistry);
    if (background != null) {
      if (bitmapSize == width) {
        canvas.drawBitmap(background, 0, 0, null);
      } else {
        matrix.reset();
        float scale = (float) textureSize / bitmapSize;
        matrix.postScale(scale, scale);
        // A background smaller than the collage is centered. Example: scale 0.9 at width 1000
        // gives a 50 px offset on both axes.
        if (textureSize < width) {
          float bgDelta = (1 - backgroundScale) / 2;
          float bgOffset = width * bgDelta;
          matrix.postTranslate(bgOffset, bgOffset);
        }
        canvas.drawBitmap(background, matrix, bitmapPaint);
      }
      background.recycle();
    }

    // The hole area is width times (1 - shrink) times the background scale, and fixX and fixY
    // center it. Example: shrink 0.1, scale 1, width 1000 give 900 px and a 50 px offset.
    float holeSize = (1 - areaShrinkFactor) * backgroundScale;
    float baseHoleSize = width * holeSize;

    float fixX = width * (1 - holeSize) / 2;
    float fixY = width * (1 - holeSize) / 2;

    // Progress counts all images, including any beyond the number of holes.
    int images = collage.getImagesInHoles().size() + collage.getFloatingImages().size();

    int imageIndex = 0;
    // Only pairs present in both lists are drawn, so extra images or extra holes are skipped.
    for (int i = 0; i < Math.min(collage.getImagesInHoles().size(), layout.getHoles().size()); ++i) {
      ++imageIndex;
      reportProgress(progressListener, imageIndex, images);
      Image image = collage.getImagesInHoles().get(i);
      Hole hole = layout.getHoles().get(i);
      Bitmap holeBitmap = null;
      float bitmapScale = 1f;
      // Up to three attempts: each OutOfMemoryError shrinks the render width by 0.75 (1, 0.75,
      // 0.5625), and a third failure is rethrown with the last scale.
      for (int retries = 2; retries >= 0; --retries) {
        try {
          holeBitmap = renderHole(context, collage.getBackground().getShapeId(), collage.getBackground().getFrameId(), image, hole,
              (int) (width * bitmapScale), (int) (width * bitmapScale), collage.getBorderWidthRatio(), collage.getBorderColor(), collage.getRoundCornerFactor(),
              baseFolder, backgroundShapeLookup, frameLookup, uriResolver);
        } catch (OutOfMemoryError e) {
          if (retries > 0) {
            bitmapScale *= 0.75f;
          } else {
            throw new OutOfMemoryError("scale=" + bitmapScale);
          }
        }
        if (holeBitmap != null) {
          break;
        }
      }

      float centerX = fixX + hole.getAdjustedCenterX(baseHoleSize);
      float centerY = fixY + hole.getAdjustedCenterY(baseHoleSize);

      matrix.reset();
      matrix.postTranslate(-holeBitmap.getWidth() / 2, -holeBitmap.getHeight() / 2);
      // renderHole sized the hole at width times the frame scale; dividing by bitmapScale undoes
      // the retry shrink, and multiplying by (1 - shrink) and the margin scale fits it to
      // baseHoleSize around the hole center.
      float scale = (1 / bitmapScale) * getHoleMarginScale(hole, collage.getMarginFactor()) * (1 - areaShrinkFactor);
      matrix.postScale(scale, scale);
      matrix.postTranslate(centerX, centerY);

      canvas.drawBitmap(holeBitmap, matrix, bitmapPaint);
      holeBitmap.recycle();
    }

    // draw floating images
    for (int i = 0; i < collage.getFloatingImages().size(); ++i) {
      ++imageIndex;
      reportProgress(progressListener, imageIndex, images);
      final Image floatingImage = collage.getFloatingImages().get(i);

      Bitmap floatingBitmap = renderImage(context, floatingImage, width, width, collage.getRoundCornerFactor(), baseFolder, uriResolver);

      // Center ratios are fractions of the collage width, so x and y both use width on this square
      // canvas.
      float left = floatingImage.getCenterXRatio() * width;
      float top = floatingImage.getCenterYRatio() * width;

      matrix.reset();
      matrix.postTranslate(-floatingBitmap.getWidth() / 2, -floatingBitmap.getHeight() / 2);
      matrix.postRotate(floatingImage.getRotate());
      // Scales the bitmap so it is width times its width ratio on the canvas; rotation happens
      // before scaling around its center.
      float scale = width * floatingImage.getWidthRatio() / floatingBitmap.getWidth();
      matrix.postScale(scale, scale);
      matrix.postTranslate(left, top);
      canvas.drawBitmap(floatingBitmap, matrix, bitmapPaint);

      // draw border for floating images
      float borderWidth;
      // The stroke straddles the edge, so half the ratio times width spans the full border; only
      // photos inherit the collage's border.
      if (floatingImage.hasBorderWidthRatio()) {
        borderWidth = floatingImage.getBorderWidthRatio() * width * 0.5f;
      } else {
        if (floatingImage.getType() != Image.TYPE_PHOTO) {
          borderWidth = 0;
        } else {
          // type 0 images use the collage's border
          borderWidth = collage.getBorderWidthRatio() * width * 0.5f;
        }
      }

      if (borderWidth > 0) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        int borderColor = floatingImage.hasBorderColor() ? floatingImage.getBorderColor() : collage.getBorderColor();
        borderColor = 0xFF000000 | borderColor;
        borderPaint.setColor(borderColor);

        final Crop crop = floatingImage.getCrop();
        // The bitmap rectangle is pushed through the same matrix used to draw it, so the border
        // traces the drawn edge.
        if (crop == null) {
          borderPath.reset();
          borderPath.moveTo(0, 0);
          borderPath.lineTo(floatingBitmap.getWidth(), 0);
          borderPath.lineTo(floatingBitmap.getWidth(), floatingBitmap.getHeight());
          borderPath.lineTo(0, floatingBitmap.getHeight());
          borderPath.close();
          borderPath.transform(matrix);
        } else {
          // The crop path uses bitmap-width units, so it is scaled by the floating bitmap width,
          // then mirrored, rotated and moved to the image center.
          final SvgPath shapePath = crop.getGeneralPath();
          shapePath.fillPath(borderPath);
          matrix.reset();
          float imageScale = floatingBitmap.getWidth();
          matrix.postScale(imageScale, imageScale);
          if (floatingImage.isMirrored()) {
            matrix.postScale(-1.0f, 1.0f);
          }
          matrix.postRotate(floatingImage.getRotate());
          matrix.postTranslate(left, top);
          borderPath.transform(matrix);
        }

        // The radius uses baseHoleSize, so floating borders round like the hole borders.
        final float roundedRectRadius = getRoundCornerRadius(floatingImage, baseHoleSize, collage.getRoundCornerFactor());
        borderPaint.setPathEffect(new CornerPathEffect(roundedRectRadius));
        canvas.drawPath(borderPath, borderPaint);
      }

      floatingBitmap.recycle();
    }

    // draw frames
    final String frameId = collage.getBackground().getFrameId();
    // A resolved file name is loaded from disk; otherwise the frame comes from a resource id. The
    // frame is scaled uniformly to the collage width.
    if (frameId != null) {
      final String frameFileName = frameLookup.resolveFrameName(context, frameId);
      Bitmap frame = null;
      if (frameFileName == null) {
        final int frameResourceId = frameLookup.getFrameResourceId(context, frameId);
        frame = BitmapFactory.decodeResource(context.getResources(), frameResourceId);
      } else {
        frame = ImageBitmapLoader.load(context, frameFileName, width).getBitmap();
      }
      if (frame != null) {
        matrix.reset();
        float scale = (float) width / frame.getWidth();
        matrix.postScale(scale, scale);
        canvas.drawBitmap(frame, matrix, bitmapPaint);
      }
    }

    // Applied after the frame so the shape mask covers every layer.
    drawBackgroundShape(collage.getBackground(), width, width, outlineColor, backgroundShapeLookup, canvas);

    return bitmap;
  }

  /**
   * Returns the frame's measure capped at 1, or 1 without a frame. Example: a measure of 1.2
   * yields 1.
   */
  private float getFrameScale(ShapeOutline clipShape, final Measurable frame) {
    final float frameScale;
    if (frame != null) {
      frameScale = frame.measure();
    } else {
      frameScale = 1f;
    }
    return 1f * Math.min(1f, frameScale);
  }

  /**
   * Resolves the background's shape and frame ids and returns the same scale that renderHoleImage
   * uses for hole sizes.
   */
  public float getBackgroundScale(Background background, BackgroundShapes backgroundShapeLookup, CollageAssetLookup frameLookup) {
    final ShapeOutline clipShape;
    if (background.getShapeId() != null) {
      clipShape = backgroundShapeLookup.getShape(background.getShapeId());
    } else {
      clipShape = null;
    }

    final Measurable frame;
    if (background.getFrameId() != null) {
      frame = frameLookup.findShape(background.getFrameId());
    } else {
      frame = null;
    }

    return getFrameScale(clipShape, frame);
  }
  
  /**
   * Reports whole percent done. Example: 3 of 8 gives 37.
   */
  private static void reportProgress(final ProgressListener<Integer> progressListener, int images, int parts) {
    if (progressListener != null) {
      float progressRatio = (float) images / parts; 
      progressListener.onResult((int) (progressRatio * 100));
    }
  }

}
