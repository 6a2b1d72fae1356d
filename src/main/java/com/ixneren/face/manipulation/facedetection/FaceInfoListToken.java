/*
 * Gson type token that keeps the generic List of RelativeFaceInformation type for deserialization.
 * The held cache is only stored.
 */
package com.ixneren.face.manipulation.facedetection;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FaceInfoListToken extends TypeToken<List<RelativeFaceInformation>> {
	final FaceInfoCache holder;

	FaceInfoListToken(FaceInfoCache holder) {
		this.holder = holder;
	}
}
