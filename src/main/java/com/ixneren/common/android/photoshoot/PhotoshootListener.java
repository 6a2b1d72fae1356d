package com.ixneren.common.android.photoshoot;

import com.ixneren.common.android.launcher.LaunchItem;

import java.util.List;

/**
 * Receives the photoshoots found by the detector.
 */
public interface PhotoshootListener {
     /**
      * Called with a non-empty list only; the returned result is passed back from the detect
      * methods.
      */
     LaunchItem onPhotoshootsFound(List<Photoshoot> photoshoots, boolean firstScan, boolean isHistoric);
}
