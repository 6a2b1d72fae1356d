/*
 * A parsed collection of levels with lookup by level id.
 */
package com.ixneren.photosuite.games;

import java.util.List;

public interface LevelSet {
    public List<? extends Level> getLevels();

    public boolean containsLevelId(String levelId);
}
