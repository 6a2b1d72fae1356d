/*
 * Turns level JSON into a DiffGames set with a new Gson instance on each call, serving as the
 * repository's LevelParser.
 */
package com.ixneren.photosuite.games.diffgame;

import com.google.gson.Gson;
import com.ixneren.photosuite.games.LevelParser;
import com.ixneren.photosuite.games.LevelSet;

final class DiffGamesParser implements LevelParser {

	@Override
	public LevelSet parse(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, DiffGames.class);
	}

}
