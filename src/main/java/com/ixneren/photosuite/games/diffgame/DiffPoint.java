package com.ixneren.photosuite.games.diffgame;

import com.ixneren.common.Proguard;

/**
 * One difference of a level, filled by Gson; x and y are fractions of the image width and height.
 */
public class DiffPoint implements Proguard.Keep {

	/**
	 * Gson fills these fields by name, so the names must match the keys in the level data.
	 */
	private String id;
	private float x;
	private float y;

	public String getId() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
