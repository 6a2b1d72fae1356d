/*
 * Root object Gson builds from level JSON, holding the list of DiffGame levels. containsLevelId
 * scans that list in order and compares ids with equals.
 */
package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.Proguard;
import com.ixneren.photosuite.games.Level;
import com.ixneren.photosuite.games.LevelSet;

import java.util.ArrayList;
import java.util.List;

public class DiffGames implements LevelSet, Proguard.Keep {

	@Override
	public List<? extends Level> getLevels() {
		return diffGames;
	}
	
	private List<DiffGame> diffGames = new ArrayList<DiffGame>();

	@Override
	public boolean containsLevelId(String levelId) {
		for (DiffGame game : diffGames) {
			if (game.getLevelId().equals(levelId)) {
				return true;
			}
		}
		
		return false;
	}


}
