/*
 * Undo state for an automatic reshape: it carries the bitmap and frame ids of an image state plus
 * the reshape parameters applied to each face. The nested FaceReshapeParams holds, per face, the
 * face information from the original image and from the cut face, the mesh id and the mesh
 * multiplier.
 */
package com.ixneren.facechanger2.plugin;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;

import java.util.List;

public class AutoReshapeUndoState extends ImageState implements UndoState, Proguard.Keep {

  private List<FaceReshapeParams> faceReshapeParamsList;

  /**
   * Only the two ids are copied from the given state; the list is stored as passed, so later
   * changes to it show through here.
   */
  public AutoReshapeUndoState(ImageState imageState, List<FaceReshapeParams> faceReshapeParamsList) {
    this.bitmapId = imageState.getBitmapId();
    this.frameId = imageState.getFrameId();
    this.faceReshapeParamsList = faceReshapeParamsList;
  }

  public List<FaceReshapeParams> getFaceReshapeParamsList() {
    return faceReshapeParamsList;
  }

  @Override
  public String toString() {
    return "AutoReshapeUndoState{" +
        "faceReshapeParamsList=" + faceReshapeParamsList +
        '}';
  }

  /**
   * Has no setters; every field is set once in the constructor.
   */
  public static class FaceReshapeParams {
    private RelativeFaceInformation originalFaceInformation;
    private RelativeFaceInformation cutFaceInformation;
    private String meshId;
    private float meshMultiplier;

    public FaceReshapeParams(RelativeFaceInformation originalFaceInformation, RelativeFaceInformation cutFaceInformation, String meshId, float meshMultiplier) {
      this.originalFaceInformation = originalFaceInformation;
      this.cutFaceInformation = cutFaceInformation;
      this.meshId = meshId;
      this.meshMultiplier = meshMultiplier;
    }

    public RelativeFaceInformation getCutFaceInformation() {
      return cutFaceInformation;
    }

    public String getMeshId() {
      return meshId;
    }

    public float getMeshMultiplier() {
      return meshMultiplier;
    }

    public RelativeFaceInformation getOriginalFaceInformation() {
      return originalFaceInformation;
    }

    @Override
    public String toString() {
      return "FaceReshapeParams{" +
          "originalImageFaceInformation=" + originalFaceInformation +
          ", cutFaceImageFaceInformation=" + cutFaceInformation +
          ", meshId='" + meshId + '\'' +
          ", meshMultiplier=" + meshMultiplier +
          '}';
    }
  }
}
