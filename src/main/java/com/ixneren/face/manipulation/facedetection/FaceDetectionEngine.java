package com.ixneren.face.manipulation.facedetection;

import android.graphics.Bitmap;

import com.ixneren.common.android.media.model.ImageAreaOfInterest;

/**
 * Defines an API for face detection
 */
public interface FaceDetectionEngine {
	
    /**
     * Detect a single face in an arbitrary area of a bitmap
     * @param bitmap the bitmap
     * @param areaOfInterest the area in which to detect
     * @return the facial features in this area
     */
	FaceInformation detectFaceInArea(Bitmap bitmap, ImageAreaOfInterest areaOfInterest);
	
    /**
     * Given a face's feature points, compute proportions.
     * @param faceLandmarks the face's feature points
     * @return the proportions
     */
    public FaceProportions computeProportions(FaceLandmarks faceLandmarks);

    /**
     * Detect multiple faces in a bitmap
     * @param bitmap the bitmap
     * @param maxFaces the maximum number of faces to detect in one image
     * @return the detected faces
     */
	MultipleFaceInformation detectFaces(Bitmap bitmap, int maxFaces)
			throws FaceDetectionException;

	/**
	 * Returns the engine's identifying name
	 */
	String getName();

	/**
	 * Releases engine resources; the engine is not used afterwards.
	 */
	public void destroy();

}
