/*
 * Pixel distances describing a face: between the eyes, from the eye midpoint to the mouth, and
 * from the eye midpoint to the chin. The chin distance is lazy: a stored 0 means unknown, and the
 * first read replaces it with the mouth distance times a fixed factor.
 */
package com.ixneren.face.manipulation.facedetection;

import com.ixneren.common.Proguard;

public class FaceProportions implements Proguard.Keep {
  /**
   * Chin-to-mouth ratio used when no chin distance has been set.
   */
  private static final float DISTANCE_FACTOR_MOUTH_TO_CHIN = 1.77659571f;
  private  double distanceBetweenEyes;
  private  double distanceBetweenEyesMidPointAndMouth;
  private double distanceBetweenEyesMidPointAndChin;
    
    /**
     * All distances start at 0, so the chin distance is derived on first read.
     */
    private FaceProportions(){};
    
    public FaceProportions(double distanceBetweenEyes, double distanceBetweenEyesMidPointAndMouth, double distanceBetweenEyesMidPointAndChin){
        this.distanceBetweenEyes = distanceBetweenEyes;
        this.distanceBetweenEyesMidPointAndMouth = distanceBetweenEyesMidPointAndMouth;
        this.distanceBetweenEyesMidPointAndChin = distanceBetweenEyesMidPointAndChin;
    }

  public double getDistanceBetweenEyes() {
    return this.distanceBetweenEyes;
  }

  public double getDistanceBetweenEyesMidPointAndChin() {
    // For example, a mouth distance of 50 with chin 0 gives about 88.83, which is stored. Later
    // reads then return it even if the mouth distance changes. A mouth distance of 0 keeps the
    // chin at 0, so it is recomputed on every read.
    if (this.distanceBetweenEyesMidPointAndChin ==0d) this.distanceBetweenEyesMidPointAndChin = this.distanceBetweenEyesMidPointAndMouth * DISTANCE_FACTOR_MOUTH_TO_CHIN;
    return this.distanceBetweenEyesMidPointAndChin;
  }

  public double getDistanceBetweenEyesMidPointAndMouth() {
    return this.distanceBetweenEyesMidPointAndMouth;
  }

  public void setDistanceBetweenEyes(double distanceBetweenEyes) {
    this.distanceBetweenEyes = distanceBetweenEyes;
  }

  public void setDistanceBetweenEyesMidPointAndChin(double distanceBetweenEyesMidPointAndChin) {
    this.distanceBetweenEyesMidPointAndChin = distanceBetweenEyesMidPointAndChin;
  }

  public void setDistanceBetweenEyesMidPointAndMouth(double distanceBetweenEyesMidPointAndMouth) {
    this.distanceBetweenEyesMidPointAndMouth = distanceBetweenEyesMidPointAndMouth;
  }

  public String toString() {
        StringBuilder sb = new StringBuilder("FaceProportions{");
        sb.append("distanceBetweenEyes=").append(this.distanceBetweenEyes);
        sb.append(", distanceBetweenEyesMidPointAndMouth=").append(this.distanceBetweenEyesMidPointAndMouth);
        // Prints the stored field, which is still 0 if the chin getter has not yet filled it.
        sb.append(", distanceBetweenEyesMidPointAndChin=").append(this.distanceBetweenEyesMidPointAndChin);
        sb.append('}');
        return sb.toString();
    }
}
