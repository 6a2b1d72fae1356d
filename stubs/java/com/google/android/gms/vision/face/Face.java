// Stand-in for Play services vision's Face (com.google.android.gms.vision.face.Face): one detected face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public abstract class Face {
  public abstract PointF getPosition();

  public abstract float getWidth();

  public abstract float getHeight();

  public abstract float getIsLeftEyeOpenProbability();

  public abstract float getIsRightEyeOpenProbability();

  public abstract float getIsSmilingProbability();
}
