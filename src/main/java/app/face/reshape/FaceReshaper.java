/*
 * Reshapes or swaps faces in a photo and pastes the results back. Each face is cut into an upright
 * square with its landmarks moved into that square, giving a FaceBitmap. It is then scaled to the
 * default face, warped by a Mesh, and scaled back. Face swaps instead map another face or a mask
 * through the same default face. pasteFace undoes the square cut to draw the result over a copy of
 * the photo. The Paints, the face mask bitmap and the mask matrix are static and shared by every
 * call. Debug bitmaps are written only when DisabledFeature.isEnabled returns true.
 */
package app.face.reshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;

import app.res.DrawableIds;

import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DisabledFeature;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.image.Point;
import com.ixneren.face.manipulation.facedetection.DefaultFaceProvider;
import com.ixneren.face.manipulation.facedetection.FaceDetectionEngine;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.FaceLandmarks;
import com.ixneren.face.manipulation.facedetection.FacePosition;
import com.ixneren.face.manipulation.facedetection.FaceProportions;
import com.ixneren.face.manipulation.facedetection.LuxandFaceDetector;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.facedetection.FaceDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaceReshaper {
  private static final String LOG_TAG = "a";

  /**
   * saveDebugBitmap writes directly into this folder under external storage and does not create
   * it.
   */
  public static final String DEBUG_DIR =
      FileUtils.joinPath(Environment.getExternalStorageDirectory().getAbsolutePath(), "/autoreshape/");

  /**
   * Only used to build debug file names.
   */
  public static class DebugLabel {
    String sessionId;
    String faceIndex;

    public DebugLabel(String sessionId, String faceIndex) {
      this.sessionId = sessionId;
      this.faceIndex = faceIndex;
    }
  }

  /**
   * The cut face carries landmarks in square coordinates, while sourceFaceInformation keeps the
   * photo coordinates that reshapeFaces needs to find where to paste the result.
   */
  public static Bitmap reshapeFaceFromSource(FaceDetectionEngine faceDetectionEngine,
      FaceInformation sourceFaceInformation, final Bitmap sourceBitmap, Mesh faceMesh,
      final DebugLabel debugLabel) {
    FaceBitmap cutFace = extractNormalizedFace(sourceBitmap, sourceFaceInformation, faceDetectionEngine);

    saveDebugBitmapIfEnabled(cutFace.bitmap, "cutFace." + debugLabel.sessionId + "." + faceDetectionEngine.getName()  + ".png");
    return reshapeFace(cutFace, sourceFaceInformation, sourceBitmap, faceMesh, debugLabel);
  }

  /**
   * Anti-aliasing and bitmap filtering smooth the resampling caused by the rotations and scales
   * drawn with this paint.
   */
  private static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  /**
   * Write failures are only logged, never thrown, so a debug save cannot break reshaping.
   */
  public static void saveDebugBitmap(Bitmap bitmap, String name) {
    try {
      FileOutputStream fout = new FileOutputStream(FileUtils.joinPath(DEBUG_DIR, name));
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
      fout.close();
    } catch (IOException e) {
      Logger.error(LOG_TAG, "failed saving debug bitmap: " + name);
    }
  }

  /**
   * The value is used as the full side of the cut square, not a radius: an eye distance of 40
   * gives a 240-pixel square.
   */
  public static int computeMaskRadius(FaceInformation faceInformation) {
    return (int) (6.0 * faceInformation.getProportions().getDistanceBetweenEyes());
  }

  /**
   * Wraps the single face into one-element lists so the multi-face path does all the work.
   */
  public static Bitmap reshapeFace(FaceBitmap cutFace,
      FaceInformation sourceFaceInformation, final Bitmap sourceBitmap, Mesh faceMesh,
      final DebugLabel debugLabel) {
    List<FaceBitmap> faceBitmapList = new ArrayList<FaceReshaper.FaceBitmap>();
    faceBitmapList.add(cutFace);

    MultipleFaceInformation sourceMultipleFaceInformation = new MultipleFaceInformation();
    sourceMultipleFaceInformation.add(sourceFaceInformation);

    List<Mesh> meshList = new ArrayList<Mesh>();
    meshList.add(faceMesh);

    return reshapeFaces(faceBitmapList, sourceMultipleFaceInformation, sourceBitmap, meshList, debugLabel);
  }

  /**
   * Scales destFace to the default size using its own eyes-to-chin span, then scales that onto
   * baseFace's geometry at the width of baseFace's bitmap. destFace's pixels therefore end up with
   * baseFace's layout.
   */
  private static Bitmap swapFaceBitmaps(FaceBitmap baseFace, FaceBitmap destFace) {
    MappedFace oldFaceResized = mapFaceToBitmap(MappingDirection.SUBJECT_TO_NORMAL,
        destFace.faceInfo, destFace.bitmap, DefaultFaceProvider.getInstance().getSize(),
        FaceSpan.EYES_TO_CHIN);

    final Bitmap swappedBitmap = mapFaceToBitmap(MappingDirection.NORMAL_TO_SUBJECT,
        baseFace.faceInfo, oldFaceResized.bitmap, baseFace.bitmap.getWidth(),
        FaceSpan.EYES_TO_CHIN).bitmap;
    return swappedBitmap;
  }

  /**
   * The three lists are index-aligned and must have equal length, which checkTrue asserts. Faces
   * are pasted in order onto one copy, so where faces overlap, a later paste covers an earlier
   * one.
   */
  public static Bitmap reshapeFaces(List<FaceBitmap> cutFaceList, MultipleFaceInformation sourceMultipleFaceInformation,
      final Bitmap sourceBitmap, List<Mesh> faceMeshList, final DebugLabel debugLabel) {
    Logger.checkTrue(cutFaceList.size() == sourceMultipleFaceInformation.getNumberOfFaces()
        && sourceMultipleFaceInformation.getNumberOfFaces() == faceMeshList.size());

    int numOfFaces = faceMeshList.size();



    // A mutable ARGB_8888 copy is needed to draw on, and it keeps sourceBitmap unchanged.
    Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    for (int i = 0; i < numOfFaces; i++) {
      PerfTimer stepTimer = PerfTimer.start("autoReshape_" + i);
      stepTimer.split("reshapeFace");
      final Bitmap bitmapToPasteOnOriginal = reshapeFaceMesh(cutFaceList.get(i), faceMeshList.get(i), debugLabel);
      stepTimer.split("pasteOnOriginal_" + i);
      pasteFace(bitmapToPasteOnOriginal,
          sourceMultipleFaceInformation.getFaceInformationList().get(i).getFacePosition(), bitmap, false);
      saveDebugBitmapIfEnabled(bitmap, "final." + debugLabel.sessionId + "." + debugLabel.faceIndex + ".png");
      stepTimer.stop();
      Logger.info(LOG_TAG, "took: " + stepTimer.toString());
    }

    return bitmap;
  }

  /**
   * Using the same EYES_TO_MOUTH span in both directions makes the second mapping the inverse of
   * the first, so regions the mesh leaves alone return to where they started. The result has the
   * cut square's size, centred on the face, ready for pasteFace.
   */
  public static Bitmap reshapeFaceMesh(FaceBitmap cutFace, Mesh faceMesh,
      final DebugLabel debugLabel) {
    PerfTimer stepTimer = PerfTimer.start("autoReshapeFace");
    stepTimer.split("mapFace1");
    MappedFace resizedSourceFace = mapFaceToBitmap(MappingDirection.SUBJECT_TO_NORMAL,
        cutFace.faceInfo,
        cutFace.bitmap, DefaultFaceProvider.getInstance().getSize(), FaceSpan.EYES_TO_MOUTH);

    saveDebugBitmapIfEnabled(resizedSourceFace.bitmap, "normalizedSubjectFace." + debugLabel.sessionId + "." + debugLabel.faceIndex + ".png");
    stepTimer.split("drawBitmapUsingMesh");
    Bitmap reshaped = warpBitmapMesh(resizedSourceFace.bitmap, faceMesh);
    saveDebugBitmapIfEnabled(reshaped, "normalizedReshaped." + debugLabel.sessionId + "." + debugLabel.faceIndex + ".png");

    stepTimer.split("mapFace2");
    final Bitmap bitmapToPasteOnOriginal = mapFaceToBitmap(MappingDirection.NORMAL_TO_SUBJECT,
        cutFace.faceInfo,
        reshaped,
        cutFace.bitmap.getWidth(), FaceSpan.EYES_TO_MOUTH).bitmap;
    stepTimer.stop();
    Logger.info(LOG_TAG, "took: " + stepTimer.toString());
    return bitmapToPasteOnOriginal;
  }

  /**
   * alignFaceToSquare must run first, because it fills faceToSquareMatrix, which
   * transformFaceInformation then uses to move the landmarks into the square.
   */
  public static FaceBitmap extractNormalizedFace(Bitmap sourceBitmap,
      FaceInformation sourceFaceInformation, FaceDetectionEngine faceDetectionEngine) {

    int radius = computeMaskRadius(sourceFaceInformation);
    Matrix faceToSquareMatrix = new Matrix();
    Bitmap cutFaceBitmap = alignFaceToSquare(sourceFaceInformation, sourceBitmap, radius, faceToSquareMatrix);
    FaceInformation cutFaceInformation = transformFaceInformation(sourceFaceInformation, faceToSquareMatrix, faceDetectionEngine);
    return new FaceBitmap(cutFaceInformation, cutFaceBitmap);
  }

  /**
   * Returns null when no face is found in the given area. Applying the EXIF rotation first means
   * detection and cutting see the image upright.
   */
  public static FaceBitmap detectFaceFromFile(String imagePath,
      FaceDatabase.FaceImage faceImage, FaceDetectionEngine faceDetectionEngine, Context context) throws IOException {
    Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
    if (originalBitmap == null) {
      throw new IOException("Can't decode [" + imagePath
          + "]. Maybe image was deleted from file system");
    }

    int rotation = ImageSizeCache.getExifRotation(imagePath);
    if (rotation != 0) {
      originalBitmap = BitmapHelper.rotate(originalBitmap, rotation);
    }


    FaceInformation sourceFaceInformation = faceDetectionEngine.detectFaceInArea(originalBitmap, faceImage.getArea());
    FaceBitmap faceBitmap = null;
    if (sourceFaceInformation != null) {
      faceBitmap = extractNormalizedFace(originalBitmap, sourceFaceInformation, faceDetectionEngine);
      drawFaceMask(context, faceBitmap);
    }
    return faceBitmap;
  }

  /**
   * The new position keeps only the centre, with rotation 0, because the square is already
   * upright. The detector is asked again for proportions, since distances are measured from the
   * moved landmarks.
   */
  private static FaceInformation transformFaceInformation(FaceInformation faceInformation,
      Matrix faceToSquareMatrix, FaceDetectionEngine faceDetectionEngine) {
    String faceDetectorId = faceInformation.getFaceDetectorId();
    float[] result = new float[2];
    result[0] = faceInformation.getFacePosition().getCenterX();
    result[1] = faceInformation.getFacePosition().getCenterY();
    faceToSquareMatrix.mapPoints(result);
    // The centre is rounded, but the landmarks below are truncated by the int casts.
    FacePosition facePosition = new FacePosition(Math.round(result[0]), Math.round(result[1]), 0.0);


    Point[] landmarksPoints = faceInformation.getLandmarks().getLandmarks();
    float[] inputPoints = new float[landmarksPoints.length * 2];
    int i = 0;
    for(Point point: landmarksPoints) {
      inputPoints[i++] = point.x;
      inputPoints[i++] = point.y;
    }
    float[] outputPoints = inputPoints;
    // outputPoints is the same array as inputPoints, so mapPoints overwrites the packed x,y pairs
    // in place.
    faceToSquareMatrix.mapPoints(outputPoints);

    FaceLandmarks faceLandmarks = new FaceLandmarks(landmarksPoints.length);
    int j = 0;
    for (i = 0; i < landmarksPoints.length; i++) {
      // Java evaluates arguments left to right, so the first j++ reads x and the second reads y.
      faceLandmarks.setLandmark(i, new Point((int)outputPoints[j++], (int)outputPoints[j++]));
    }

    FaceProportions newProportions = faceDetectionEngine.computeProportions(faceLandmarks);
    return new FaceInformation(faceDetectorId, facePosition, faceLandmarks, newProportions);
  }

  /**
   * Reverses alignFaceToSquare: the square's centre goes to the origin, the face is optionally
   * flipped horizontally, rotated by the negative angle, and moved to the face centre. Width is
   * used for both offsets, so fromBitmap must be square, for example 240 wide gives an offset of
   * 120.
   */
  private static void pasteFace(Bitmap fromBitmap, FacePosition facePosition, Bitmap toBitmap, boolean mirror) {
    Canvas pasteCanvas = new Canvas(toBitmap);
    int width = fromBitmap.getWidth();
    int moveOffset = width / 2;
    Matrix faceMatrix = new Matrix();
    faceMatrix.postTranslate(-moveOffset, -moveOffset);
    if (mirror) {
      faceMatrix.postScale(-1.0f, 1.0f);
    }
    faceMatrix.postRotate(-(float)facePosition.getRotationAngle(), 0.0f, 0.0f);
    faceMatrix.postTranslate(facePosition.getCenterX(), facePosition.getCenterY());
    pasteCanvas.drawBitmap(fromBitmap, faceMatrix, maskPaint);
  }

  /**
   * Changes faceMesh itself: every border vertex is reset to its plain grid position scaled to the
   * bitmap, so the image edges never move and only interior vertices warp. As required by
   * drawBitmapMesh, the vertex array must hold at least (size + 1) squared x,y pairs.
   */
  static Bitmap warpBitmapMesh(Bitmap bitmap, Mesh faceMesh) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    float scaleFactor = ((float) bitmap.getWidth()) / faceMesh.getSize();
    // pin the border vertices of the mesh to their grid positions
    final int side = faceMesh.getSide();
    for (int y = 0; y < side; y++) {
      for (int x = 0; x < side; x++) {
        if (x == 0 || y == 0 || x == side - 1 || y == side - 1) {
          faceMesh.setVertex(x, y, x * scaleFactor, y * scaleFactor);
        }
      }
    }

    canvas.drawBitmapMesh(bitmap, faceMesh.getSize(), faceMesh.getSize(), faceMesh.getVertices(), 0, null, 0, maskPaint);
    return output;
  }

  /**
   * Cuts a size x size square centred on the face, rotated upright, onto a black background.
   * When faceToSquareMatrix is not null, it is reset and left holding the source-to-square
   * transform so landmarks can be mapped with the same steps. The order matters: move the face
   * centre to the origin, rotate about it, then shift it to the square's middle.
   */
  public static Bitmap alignFaceToSquare(FaceInformation faceInformation, Bitmap sourceBitmap, int size, Matrix faceToSquareMatrix) {
    int offset = size/2;

    // size is the full side of the square. The face centre lands at size/2.
    Bitmap cutFaceBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    // The black fill keeps any part of the square that lies outside the source photo opaque rather
    // than transparent.
    cutFaceBitmap.eraseColor(Color.BLACK);

    Canvas canvas = new Canvas(cutFaceBitmap);
    Matrix sourceBitmapMatrix;
    if (faceToSquareMatrix != null) {
      faceToSquareMatrix.reset();
      sourceBitmapMatrix = faceToSquareMatrix;
    } else {
      sourceBitmapMatrix = new Matrix();
    }

    FacePosition facePosition = faceInformation.getFacePosition();

    sourceBitmapMatrix.postTranslate(-facePosition.getCenterX(), -facePosition.getCenterY());
    // A positive angle is used here and pasteFace applies its negative, so the two transforms
    // cancel.
    sourceBitmapMatrix.postRotate((float) facePosition.getRotationAngle(), 0.0f, 0.0f);
    sourceBitmapMatrix.postTranslate(offset, offset);
    canvas.drawBitmap(sourceBitmap, sourceBitmapMatrix, maskPaint);
    return cutFaceBitmap;
  }

  /**
   * The face information must be in this bitmap's own coordinates, as extractNormalizedFace
   * produces it.
   */
  public static class FaceBitmap {
    public FaceInformation faceInfo = new FaceInformation();
    public Bitmap bitmap;

    public FaceBitmap(FaceInformation faceInfo, Bitmap bitmap) {
      this.faceInfo = faceInfo;
      this.bitmap = bitmap;
    }
  }

  /**
   * Describes a mask drawable: the face layout inside it and the resource that
   * reshapeFacesWithMasks decodes.
   */
  public static class MaskedFace {
    public FaceInformation face;
    public int resourceId;
  }

  public enum MappingDirection {
    SUBJECT_TO_NORMAL,
    NORMAL_TO_SUBJECT
  }

  /**
   * Holds the matrix used for the draw together with the size x size bitmap it produced.
   */
  public static class MappedFace {
    Matrix matrix;
    Bitmap bitmap;
  }

  // vertical span used to scale between the subject and the normal face
  private enum FaceSpan {
    EYES_TO_MOUTH,
    EYES_TO_CHIN
  }

  /**
   * The output starts fully transparent, so only the drawn input shows. Mapping always goes
   * through the default face from DefaultFaceProvider.
   */
  private static MappedFace mapFaceToBitmap(MappingDirection direction,
      FaceInformation subjectFaceInformation, Bitmap inputBitmap,
      int size, FaceSpan faceSpan) {
    MappedFace mapped = new MappedFace();
    FaceInformation normalFaceInformation = DefaultFaceProvider.getInstance().getDefaultFace();
    mapped.matrix = computeFaceMatrix(direction, normalFaceInformation, subjectFaceInformation, faceSpan);

    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    canvas.drawBitmap(inputBitmap, mapped.matrix, maskPaint);
    mapped.bitmap = bitmap;
    return mapped;
  }

  /**
   * Moves the source face centre to the origin, scales x by the ratio of eye distances and y by
   * the ratio of the chosen vertical span, then moves to the target centre. For example, normal
   * and subject eye distances of 60 and 40 give scaleX 1.5 toward normal, and 0.667 back. No
   * rotation is applied, so both faces must already be upright, as cut squares are.
   */
  private static Matrix computeFaceMatrix(MappingDirection direction,
      FaceInformation normalFaceInformation, FaceInformation subjectFaceInformation, FaceSpan faceSpan) {
    int normalFaceMiddleX = normalFaceInformation.getFacePosition().getCenterX();
    int normalFaceMiddleY = normalFaceInformation.getFacePosition().getCenterY();

    int faceMiddleX = subjectFaceInformation.getFacePosition().getCenterX();
    int faceMiddleY = subjectFaceInformation.getFacePosition().getCenterY();

    FaceProportions proportionsSubject = subjectFaceInformation.getProportions();
    FaceProportions proportionsNormal = normalFaceInformation.getProportions();

    Matrix matrix = new Matrix();

    if (direction == MappingDirection.SUBJECT_TO_NORMAL) {
      matrix.postTranslate(-faceMiddleX, -faceMiddleY);
      float scaleX = (float) (proportionsNormal.getDistanceBetweenEyes() / proportionsSubject.getDistanceBetweenEyes());

      double targetDistance = 0;
      double sourceDistance = 0;
      if (faceSpan == FaceSpan.EYES_TO_MOUTH) {
        targetDistance = proportionsNormal.getDistanceBetweenEyesMidPointAndMouth();
        sourceDistance = proportionsSubject.getDistanceBetweenEyesMidPointAndMouth();
      } else {
        targetDistance = proportionsNormal.getDistanceBetweenEyesMidPointAndChin();
        sourceDistance = proportionsSubject.getDistanceBetweenEyesMidPointAndChin();
      }
      float scaleY = (float) (targetDistance / sourceDistance);
      matrix.postScale(scaleX, scaleY);
      matrix.postTranslate(normalFaceMiddleX, normalFaceMiddleY);
    } else {
      matrix.postTranslate(-normalFaceMiddleX, -normalFaceMiddleY);
      float scaleX = (float) (proportionsSubject.getDistanceBetweenEyes() / proportionsNormal.getDistanceBetweenEyes());

      double targetDistance = 0;
      double sourceDistance = 0;
      if (faceSpan == FaceSpan.EYES_TO_MOUTH) {
        targetDistance = proportionsSubject.getDistanceBetweenEyesMidPointAndMouth();
        sourceDistance = proportionsNormal.getDistanceBetweenEyesMidPointAndMouth();
      } else {
        targetDistance = proportionsSubject.getDistanceBetweenEyesMidPointAndChin();
        sourceDistance = proportionsNormal.getDistanceBetweenEyesMidPointAndChin();
      }
      float scaleY = (float) (targetDistance / sourceDistance);
      matrix.postScale(scaleX, scaleY);
      matrix.postTranslate(faceMiddleX, faceMiddleY);
    }

    return matrix;
  }

  /**
   * Shared by every drawFaceMask call: the mask is decoded once, and the matrix is reset and
   * rebuilt on each call.
   */
  private static Bitmap faceMask;
  private static Matrix maskMatrix = new Matrix();
  private static Paint faceMaskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private static Paint clearPaint = new Paint();

  /**
   * DST_IN keeps the face pixels only where the mask is opaque. The mask is scaled to four eye
   * distances wide and twice the eyes-to-chin distance tall, for example 160 by 180 for 40 and 90,
   * then rotated and centred on the face.
   */
  public static void drawFaceMask(Context c, FaceBitmap faceBitmap) {
    loadFaceMask(c);

    Canvas canvas = new Canvas(faceBitmap.bitmap);
    final int faceCenterX = faceBitmap.faceInfo.getFacePosition().getCenterX();
    final int faceCenterY = faceBitmap.faceInfo.getFacePosition().getCenterY();

    final float d = (float) faceBitmap.faceInfo.getProportions().getDistanceBetweenEyes();
    final float distanceBetweenEyesMidPointAndChin = (float) faceBitmap.faceInfo.getProportions().getDistanceBetweenEyesMidPointAndChin();

    maskMatrix.reset();
    final float maskFaceWidthScale = (d * 4) / faceMask.getWidth();
    final float maskFaceHeightScale = (distanceBetweenEyesMidPointAndChin * 2) / faceMask.getHeight();
    maskMatrix.postTranslate(-faceMask.getWidth() * .5f, -faceMask.getHeight() * .5f);
    maskMatrix.postScale(maskFaceWidthScale, maskFaceHeightScale);
    maskMatrix.postRotate((float) faceBitmap.faceInfo.getFacePosition().getRotationAngle());
    maskMatrix.postTranslate(faceCenterX, faceCenterY);
    canvas.drawBitmap(faceMask, maskMatrix, faceMaskPaint);

    // clean margins
    float[] result = new float[] {0, 0};
    float[] corner = new float[2];
    maskMatrix.mapPoints(result, corner);
    if (result[0] > 0) {
      canvas.drawRect(0, 0, result[0], canvas.getHeight(), clearPaint);
    }
    if (result[1] > 0) {
      canvas.drawRect(0, 0, canvas.getWidth(), result[1], clearPaint);
    }

    corner[0] = faceMask.getWidth();
    corner[1] = faceMask.getHeight();
    // Maps the mask's bottom-right corner; any strip right of it or below it is cleared too.
    maskMatrix.mapPoints(result, corner);
    if (result[0] < canvas.getWidth()) {
      canvas.drawRect(result[0], 0, canvas.getWidth(), canvas.getHeight(), clearPaint);
    }
    if (result[1] < canvas.getHeight()) {
      canvas.drawRect(0, result[1], canvas.getWidth(), canvas.getHeight(), clearPaint);
    }
  }

  /**
   * The transfer modes are set only on the first load, together with the mask, since the paints
   * are shared.
   */
  private static void loadFaceMask(Context context) {
    if (null == faceMask) {
      faceMask = BitmapFactory.decodeResource(context.getResources(), DrawableIds.face_swap_mask);
      faceMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
  }

  public static void saveDebugBitmapIfEnabled(Bitmap bitmap, final String name) {
    if (DisabledFeature.isEnabled()) {
      saveDebugBitmap(bitmap, name);
    }
  }

  /**
   * A scale of 1 returns the same mesh instance. Any other scale passes a plain grid over the
   * default face size to Mesh.blend with that scale.
   */
  public static Mesh scaleMesh(Mesh mesh, float scale) {
    if (scale == 1.0f) {
      return mesh;
    }

    Mesh normalMesh = new Mesh(mesh.getSize());
    normalMesh.fillGrid(DefaultFaceProvider.getInstance().getSize());
    return mesh.blend(normalMesh, DefaultFaceProvider.getInstance().getSize(), scale);
  }

  public static Mesh[] splitMesh(Mesh mesh, int numberOfSteps) {
    return mesh.createBlendSeries(DefaultFaceProvider.getInstance().getSize(), numberOfSteps);
  }

  /**
   * For each face, a mask index other than -1 takes precedence over a face swap. A swap only
   * happens when otherFaceIndex is neither -1 nor the face's own index; otherwise the face is
   * skipped. Masks get an opacity, and swapped faces get colour transfer toward the base face.
   */
  public static Bitmap reshapeFacesWithMasks(Context context, List<FaceBitmap> faceBitmapList, MultipleFaceInformation sourceMultipleFaceInformation,
      final Bitmap sourceBitmap,  List<Integer> otherFaceIndexList,
      List<Integer> maskResourceIndexList, List<Integer> opacityList, List<MaskedFace> maskedFaceList) {
    Logger.checkTrue(faceBitmapList.size() == sourceMultipleFaceInformation.getNumberOfFaces()
        && sourceMultipleFaceInformation.getNumberOfFaces() == otherFaceIndexList.size());

    int numOfFaces = otherFaceIndexList.size();
    Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    for (int i = 0; i < numOfFaces; i++) {
      int otherFaceIndex = otherFaceIndexList.get(i);
      int maskResourceIndex = maskResourceIndexList.get(i);
      FaceBitmap baseFace = faceBitmapList.get(i);
      Bitmap bitmapToPaste;
      FaceBitmap destFace;
      if (maskResourceIndex != -1) {
        MaskedFace maskedFace = maskedFaceList.get(maskResourceIndex);
        Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), maskedFace.resourceId);
        destFace = new FaceBitmap(maskedFace.face, maskBitmap);
        bitmapToPaste = swapFaceBitmaps(baseFace, destFace);

        // Only the low byte of the opacity is used, so 256 becomes 0. DST_IN with a colour whose
        // alpha is 128 multiplies each pixel's alpha by about one half.
        final int alpha = opacityList.get(i) & 0xff;
        final int paintColor = (alpha << 24);
        new Canvas(bitmapToPaste).drawColor(paintColor, PorterDuff.Mode.DST_IN);

      } else if (otherFaceIndex != -1 && otherFaceIndex != i) {
        destFace = faceBitmapList.get(otherFaceIndex);
        Bitmap swappedBitmap = swapFaceBitmaps(baseFace, destFace);

        bitmapToPaste = ColorTransfer.transferColor(swappedBitmap, baseFace.bitmap);
      } else {
        continue;
      }

      boolean mirror = shouldMirrorFace(baseFace, destFace);
      pasteFace(bitmapToPaste, sourceMultipleFaceInformation.getFaceInformationList().get(i).getFacePosition(), bitmap, mirror);
    }

    return bitmap;
  }

  /**
   * The result is pasted at destFaceInfo's position in a copy of sourceBitmap, with its colours
   * adjusted toward baseFace.
   */
  public static Bitmap swapFace(FaceBitmap baseFace, FaceInformation destFaceInfo, Bitmap sourceBitmap, FaceBitmap destFace) {
    Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    Bitmap bitmapToPaste = swapFaceBitmaps(baseFace, destFace);
    bitmapToPaste = ColorTransfer.transferColor(bitmapToPaste, baseFace.bitmap);
    boolean mirror = shouldMirrorFace(baseFace, destFace);
    pasteFace(bitmapToPaste, destFaceInfo.getFacePosition(), bitmap, mirror);

    return bitmap;
  }

  /**
   * Mirrors only when the two roll angles have opposite signs and both exceed 8 in magnitude: -12
   * and 10 give true, while -12 and 5 give false.
   */
  private static boolean shouldMirrorFace(FaceReshaper.FaceBitmap face1, FaceReshaper.FaceBitmap face2) {
    float rollA1 = LuxandFaceDetector.computeRollAngle(face1.faceInfo.getLandmarks());
    float rollA2 = LuxandFaceDetector.computeRollAngle(face2.faceInfo.getLandmarks());
    return Math.signum(rollA1) != Math.signum(rollA2) && Math.abs(rollA1) > 8f && Math.abs(rollA2) > 8f;
  }
}
