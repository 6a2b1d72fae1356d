/*
 * Describes one photobooth template: a file name, optional image and thumbnail resource ids, and
 * face rectangles capped by the template's face count. The no-argument constructor lets Gson fill
 * the fields from JSON. The other constructor builds a template in code, and setFaceRect then adds
 * rectangles to it.
 */
package com.ixneren.face.manipulation.photobooth;

import android.graphics.RectF;

import com.ixneren.common.Proguard;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;

import java.util.ArrayList;
import java.util.List;

public class PhotoboothTemplate implements Proguard.Keep {
  private String fileName;
  /**
   * -1 stands for no resource id; no setter exists, so only deserialization can change it.
   */
  private int imageResourceId = -1;
  private int thumbnailResourceId = -1;
  private List<RectF> faceRectList;
  private MultipleFaceInformation multipleFaceInformation;
  
  // gson constructor
  public PhotoboothTemplate(){ }
  
  public PhotoboothTemplate(String fileName, MultipleFaceInformation multipleFaceInformation) {
    this.fileName = fileName;
    this.multipleFaceInformation = multipleFaceInformation;
  }

  /**
   * Creates the list on first use and inserts at index, shifting later entries, so index must be 0
   * to size. multipleFaceInformation must be non-null. The count check runs after the insert, so
   * the extra rect is already in the list when the exception is thrown.
   */
  public void setFaceRect(int index, RectF rect) {
    if (faceRectList == null) {
      faceRectList = new ArrayList<RectF>();
    }
    faceRectList.add(index, rect);
    if (faceRectList.size() > multipleFaceInformation.getNumberOfFaces()) {
      throw new IllegalStateException("Added too many rects. File Name [" + fileName + "]. " +
          "Faces in templates: " + multipleFaceInformation.getNumberOfFaces() + " " +
          "Number of rects: " + faceRectList.size());
    }
  }

  public String getFileName() {
    return fileName;
  }

  public int getImageResourceId() {
    return imageResourceId;
  }

  public int getThumbnailResourceId() {
    return thumbnailResourceId;
  }

  public MultipleFaceInformation getMultipleFaceInformation() {
    return multipleFaceInformation;
  }

  /**
   * null until setFaceRect is first called, unless the field was filled from JSON.
   */
  public List<RectF> getFaceRects() {
    return faceRectList;
  }
}
