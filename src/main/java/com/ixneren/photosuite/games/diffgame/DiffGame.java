/*
 * One spot-the-difference level as read from level JSON: its id, image URLs, difference points,
 * priority and time limit. Gson fills the fields, since there are no setters.
 */
package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.Proguard;
import com.ixneren.photosuite.games.Level;

import java.util.List;

public class DiffGame implements Level, Proguard.Keep {
	
	private String levelId;
	/**
	 * DiffGameSharer reads index 0 and, for ImageScope.ALL, index 1, so a playable level needs at
	 * least two entries.
	 */
	private String[] imageUrls;
	private List<DiffPoint> diffPoints;
	private int priority;
	/**
	 * Zero makes resumeTimer hide the countdown text instead of starting a timer.
	 */
	private int availableTimeInSeconds;
	
	@Override
	public String getLevelId() {
		return levelId;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public List<DiffPoint> getDiffPoints() {
		return diffPoints;
	}
	
	public int getAvailableTimeInSeconds() {
		return availableTimeInSeconds;
	}

	@Override
	public int getPriority() {
		return priority;
	}

}
