/*
 * Holds a source clip's file path, pixel size, crop, volume, duration and looping flag, readable
 * only through getters, with the volume getter limited to this package.
 */
package com.ixneren.common.android.video;

import com.ixneren.common.android.media.model.Crop;

public class VideoClip {
    private String path;
    private int width;
    private int height;
    private Crop crop;
    private float volume;
    private float duration;
    private boolean looping;

    float getVolume() {
        return volume;
    }

    public Crop getCrop() {
        return crop;
    }

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isLooping() {
        return looping;
    }
}
