/*
 * Holds one element placed in a composition, such as a photo, sticker, text, video or animated
 * sticker picked by the type constant. Position and width are ratios, with rotation and optional
 * border, crop, filter, tag and video settings. Float setters send input through sanitizeFloat, so
 * NaN or infinity becomes a default. Setters for centre and mirroring flag a manual move, which
 * wasMovedManually reports. equals and hashCode cover the same fields. clone rebuilds a copy
 * through the full constructor. The shorter constructor places the element randomly instead.
 */
package com.ixneren.common.android.media.model;

import android.graphics.PointF;

import com.ixneren.common.Proguard;
import com.ixneren.common.geometry.Interpolation;

import java.util.HashSet;
import java.util.Set;

public class Image implements Proguard.Keep {

  /**
   * Values for type; no setter changes type after construction.
   */
  public static final int TYPE_PHOTO = 0;
  public static final int TYPE_STICKER = 1;
  public static final int TYPE_TEXT = 2;
  public static final int TYPE_VIDEO = 3;
  public static final int TYPE_ANIMATED_STICKER = 4;

  private int type;
  private String filePath;
  private String contentItemId;
  /**
   * Starts empty rather than null; the constructors leave it at this default.
   */
  private String extraProperties = "";
  // center coordinate, relative - [0, 1]
  private float centerXRatio;
  private float centerYRatio;

  /**
   * Defaults to 1, and setScaleYRatio turns NaN or infinite input back into 1.
   */
  private float scaleYRatio = 1.0f;

  // relative width - [0:1]
  private float widthRatio;

  // true if the width ratio was set manually
  private boolean isWidthRatioManual;

  // rotation in degrees
  private float rotate;

  // indicates the natural rotation of the original image
  private float naturalRotate;

  // if true, this image needs to be flipped horizontally
  private boolean isMirrored;

  /**
   * These three stay null until set, and the has methods test for null, so null means unset rather
   * than zero.
   */
  private Float borderWidthRatio = null;
  
  private Float roundCornerFactor = null; 
  
  private Integer borderColor = null; 
  
  /**
   * Only the no-argument constructor keeps this 5; the others take layer as an argument.
   */
  private int layer = 5;
  
  /**
   * Null means no crop; any non-null crop alone makes wasMovedManually true.
   */
  private Crop crop = null;
  
  private String filterId = null;
  
  /**
   * When non-null, getEffectivePath returns it in place of filePath.
   */
  private String filteredPath = null;
  
  /**
   * Created lazily by addTag; equals treats null and an empty set as different.
   */
  private Set<String> tags = null;
  
  private ImageAreaOfInterest prominentFace;
  
  /**
   * None of the video setters sanitizes or clamps its value.
   */
  private int videoOffsetMs = 0;
  private float videoSpeedFactor = 1.0f;
  private float videoVolume = 0.8f;

  /**
   * The centre and mirror setters set this, setRotate assigns it, and autoRepositionImage leaves
   * it untouched.
   */
  private boolean movedManually = false;

  public Image() {
  }

  /**
   * Replaces NaN and both infinities with defValue and returns every finite value unchanged, with
   * no range check. For example, NaN with a default of 0.5 gives 0.5, while 3.0 stays 3.0.
   */
  private static final float sanitizeFloat(float f, float defValue) {
    if (Float.isInfinite(f)) {
      return defValue;
    }
    if (Float.isNaN(f)) {
      return defValue;
    }
    return f;
  }

  /**
   * The set absorbs duplicates.
   */
  public void addTag(String tag) {
    if (tags == null) {
      tags = new HashSet<String>();
    }
    tags.add(tag);
  }

  /**
   * Sets the centre without flagging a manual move, so automatic placement does not count for
   * wasMovedManually. NaN or infinite coordinates fall back to 0.5.
   */
  public void autoRepositionImage(PointF coordinates) {
    centerXRatio = sanitizeFloat(coordinates.x, 0.5f);
    centerYRatio = sanitizeFloat(coordinates.y, 0.5f);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact Image class, so an instance of any subclass never equals an Image.
    if (o == null || Image.class != o.getClass()) {
      return false;
    }

    Image image = (Image) o;

    if (type != image.type) {
      return false;
    }
    // Float.compare counts NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
    if (Float.compare(image.centerXRatio, centerXRatio) != 0) {
      return false;
    }
    if (Float.compare(image.centerYRatio, centerYRatio) != 0) {
      return false;
    }
    if (Float.compare(image.naturalRotate, naturalRotate) != 0) {
      return false;
    }
    if (Float.compare(image.rotate, rotate) != 0) {
      return false;
    }
    if (Float.compare(image.widthRatio, widthRatio) != 0) {
      return false;
    }
    if (isWidthRatioManual != image.isWidthRatioManual) {
      return false;
    }
    if (Float.compare(image.scaleYRatio, scaleYRatio) != 0) {
      return false;
    }
    if (isMirrored != image.isMirrored) {
      return false;
    }
    if (layer != image.layer) {
      return false;
    }
    if (videoOffsetMs != image.videoOffsetMs) {
      return false;
    }
    if (Float.compare(image.videoSpeedFactor, videoSpeedFactor) != 0) {
      return false;
    }
    if (Float.compare(image.videoVolume, videoVolume) != 0) {
      return false;
    }

    if (movedManually != image.movedManually) return false;

    // Object fields compare null-safely: two nulls match, but one null against a value does not.
    if (filePath != null ? !filePath.equals(image.filePath) : image.filePath != null) {
      return false;
    }
    if (contentItemId != null ? !contentItemId.equals(image.contentItemId) : image.contentItemId != null) {
      return false;
    }

    if (extraProperties != null ? !extraProperties.equals(image.extraProperties) : image.extraProperties != null) {
      return false;
    }

    if (borderWidthRatio != null ? !borderWidthRatio.equals(image.borderWidthRatio) : image.borderWidthRatio != null) {
      return false;
    }
    if (roundCornerFactor != null ? !roundCornerFactor.equals(image.roundCornerFactor) : image.roundCornerFactor != null) {
      return false;
    }
    if (borderColor != null ? !borderColor.equals(image.borderColor) : image.borderColor != null) {
      return false;
    }
    // Compares by value only as far as Crop.equals and ImageAreaOfInterest.equals do.
    if (crop != null ? !crop.equals(image.crop) : image.crop != null) {
        return false;
    }
    if (filterId != null ? !filterId.equals(image.filterId) : image.filterId != null) {
        return false;
    }
    if (filteredPath != null ? !filteredPath.equals(image.filteredPath) : image.filteredPath != null) {
      return false;
    }
    if (tags != null ? !tags.equals(image.tags) : image.tags != null) {
      return false;
    }
    return prominentFace != null ? prominentFace.equals(image.prominentFace) : image.prominentFace == null;
  }

  public Integer getBorderColor() {
    return borderColor;
  }
  
  public Float getBorderWidthRatio() {
    return borderWidthRatio;
  }

  public float getCenterXRatio() {
    return centerXRatio;
  }

  public float getCenterYRatio() {
    return centerYRatio;
  }

  public String getContentItemId() {
    return contentItemId;
  }
  
  public Crop getCrop() {
    return crop;
  }
  
  public String getEffectivePath() {
    return filteredPath == null ? filePath : filteredPath;
  }

  public String getExtraProperties() {
    return extraProperties;
  }

  public String getFilterId() {
    return filterId;
  }
  
  public String getFilteredPath() {
    return filteredPath;
  }
  
  public int getLayer() {
    return layer;
  }
  
  public float getNaturalRotate() {
    return naturalRotate;
  }
  
  public String getPath() {
    return filePath;
  }
  
  public ImageAreaOfInterest getProminentFace() {
    return prominentFace;
  }
  
  public float getRotate() {
    return rotate;
  }
  
  public Float getRoundCornerFactor() {
    return roundCornerFactor;
  }
  
  public float getScaleYRatio() {
    return scaleYRatio;
  }
  
  public Set<String> getTags() {
    return tags;
  }
  
  public int getType() {
    return type;
  }

  public int getVideoOffsetMs() {
    return videoOffsetMs;
  }

  public float getVideoSpeedFactor() {
    return videoSpeedFactor;
  }

  public float getVideoVolume() {
    return videoVolume;
  }

  public float getWidthRatio() {
    return widthRatio;
  }

  public boolean hasBorderColor() {
    return borderColor != null;
  }
  
  public boolean hasBorderWidthRatio() {
    return borderWidthRatio != null;
  }
  
  public boolean hasCrop() {
    return crop != null;
  }
  
  public boolean hasRoundCornerFactor() {
    return roundCornerFactor != null;
  }
  
  public boolean hasTag(String tag) {
    // Returns false when either the set or the argument is null.
    return tags != null && tag != null && tags.contains(tag);
  }

  @Override
  public int hashCode() {
    // Mixes the same fields that equals compares, each step multiplying by 31. A field added to
    // one of the two methods must be added to the other.
    int result = type;
    result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
    result = 31 * result + (contentItemId != null ? contentItemId.hashCode() : 0);
    result = 31 * result + (extraProperties != null ? extraProperties.hashCode() : 0);
    // -0.0f != +0.0f is false, so both zeros hash as 0, and images that Float.compare finds equal
    // still get equal hashes.
    result = 31 * result + (centerXRatio != +0.0f ? Float.floatToIntBits(centerXRatio) : 0);
    result = 31 * result + (centerYRatio != +0.0f ? Float.floatToIntBits(centerYRatio) : 0);
    result = 31 * result + (naturalRotate != +0.0f ? Float.floatToIntBits(naturalRotate) : 0);
    result = 31 * result + (rotate != +0.0f ? Float.floatToIntBits(rotate) : 0);
    result = 31 * result + (widthRatio != +0.0f ? Float.floatToIntBits(widthRatio) : 0);
    result = 31 * result + (isWidthRatioManual ? 1 : 0);
    result = 31 * result + (scaleYRatio != +0.0f ? Float.floatToIntBits(scaleYRatio) : 0);
    result = 31 * result + (isMirrored ? 1 : 0);
    result = 31 * result + (borderWidthRatio != null ? borderWidthRatio.hashCode() : 0);
    result = 31 * result + (roundCornerFactor != null ? roundCornerFactor.hashCode() : 0);
    result = 31 * result + (borderColor != null ? borderColor.hashCode() : 0);
    result = 31 * result + layer;
    result = 31 * result + (crop != null ? crop.hashCode() : 0);
    result = 31 * result + (filterId != null ? filterId.hashCode() : 0);
    result = 31 * result + (filteredPath != null ? filteredPath.hashCode() : 0);
    result = 31 * result + (tags != null ? tags.hashCode() : 0);
    result = 31 * result + videoOffsetMs;
    result = 31 * result + (videoSpeedFactor != 0.0f ? Float.floatToIntBits(videoSpeedFactor) : 0);
    result = 31 * result + (videoVolume != 0.0f ? Float.floatToIntBits(videoVolume) : 0);
    result = 31 * result + (prominentFace != null ? prominentFace.hashCode() : 0);
    result = 31 * result + (movedManually ? 1 : 0);
    return result;
  }

  public boolean isMirrored() {
    return isMirrored;
  }
  
  public boolean isWidthRatioManual() {
    return isWidthRatioManual;
  }
  
  public void setBorderColor(Integer borderColor) {
    this.borderColor = borderColor;
  }
  
  public void setBorderWidthRatio(Float borderWidthRatio) {
    this.borderWidthRatio = borderWidthRatio;
  }
  
  public void setCenterXRatio(float centerXRatio) {
    // NaN or infinite input becomes 0.5. The image counts as moved by hand even when the value
    // does not change.
    this.centerXRatio = sanitizeFloat(centerXRatio, 0.5f);
    this.movedManually = true;
  }
  
  public void setCenterYRatio(float centerYRatio) {
    this.centerYRatio = sanitizeFloat(centerYRatio, 0.5f);
    this.movedManually = true;
  }
  
  public void setContentItemId(String contentItemId){
    this.contentItemId = contentItemId;
  }
  
  public void setCrop(Crop crop) {
    this.crop = crop;
  }
  
  public void setExtraProperties(String extraProperties) {
    this.extraProperties = extraProperties;
  }

  public void setFilterId(String filterId) {
    this.filterId = filterId;
  }
  
  public void setFilteredPath(String filteredPath) {
    this.filteredPath = filteredPath;
  }
  
  public void setMirrored(boolean isMirrored) {
    this.isMirrored = isMirrored;
    this.movedManually = true;
  }

  public void setNaturalRotate(float naturalRotate) {
    // Does not count as a manual move.
    this.naturalRotate = sanitizeFloat(naturalRotate, 0f);
  }
  
  public void setPath(String filePath) {
    this.filePath = filePath;
  }

  public void setProminentFace(ImageAreaOfInterest prominentFace) {
    this.prominentFace = prominentFace;
  }
  
  public void setRotate(float rotate) {
    // Passes manually false, which clears movedManually even if an earlier setter set it.
    setRotate(rotate, false);
  }
  
  public void setRoundCornerFactor(Float roundCornerFactor) {
    this.roundCornerFactor = roundCornerFactor;
  }

  public void setScaleYRatio(float scaleYRatio) {
    this.scaleYRatio = sanitizeFloat(scaleYRatio, 1f);
  }
  
  public void setTags(Set<String> tags) {
    this.tags = tags;
  }
  
  public void setVideoOffsetMs(int videoOffsetMs) {
    this.videoOffsetMs = videoOffsetMs;
  }

  public void setVideoSpeedFactor(float videoSpeedFactor) {
    this.videoSpeedFactor = videoSpeedFactor;
  }

  public void setVideoVolume(float volume) {
    videoVolume = volume;
  }

  /**
   * @param widthRatio  new (relative) width
   * @param manually    true if width was set manually
   */
  public void setWidthRatio(float widthRatio, boolean manually) {
    // Bad input defaults to 0.5 here, while the full constructor uses 0.6.
    this.widthRatio = sanitizeFloat(widthRatio, 0.5f);
    this.isWidthRatioManual = manually;
  }

  public boolean wasMovedManually() {
    // A manual width or any crop also counts as a manual change, in addition to the flag.
    return movedManually || isWidthRatioManual() || hasCrop();
  }

  public void setRotate(float rotate, boolean manually) {
    // Sanitizes the angle, then folds it into (-180, 180]: 370 gives 10, 200 gives -160, 540 gives
    // 180 and -190 gives 170. Java's % keeps the dividend's sign, so negative angles need the
    // second branch.
    this.rotate = sanitizeFloat(rotate, 0f);
    this.rotate = this.rotate % 360.0f;
    if (this.rotate > 180f) {
      this.rotate = this.rotate - 360.0f;
    } else if (this.rotate <= -180f) {
      this.rotate = this.rotate + 360.0f;
    }
    // Overwrites the flag rather than combining it with the old value.
    this.movedManually = manually;
  }

  @Override
  public Image clone() {
    // The constructor sets the core fields, and the rest are copied one by one below, so any new
    // field must be added here as well.
    Image result = new Image(type, filePath, contentItemId, centerXRatio, centerYRatio, widthRatio, isWidthRatioManual, rotate, layer);
    result.isMirrored = isMirrored;
    
    result.borderWidthRatio = borderWidthRatio;
    result.roundCornerFactor = roundCornerFactor;
    result.borderColor = borderColor;
    result.extraProperties = extraProperties;
    
    if (crop != null) {
      // Crop is cloned and tags go into a new set, so edits to the copy do not reach the original.
      // prominentFace, by contrast, is the same reference in both.
      result.crop = crop.clone();
    }
    
    result.filterId = filterId;
    result.filteredPath = filteredPath;
    result.naturalRotate = naturalRotate;
    if (tags != null) {
      result.tags = new HashSet<String>(tags);
    }

    result.prominentFace = prominentFace;
    result.scaleYRatio = scaleYRatio;
    result.movedManually = movedManually;
    
    result.videoOffsetMs = videoOffsetMs;
    result.videoSpeedFactor = videoSpeedFactor;
    result.videoVolume = videoVolume;
    
    return result;
  }
  
  /**
   * Floats fall back to 0.5 for the centre, 0.6 for the width and 0 for rotation. Unlike
   * setRotate, this does not fold rotation into (-180, 180] and does not set movedManually.
   */
  public Image(int type, String filePath, String contentItemId, float centerXRatio, float centerYRatio, float widthRatio, boolean isWidthRatioManual, float rotate, int layer) {
    this.type = type;
    this.filePath = filePath;
    this.contentItemId = contentItemId;
    this.centerXRatio = sanitizeFloat(centerXRatio, 0.5f);
    this.centerYRatio = sanitizeFloat(centerYRatio, 0.5f);
    this.widthRatio = sanitizeFloat(widthRatio, 0.6f);
    this.isWidthRatioManual = isWidthRatioManual;
    this.rotate = sanitizeFloat(rotate, 0f);
    this.layer = layer;
  }

  // places the image at a random position, width and rotation
  public Image(int type, String filePath, String contentItemId, int layer) {
    // Each value takes its own Math.random() draw, which goes to Interpolation.remap with source
    // bounds 0 and 1. The target bounds are 0.2 to 0.8 for the centre, 0.2 to 0.5 for width and
    // -45 to 45 for rotation. Manual flags stay false.
    this.type = type;
    this.filePath = filePath;
    this.contentItemId = contentItemId;
    centerXRatio = Interpolation.remap(0, 1, (float) Math.random(), 0.2f, 0.8f);
    centerYRatio = Interpolation.remap(0, 1, (float) Math.random(), 0.2f, 0.8f);
    widthRatio = Interpolation.remap(0, 1, (float) Math.random(), 0.2f, 0.5f);
    rotate = Interpolation.remap(0, 1, (float) Math.random(), -45, 45);
    this.layer = layer;
  }
}
