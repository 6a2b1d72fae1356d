/*
 * A single shared EnabledCondition that reports enabled only when the PhotoshootPrefs for the
 * given context return true from isSecondaryEnabled; getInstance always returns the one eagerly
 * created instance.
 */
package com.ixneren.photosuite.jobs;

import android.content.Context;

import com.ixneren.common.android.photoshoot.PhotoshootPrefs;

class PhotoshootReadyCondition implements EnabledCondition{
    private static PhotoshootReadyCondition instance = new PhotoshootReadyCondition();

    static PhotoshootReadyCondition getInstance() {
        return instance;
    }

    @Override
    public boolean isEnabled(Context context) {
        return PhotoshootPrefs.getInstance(context).isSecondaryEnabled();
    }
}
