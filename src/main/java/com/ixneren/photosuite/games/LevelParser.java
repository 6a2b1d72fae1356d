/*
 * Turns a level-list JSON string into a set of levels.
 */
package com.ixneren.photosuite.games;

public interface LevelParser {
    public LevelSet parse(String json);
}
