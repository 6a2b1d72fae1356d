/*
 * Photo-size-independent form of FaceInformation: every coordinate and distance is divided by the
 * photo width or height, so results from one image size can be stored and mapped onto another. The
 * constructor taking a FaceInformation converts each part through its relative counterpart, and
 * toAbsoluteFaceInformation multiplies each part back for a given size. The detector id passes
 * through unchanged. FaceInfoListToken lets Gson read lists of these objects.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

public class RelativeFaceInformation implements Proguard.Keep {
    private String faceDetectorId;
    private RelativeFacePosition relativeFacePosition;
    private RelativeFaceLandmarks relativeFaceLandmarks;//relative to photo dimensions: photoCenter = (0.5, 0.5), landmark.x/photoWidth, landmark.y/photoHeight
    private RelativeFaceProportions relativeFaceProportions;

    /**
     * Leaves all fields null. Gson, given the list token used for this type, can build objects
     * through a no-argument constructor like this one.
     */
    private RelativeFaceInformation(){}

    private RelativeFaceInformation(String faceDetectorId, RelativeFacePosition relativeFacePosition, RelativeFaceLandmarks relativeFaceLandmarks, RelativeFaceProportions relativeFaceProportions){
        this.faceDetectorId = faceDetectorId;
        this.relativeFacePosition = relativeFacePosition;
        this.relativeFaceLandmarks = relativeFaceLandmarks;
        this.relativeFaceProportions = relativeFaceProportions;
    }

    /**
     * The photo size must be non-zero, because dividing by 0 gives infinity or NaN in every part.
     * Each part of faceInfo must be non-null, because its converter reads it straight away.
     */
    public RelativeFaceInformation(FaceInformation faceInfo, int photoWidth, int photoHeight){
        this(faceInfo.getFaceDetectorId(),
                new RelativeFacePosition(faceInfo.getFacePosition(), photoWidth, photoHeight),
                new RelativeFaceLandmarks(faceInfo.getLandmarks(), photoWidth, photoHeight),
                new RelativeFaceProportions(faceInfo.getProportions(), photoWidth, photoHeight));
    }

    /**
     * Position and landmark coordinates are truncated to int. For example, relative 0.5 on a width
     * of 301 gives 150. Proportions stay double and are not truncated.
     */
    public static FaceInformation toAbsoluteFaceInformation(RelativeFaceInformation relativeFaceInfo, int photoWidth, int photoHeight){
        return new FaceInformation(relativeFaceInfo.getFaceDetectorId(),
                RelativeFacePosition.toAbsoluteFacePosition( relativeFaceInfo.getRelativeFacePosition(), photoWidth, photoHeight),
                RelativeFaceLandmarks.toAbsoluteFaceLandmarks( relativeFaceInfo.getRelativeFaceLandmarks(), photoWidth, photoHeight),
                RelativeFaceProportions.toAbsoluteFaceProportions( relativeFaceInfo.getRelativeFaceProportions(), photoWidth, photoHeight));
    }

    public String getFaceDetectorId() {
        return this.faceDetectorId;
    }

    public RelativeFaceLandmarks getRelativeFaceLandmarks() {
        return this.relativeFaceLandmarks;
    }

    public RelativeFacePosition getRelativeFacePosition() {
        return this.relativeFacePosition;
    }

    public RelativeFaceProportions getRelativeFaceProportions() {
        return this.relativeFaceProportions;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("RelativeFaceInformation{");
        sb.append("faceDetectorId='").append(this.faceDetectorId).append('\'');
        sb.append(", relativeFacePosition=").append(this.relativeFacePosition);
        sb.append(", relativeFaceLandmarks=").append(this.relativeFaceLandmarks);
        sb.append(", relativeFaceProportions=").append(this.relativeFaceProportions);
        sb.append('}');
        return sb.toString();
    }

}
