/*
 * Holds a shared no-op callback created at class load; the field is public, so callers may replace
 * it.
 */
package com.ixneren.photosuite.editor.gallery;

public class EmptyCallbackHolder {
    public static EmptyActivityCallback callback;

    static {
        callback = new EmptyActivityCallback();
    }

    public static EmptyActivityCallback getCallback() {
        return callback;
    }
}
