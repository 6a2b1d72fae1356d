/*
 * Lazily builds one shared provider that uses Gson to parse a bundled JSON asset into a
 * FaceInformation, paired with a fixed size of 540. The static context must be set through
 * setContext before the first getInstance, because the constructor reads it to open the asset.
 */
package com.ixneren.face.manipulation.facedetection;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.IOException;

public class DefaultFaceProvider {

	private FaceInformation defaultFace;
	private static Context context;
	private int size;
	
	private static DefaultFaceProvider INSTANCE;
	
	private DefaultFaceProvider() throws IOException {
		defaultFace = loadDefaultFace(context);
		size = 540;
	}
	
	public static void setContext(Context ctx) {
		context = ctx;
	}
	
	/**
	 * If loading throws, the error is logged, INSTANCE stays null and null is returned, so the
	 * next call tries to load again.
	 */
	public static DefaultFaceProvider getInstance() {
		if (INSTANCE == null) {
			try {
				INSTANCE = new DefaultFaceProvider();
			} catch (IOException e) {
				Logger.reportAssertion(e.getMessage());
				LogRegistry.getLogger().logException(e);
			}
		}
		return INSTANCE;
	}
	
	public int getSize() {
		return size;
	}
	
	public FaceInformation getDefaultFace() {
		return defaultFace;
	}

	private static String readAsset(Context ctx, String assetPath) throws IOException {
		byte[] buffer = new byte[1024];
		return AppUtils.readAssetAsString(ctx, assetPath, buffer);
	}
	
	private static FaceInformation loadDefaultFace(Context context) throws IOException {
		String json = readAsset(context, "normal_l6");
		Gson gson = new Gson();
		return gson.fromJson(json, FaceInformation.class);
	}
	
}
