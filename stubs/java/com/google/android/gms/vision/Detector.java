// Stand-in for Play services vision's Detector (com.google.android.gms.vision.Detector).
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
  public abstract SparseArray<T> detect(Frame frame);

  public boolean isOperational() {
    return false;
  }
}
