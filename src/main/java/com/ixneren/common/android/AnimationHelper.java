package com.ixneren.common.android;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimationHelper {
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static Interpolator accelerateInterpolator = new AccelerateInterpolator();

    public boolean isActive() {
        // Every call throws a NullPointerException; callers must not invoke isActive.
        throw null;
    }
}
