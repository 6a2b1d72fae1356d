/*
 * Pixel-based description of one detected face: detector id, position, landmarks and proportions.
 * RelativeFaceInformation converts it to and from photo-relative form for a given photo size, and
 * MultipleFaceInformation collects these objects per image.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

public class FaceInformation implements Proguard.Keep {
	private String faceDetectorId;
	private FacePosition facePosition;
	private FaceLandmarks landmarks;
	private FaceProportions proportions;

	/**
	 * Leaves every field null, so every getter returns null until the fields are filled some other
	 * way.
	 */
	public FaceInformation(){}
	
	public FaceInformation(String faceDetectorId, 
			FacePosition facePosition, FaceLandmarks landmarks, 
			FaceProportions proportions){
		this.faceDetectorId = faceDetectorId;
		this.facePosition = facePosition;
		this.landmarks = landmarks;
		this.proportions = proportions;
	}


	public String getFaceDetectorId() {
		return this.faceDetectorId;
	}

	public FacePosition getFacePosition() {
		return this.facePosition;
	}

	public FaceLandmarks getLandmarks() {
		return this.landmarks;
	}

	public FaceProportions getProportions() {
		return this.proportions;
	}

	/**
	 * Wraps the detector id in single quotes; a null field prints as "null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("FaceInformation{");
		sb.append("faceDetectorId='").append(this.faceDetectorId).append('\'');
		sb.append(", facePosition=").append(this.facePosition);
		sb.append(", landmarks=").append(this.landmarks);
		sb.append(", proportions=").append(this.proportions);
		sb.append('}');
		return sb.toString();
	}

}
