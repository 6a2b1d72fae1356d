/*
 * Serves as BlurParams.CREATOR; Android calls it to rebuild blur settings when a Bundle holding
 * them is unparcelled, and to allocate typed arrays.
 */
package com.ixneren.imagefilters.filters.basic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for BlurImageFilter.BlurParams; it delegates to the Parcel constructor.
 */
final class BlurParamsCreator implements Parcelable.Creator<BlurImageFilter.BlurParams> {
  @Override
  public BlurImageFilter.BlurParams createFromParcel(Parcel in) {
      return new BlurImageFilter.BlurParams(in);
  }

  @Override
  public BlurImageFilter.BlurParams[] newArray(int size) {
      return new BlurImageFilter.BlurParams[size];
  }
}
