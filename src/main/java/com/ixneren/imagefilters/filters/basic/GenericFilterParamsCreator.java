/*
 * Serves as GenericFilterParams.CREATOR, rebuilding params through the Parcel constructor and
 * allocating typed arrays.
 */
package com.ixneren.imagefilters.filters.basic;

import android.os.Parcel;
import android.os.Parcelable;

final class GenericFilterParamsCreator implements Parcelable.Creator<GenericFilterParams> {
  @Override
  public GenericFilterParams createFromParcel(Parcel in) {
      return new GenericFilterParams(in);
  }

  @Override
  public GenericFilterParams[] newArray(int size) {
      return new GenericFilterParams[size];
  }
}
