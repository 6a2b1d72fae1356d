package com.ixneren.facechanger2;

/**
 * How many faces the face tools look for in one photo.
 */
public class FaceDetectionSettings {
	/**
	 * get returns this constant as is; it is not read from any setting.
	 */
	private static final int MAX_FACES = 5;

	public static int get() {
		return MAX_FACES;
	}
}
