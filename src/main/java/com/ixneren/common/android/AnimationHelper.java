/*
 * Holds an active flag that isActive reports and cancel clears, plus two shared static
 * interpolator instances.
 */
package com.ixneren.common.android;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimationHelper {
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static Interpolator accelerateInterpolator = new AccelerateInterpolator();

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void cancel() {
        active = false;
    }
}
