/*
 * Settings for GenericFilter, grouped by stage, with each group guarded by an enabled flag that
 * defaults to false. The class is Parcelable so it can ride in a Bundle. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, and
 * GenericFilterParamsCreator calls that constructor.
 */
package com.ixneren.imagefilters.filters.basic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class GenericFilterParams implements Parcelable {
  public boolean colorSettingsEnabled = false;
  /**
   * Passed to FilterOverlayUtils.createSaturationMatrix when colorSettingsEnabled is set.
   */
  public float saturation = 1f;
  public float contrast = 0;
  public float brightness = 0;

  public boolean secondaryMatrixEnabled = false;
  /**
   * Twenty floats for ColorMatrixColorFilter, used when secondaryMatrixEnabled is set.
   */
  public float[] secondaryMatrix;

  public boolean vignetteEnabled = false;
  /**
   * Fraction of bitmap width that GradientFilter uses as the vignette radius: 0.5 on an 800 px
   * wide image gives 400 px.
   */
  public float vignetteRadius;
  public int[] vignetteColors;
  public float[] vignettePositions;

  public boolean overlayEnabled = false;
  public String overlayBitmapUri;
  public float overlayAlpha = 1f;

  @Override
  public String toString() {
    return String.format("GenericFilterParams \n"
                         + "[isColorSettingsEnabled=%s, saturation=%s, contrast=%s, brightness=%s, \n"
                         + "isSecondaryMatrixEnabled=%s, secondaryMatrix=%s, \n"
                         + "isVignetteEnabled=%s, vignetteRadius=%s, vignettePositions=%s, vignetteColors=%s, \n"
                         + "isOverlayEnabled=%s, overlayAlpha=%s, overlayBitmapUri=%s]",
                         colorSettingsEnabled, saturation, contrast, brightness, secondaryMatrixEnabled,
                         Arrays.toString(secondaryMatrix), vignetteEnabled, vignetteRadius,
                         Arrays.toString(vignettePositions), Arrays.toString(vignetteColors), overlayEnabled, overlayAlpha,
                         overlayBitmapUri);
  }
  public static final Creator<GenericFilterParams> CREATOR = new GenericFilterParamsCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Booleans go as one byte each; the constructor treats any non-zero byte as true.
    dest.writeByte((byte) (colorSettingsEnabled ? 1 : 0));
    dest.writeFloat(saturation);
    dest.writeFloat(contrast);
    dest.writeFloat(brightness);

    dest.writeByte((byte) (secondaryMatrixEnabled ? 1 : 0));
    dest.writeFloatArray(secondaryMatrix);

    dest.writeByte((byte) (vignetteEnabled ? 1 : 0));
    dest.writeFloat(vignetteRadius);
    // Positions are written before colours, unlike the field declaration order; the constructor
    // follows this write order.
    dest.writeFloatArray(vignettePositions);
    dest.writeIntArray(vignetteColors);

    dest.writeByte((byte) (overlayEnabled ? 1 : 0));
    dest.writeFloat(overlayAlpha);
    dest.writeString(overlayBitmapUri);
  }

  public GenericFilterParams() {}

  public GenericFilterParams(Parcel in) {
    colorSettingsEnabled = in.readByte() != 0;
    saturation = in.readFloat();
    contrast = in.readFloat();
    brightness = in.readFloat();

    secondaryMatrixEnabled = in.readByte() != 0;
    // createFloatArray returns null when a null array was written, so unset arrays stay null after
    // a round trip.
    secondaryMatrix = in.createFloatArray();

    vignetteEnabled = in.readByte() != 0;
    vignetteRadius = in.readFloat();
    vignettePositions = in.createFloatArray();
    vignetteColors = in.createIntArray();

    overlayEnabled = in.readByte() != 0;
    overlayAlpha = in.readFloat();
    overlayBitmapUri = in.readString();
  }
}
