/*
 * Implements face detection with the Google Play services vision FaceDetector. A detector is built
 * lazily for each detection mode and cached in a map. detectFaces wraps the bitmap in a Frame,
 * runs that mode's detector and turns each face's position and size into a rectangle. Only
 * FACE_RECTS_WITH_EXTRA_INFO enables classification and attaches eye-open and smiling
 * probabilities as a JSON string.
 */
package com.ixneren.facedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.gson.Gson;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GmsFaceRectsDetector implements FaceRectsDetector {

    private static final String logTag = "g";

    private final Context context;
    private Map<DetectionMode, Detector<Face>> detectorsByMode = new HashMap<>();

    private Gson gson = new Gson();

    public GmsFaceRectsDetector(Context context) {
        // The application context is stored instead of the caller's, so the cached detectors keep
        // no reference to it.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates at most one detector per mode. Each public detection method calls it first, so
     * callers need no setup step.
     */
    private void ensureDetector(DetectionMode mode) {
        if (!detectorsByMode.containsKey(mode)) {
            detectorsByMode.put(mode, createDetector(context, mode));
            Logger.info(logTag, "preparing mode: " + mode.name());
        }
    }

    @Override
    public boolean isReady(DetectionMode mode) {
        ensureDetector(mode);
        return detectorsByMode != null && detectorsByMode.get(mode) != null && detectorsByMode.get(mode).isOperational();
    }

    @Override
    public void release() {
        Logger.flush();
    }

    private SparseArray<Face> detectRaw(Bitmap bitmap, DetectionMode mode) {
        ensureDetector(mode);
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        return detectorsByMode.get(mode).detect(frame);
    }

    @Override
    public List<ImageAreaOfInterest2> detectFaces(Bitmap bitmap, int maxFaces, DetectionMode mode) {
        ensureDetector(mode);
        SparseArray<Face> gmsAreas = detectRaw(bitmap, mode);


        List<ImageAreaOfInterest2> areas = new ArrayList<>(gmsAreas.size());
        // Indexes by position with valueAt, so every entry is read whatever its key; null entries
        // are skipped.
        for (int i=0; i < gmsAreas.size() && i < maxFaces; i++) {
            Face gmsArea = gmsAreas.valueAt(i);
            if (gmsArea != null) {

                String extraInfostr = null;
                // Produces JSON such as {"lep":0.9,"rep":0.8,"sp":0.1}, with key order left to the
                // HashMap.
                if (mode == DetectionMode.FACE_RECTS_WITH_EXTRA_INFO) {
                    Map<String, Float> extraInfoMap = new HashMap<>(3);
                    extraInfoMap.put("lep", gmsArea.getIsLeftEyeOpenProbability());
                    extraInfoMap.put("rep", gmsArea.getIsRightEyeOpenProbability());
                    extraInfoMap.put("sp", gmsArea.getIsSmilingProbability());
                    extraInfostr = gson.toJson(extraInfoMap);
                }

                // Edges are left = x, top = y, right = x + width and bottom = y + height in bitmap
                // pixels, so position (40, 60) with size 100x120 gives (40, 60, 140, 180).
                areas.add(new ImageAreaOfInterest2(gmsArea.getPosition().x, gmsArea.getPosition().y,
                        gmsArea.getPosition().x + gmsArea.getWidth(), gmsArea.getPosition().y + gmsArea.getHeight(),
                        extraInfostr));
            }
        }

        return areas;
    }

    @Override
    public int getMaxImageSize() {
        return 1280;
    }

    @Override
    public int getSmallImageSize() {
        return 512;
    }

    /**
     * The two builders differ only in classification type. Both ask for the single most prominent
     * face with tracking off and fast mode.
     */
    private static Detector<Face> createDetector(Context context, DetectionMode mode) {
        if (mode == DetectionMode.FACE_RECTS_WITH_EXTRA_INFO) {
            FaceDetector detector = new FaceDetector.Builder(context)
                    .setProminentFaceOnly(true)
                    .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                    .setLandmarkType(FaceDetector.NO_LANDMARKS)
                    .setTrackingEnabled(false)
                    .setMode(FaceDetector.FAST_MODE)
                    .build();
            return new WrappedFaceDetector(detector);
        } else {
            FaceDetector detector = new FaceDetector.Builder(context)
                    .setProminentFaceOnly(true)
                    .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                    .setLandmarkType(FaceDetector.NO_LANDMARKS)
                    .setTrackingEnabled(false)
                    .setMode(FaceDetector.FAST_MODE)
                    .build();
            return new WrappedFaceDetector(detector);
        }
    }
}
