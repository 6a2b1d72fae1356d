package com.ixneren.photosuite.games;

public interface Level {
    public String getLevelId();

    /**
     * Higher numbers indicate higher priority. Same priority means the level
     * is random.
     */
    public int getPriority();
}
