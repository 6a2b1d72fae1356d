/*
 * Passes the result of an image load, together with its path, back to the activity.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.common.ProgressListener;

class ImageLoadCallback implements ProgressListener<Boolean> {
    private final MainActivity activity;
    private final String path;

    ImageLoadCallback(MainActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResult(Boolean isSuccess) {
        // Unboxing throws NullPointerException if isSuccess is null.
        activity.handleLoadResult(path, isSuccess.booleanValue());
    }
}
