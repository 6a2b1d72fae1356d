/*
 * Rebuilds a TextSpec from a Parcel by reading its fields one after another in a fixed order.
 */
package com.ixneren.common.android.textrendering;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates TextSpec instances from a Parcel.
 */
final class TextSpecCreator implements Parcelable.Creator<TextSpec>{

  @Override
  public TextSpec createFromParcel(Parcel in) {
    TextSpec textSpec = new TextSpec();

    // Reads must follow exactly the order and types the fields were written in; one mismatch
    // shifts every later value.
    textSpec.setText(in.readString());

    textSpec.setHint(in.readString());
    textSpec.setFontName(in.readString());
    textSpec.setTextColor(in.readInt());
    textSpec.setStrokeColor(in.readInt());
    textSpec.setRelativeStrokeWidth(in.readFloat());
    textSpec.setFrameResId(in.readInt());
    textSpec.setTextAlign(in.readInt());
    textSpec.setPadding(in.readInt());

    textSpec.setBubbleId(in.readInt());
    textSpec.setBubbleColor(in.readInt());
    textSpec.setBubbleStrokeColor(in.readInt());
    textSpec.setBubbleWidthFactor(in.readFloat());
    // The flag travels as one byte, and any nonzero value means true.
    textSpec.setBubbleMirror(in.readByte() != 0);
    // Assigned directly, not through a setter, as the last value read.
    textSpec.fontModifierId = in.readString();

    return textSpec;
  }

  @Override
  public TextSpec[] newArray(int size) {
    // The slots start as null.
    return new TextSpec[size];
  }
}
