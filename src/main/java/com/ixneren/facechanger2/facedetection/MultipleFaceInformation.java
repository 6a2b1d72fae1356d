/*
 * Ordered list of the faces found in one image, filled through add. sortByFaceSize reorders that
 * same list in place, with the largest face first.
 */
package com.ixneren.facechanger2.facedetection;

import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Information about multiple faces that have been found in one image.
 */
public class MultipleFaceInformation implements Proguard.Keep {

    private List<FaceInformation> faceInformationList = new ArrayList<>();

    public void add(FaceInformation i) {
        faceInformationList.add(i);
    }

    /**
     * Returns the backing list itself, so changes made through it, and any sorting, show up here.
     */
    public List<FaceInformation> getFaceInformationList() {
        return faceInformationList;
    }

    public int getNumberOfFaces() {
        return faceInformationList.size();
    }

    public boolean isEmpty() {
        return getNumberOfFaces() == 0;
    }

    // Largest face first
    public void sortByFaceSize() {
        Collections.sort(faceInformationList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFaceSize((FaceInformation)o1, (FaceInformation)o2);
            }

            public int compareFaceSize(FaceInformation a, FaceInformation b) {
                // Face size is the eye distance times the eyes-to-mouth distance. Every element
                // needs non-null proportions.
                double aFaceSize = a.getProportions().getDistanceBetweenEyes() * a.getProportions().getDistanceBetweenEyesMidPointAndMouth();
                double bFaceSize = b.getProportions().getDistanceBetweenEyes() * b.getProportions().getDistanceBetweenEyesMidPointAndMouth();

                // The arguments are swapped to give descending order. Example: 50 * 60 = 3000
                // against 40 * 80 = 3200 puts the second face first. Collections.sort is stable,
                // so faces of equal size keep their insertion order.
                return Double.compare(bFaceSize, aFaceSize);
            }
        });
    }
}
