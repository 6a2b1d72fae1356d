/*
 * Orders faces largest first, using eye distance times eye-to-mouth distance as the size. For
 * example, 40×50=2000 sorts before 30×60=1800, because the arguments to Double.compare are
 * swapped.
 */
package com.ixneren.face.manipulation.facedetection;

import java.util.Comparator;

class FaceSizeComparator implements Comparator<FaceInformation> {

	final MultipleFaceInformation owner;

	FaceSizeComparator(MultipleFaceInformation ownerFaceInfo) {
		this.owner = ownerFaceInfo;
	}

	@Override
	public int compare(FaceInformation one, FaceInformation the) {
		double areaOne = one.getProportions().getDistanceBetweenEyes() * one.getProportions().getDistanceBetweenEyesMidPointAndMouth();
		double areaTwo = the.getProportions().getDistanceBetweenEyes() * the.getProportions().getDistanceBetweenEyesMidPointAndMouth();
		return Double.compare(areaTwo, areaOne);
	}

}
