/*
 * Maps fixed referrer sources to "category-name" strings and back. Each constant builds its full
 * name once in the constructor. A static table keyed by full name is filled once all constants
 * exist. Lookups of unknown strings are logged and fall back to the error constant.
 */
package com.ixneren.common.android;

import java.util.HashMap;
import java.util.Map;

public enum AppSource {

	/**
	 * Arguments are (name, category), but the full name is "category-name"; DOC_LIST is
	 * "IxnerenAds-DocList".
	 */
	DOC_LIST ("DocList", "IxnerenAds"),
	OFFER_WALL ("Offer", "IxnerenAds"),
	FULL_SCREEN_OFFER ("FullScreenOffer", "IxnerenAds"),

	POST_SHARE_WALL_CARD ("PostShareWall", "PromoCard"),
	GALLERY_FEED_CARD ("GalleryFeed", "PromoCard"),
	HELP_SCREEN_CARD ("HelpScreen", "PromoCard"),

	POST_EDIT_DIALOG ("PostEdit", "Dialog"),
	PHOTOSUITE_DRAWER ("PhotosuiteDrawer", "Drawer"),
	
	EDIT_SOUND ("EditSound", "Native"),
	EDIT_IMAGE ("EditImage", "Native"),

	PUSH_NOTIFICATION ("Push", "Notification"),
	IN_APP_NOTIFICATION ("InApp", "Notification"),

	MAIN_SHARE("Main", "Share"),
	PHOTOBOOTH_SHARE("Photobooth", "Share"),
	QUIZ_SHARE("Quiz", "Share"),
	DIFF_GAME_SHARE("DiffGame", "Share"),

	PLUGIN_EDIT("Edit", "Plugin"),
	PLUGIN_EDIT_CONTEXTUAL("EditContextual", "Plugin"),
	PLUGIN_PLAY("Play", "Plugin"),
	
	SOURCE_ERROR ("Undefined", "Error"),
	;

	private String category;
	private String fullName;

	/**
	 * Filled by the static block below. Enum constants are created before later static
	 * initializers run, so every fullName is already set when the loop reads it.
	 */
	private static Map<String, AppSource> sourcesByFullName;
	static {
		AppSource[] values = AppSource.values();
		sourcesByFullName = new HashMap<String, AppSource>(values.length);

		for (AppSource source:values) {
			sourcesByFullName.put(source.fullName, source);
		}
	}

	private AppSource(String name, String category) {
		this.category = category;
		this.fullName = category + "-" + name;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * True only for the three constants in the IxnerenAds category.
	 */
	public boolean isAds() {
		return category.equals("IxnerenAds");
	}

	/**
	 * Exact, case-sensitive lookup. For example, "Share-Quiz" returns QUIZ_SHARE, while
	 * "Quiz-Share" or null is reported as an exception and yields SOURCE_ERROR rather than null.
	 */
	public static AppSource fromFullName(String name) {
		AppSource source = sourcesByFullName.get(name);

		if (source == null) {
			LogRegistry.getLogger().logException(new IllegalStateException("Unknown referrer source string: " + name));
			source = SOURCE_ERROR;
		}

		return source;
	}
}
