package com.ixneren.common.android.photoshoot;

import com.ixneren.common.android.result.PhotoshootResult;

import java.util.List;

/**
 * Receives the photoshoots found by the detector.
 */
public interface PhotoshootListener {
     /**
      * Called with a non-empty list only; the returned result is passed back from the detect
      * methods.
      */
     PhotoshootResult onPhotoshootsFound(List<Photoshoot> photoshoots, boolean firstScan, boolean isHistoric);
}
