/*
 * Process-wide LevelTracker for difference levels, created on first use with the application
 * context, a Gson-based parser, the "diffGame" namespace, a JSON file name read from preferences
 * and an image base URL.
 */
package com.ixneren.photosuite.games.diffgame;

import android.content.Context;

import com.ixneren.common.android.PrefsProvider;
import com.ixneren.photosuite.games.LevelParser;
import com.ixneren.photosuite.games.LevelTracker;

public class DiffGameRepository extends LevelTracker {

	private static DiffGameRepository instance;

	private DiffGameRepository(Context context, LevelParser levelParser, String namespace, String jsonUrl, String diffImagesBaseUrl) {
		super(context, levelParser, namespace, jsonUrl, diffImagesBaseUrl);
	}

	public static DiffGameRepository getInstance(Context context) {
		if (instance == null) {
			// The preference key is the first element returned by startLoading.
			String jsonFileName = PrefsProvider.getProvider().getString("diffgame_json_filename");

			LevelParser levelParser = new DiffGamesParser();
			// The application context keeps the singleton from holding on to whichever activity
			// called first.
			instance = new DiffGameRepository(context.getApplicationContext(), levelParser, "diffGame", jsonFileName ,"http://diffgame-cdn.example/");
		}
		return instance;
	}

	public static String[] startLoading() {
		return new String[]{"diffgame_json_filename", "diffgames7.json"};
	}

	/**
	 * Reports the result of LevelTracker.awaitLoaded; onCreate starts no game when this is false.
	 */
	public boolean isAvailable() {
		return awaitLoaded();
	}
}
