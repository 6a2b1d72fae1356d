/*
 * Presents a Play Services FaceDetector as a plain Detector<Face> by forwarding detect and
 * isOperational to the wrapped instance unchanged.
 */
package com.ixneren.facedetection;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

/**
 * Passes detection through to the wrapped Play Services face detector.
 */
class WrappedFaceDetector extends Detector<Face> {
    private final FaceDetector delegate;

    WrappedFaceDetector(FaceDetector delegate) {
        this.delegate = delegate;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        // Returns the delegate's faces, keyed by face id, as they come.
        return delegate.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return delegate.isOperational();
    }
}
