/*
 * Builds one face's bitmap from an image source and keeps it until released. The face is cut out
 * of the image, warped by one mesh and masked to its outline. loadBitmap loads the image and turns
 * the stored relative face position into pixels for that image. It then runs FaceReshaper's
 * extract, reshape and mask steps in that order. The other methods read or clear the cached result
 * or return its key.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixneren.common.android.video.BitmapSource;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;
import com.ixneren.facechanger2.plugin.AutoReshapeUndoState;
import app.face.reshape.FaceReshaper;
import app.face.reshape.Mesh;

/**
 * One step of an auto-reshape in the movie: the face cut upright out of the image, warped by one
 * mesh and masked to the face's shape, to lie over the image.
 */
class ReshapedFaceSource extends BitmapSource {
	private final AutoReshapeUndoState.FaceReshapeParams face;
	private final BitmapSource imageSource;
	private final Mesh mesh;
	private final String key;
	/**
	 * Null until loadBitmap succeeds, and again after release.
	 */
	private Bitmap bitmap;

	ReshapedFaceSource(AutoReshapeUndoState.FaceReshapeParams face, BitmapSource imageSource, Mesh mesh) {
		this.face = face;
		this.imageSource = imageSource;
		this.mesh = mesh;
		// Each mesh step and face of the same image gets its own key.
		this.key = imageSource.getKey() + "-reshaped:" + face.getOriginalFaceInformation().getRelativeFacePosition().getCenterX()
				+ "," + face.getOriginalFaceInformation().getRelativeFacePosition().getCenterY() + ":" + mesh.hashCode();
	}

	/**
	 * Synchronized so that two callers cannot both build the bitmap at once.
	 */
	@Override
	public synchronized Bitmap loadBitmap(Context context, int bitmapWidth, int bitmapHeight) {
		// Once cached, the result is returned for any requested width and height.
		if (bitmap != null) {
			return bitmap;
		}
		Bitmap image = imageSource.loadBitmap(context, bitmapWidth, bitmapHeight);
		// The source's error is passed on and nothing is cached, so the next call tries again.
		if (image == null) {
			setLoadError(imageSource.getLoadError());
			return null;
		}
		// Scaled to the size of the image that actually loaded, which need not match the requested
		// size.
		FaceInformation faceInformation = RelativeFaceInformation.toAbsoluteFaceInformation(
				face.getOriginalFaceInformation(), image.getWidth(), image.getHeight());
		FaceReshaper.FaceBitmap cutFace = FaceReshaper.extractNormalizedFace(image, faceInformation,
				FaceDetectionManager.getEngine());
		// The warped bitmap replaces the cut one before masking, so the mask is applied to the
		// reshaped face.
		cutFace.bitmap = FaceReshaper.reshapeFaceMesh(cutFace, mesh, new FaceReshaper.DebugLabel(key, face.getMeshId()));
		FaceReshaper.drawFaceMask(context, cutFace);
		bitmap = cutFace.bitmap;
		return bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void release(Context context) {
		// Only the reference is dropped; the next loadBitmap rebuilds the whole bitmap.
		bitmap = null;
	}

	@Override
	public boolean isLoaded() {
		return bitmap != null;
	}
}
