/*
 * Mutable list of the faces found in one image, with counting and an in-place sort by
 * FaceSizeComparator.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleFaceInformation implements Proguard.Keep {
    private List<FaceInformation> faceInformationList = new ArrayList<>();


    public void add(FaceInformation faceInfo){
        this.faceInformationList.add(faceInfo);
    }
    public List<FaceInformation> getFaceInformationList(){
        // Returns the live list, so changes made through it affect the count and the sort.
        return this.faceInformationList;
    }

    public int getNumberOfFaces(){
        return this.faceInformationList.size();
    }

    public boolean isEmpty(){
        return getNumberOfFaces() == 0;
    }

    public void sortByFaceSize(){
        // Reorders the held list in place. Collections.sort is stable, so faces the comparator
        // ranks equal keep their relative order.
        Collections.sort(this.faceInformationList, new FaceSizeComparator(this));
    }
    

}
