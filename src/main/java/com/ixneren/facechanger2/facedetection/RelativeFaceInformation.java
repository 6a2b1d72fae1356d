package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

/**
 * {@link FaceInformation} made with face component coordinates relative to frame size rather than absolute.
 *
 * This enables recreating {@link FaceInformation} for a frame of a different size.
 */
public class RelativeFaceInformation implements Proguard.Keep {

    /**
     * Each part holds coordinates divided by the frame width or height, so values inside the frame
     * fall in 0..1.
     */
    private String faceDetectorId;
    private RelativeFacePosition relativeFacePosition;
    private RelativeFaceLandmarks relativeFaceLandmarks;
    private RelativeFaceProportions relativeFaceProportions;

    /**
     * Private no-argument constructor; outside code builds instances only from a FaceInformation.
     */
    private RelativeFaceInformation() {}

    private RelativeFaceInformation(String faceDetectorId, RelativeFacePosition relativeFacePosition, RelativeFaceLandmarks relativeFaceLandmarks, RelativeFaceProportions relativeFaceProportions) {
        this.faceDetectorId = faceDetectorId;
        this.relativeFacePosition = relativeFacePosition;
        this.relativeFaceLandmarks = relativeFaceLandmarks;
        this.relativeFaceProportions = relativeFaceProportions;
    }
    /**
     * Create an instance of {@link RelativeFaceInformation} from an instance of {@link FaceInformation}
     * and the dimensions of the frame that it's based on.
     */
    public RelativeFaceInformation(FaceInformation faceInformation, int frameWidth, int frameHeight) {
        // Position, landmarks and proportions must all be non-null, or the part constructors throw
        // NullPointerException. A zero frame size gives infinite or NaN values instead of an
        // exception.
        this(
                faceInformation.getFaceDetectorId(),
                new RelativeFacePosition(faceInformation.getFacePosition(), frameWidth, frameHeight),
                new RelativeFaceLandmarks(faceInformation.getLandmarks(), frameWidth, frameHeight),
                new RelativeFaceProportions(faceInformation.getProportions(), frameWidth, frameHeight)
        );
    }

    /**
     * Convert a {@link RelativeFaceInformation} to an absolute {@link FaceInformation} that
     * will have coordinates in a frame of {@code frameWidth} by {@code frameHeight}.
     * @return new {@link FaceInformation}
     */
    public static FaceInformation toAbsoluteFaceInformation(RelativeFaceInformation relativeFaceInformation, int frameWidth, int frameHeight) {
        // The round trip is not exact: truncating to int can move a point by up to one pixel.
        return new FaceInformation(
                relativeFaceInformation.getFaceDetectorId(),
                RelativeFacePosition.toAbsoluteFacePosition(relativeFaceInformation.getRelativeFacePosition(), frameWidth, frameHeight),
                RelativeFaceLandmarks.toAbsoluteFaceLandmarks(relativeFaceInformation.getRelativeFaceLandmarks(), frameWidth, frameHeight),
                RelativeFaceProportions.toAbsoluteFaceProportions(relativeFaceInformation.getRelativeFaceProportions(), frameWidth, frameHeight)
        );
    }

    public String getFaceDetectorId() {
        return faceDetectorId;
    }

    public RelativeFacePosition getRelativeFacePosition() {
        return relativeFacePosition;
    }

    public RelativeFaceLandmarks getRelativeFaceLandmarks() {
        return relativeFaceLandmarks;
    }

    public RelativeFaceProportions getRelativeFaceProportions() {
        return relativeFaceProportions;
    }

    @Override
    public String toString() {
        return "RelativeFaceInformation{" +
                "faceDetectorId='" + faceDetectorId + '\'' +
                ", relativeFacePosition=" + relativeFacePosition +
                ", relativeFaceLandmarks=" + relativeFaceLandmarks +
                ", relativeFaceProportions=" + relativeFaceProportions +
                '}';
    }
}
