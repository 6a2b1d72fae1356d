package com.ixneren.common.android.photoshoot;

import java.util.concurrent.TimeUnit;

public class PhotoshootSettings {
	/**
	 * Maximum age, in milliseconds.
	 */
	public long maxAgeMillis = TimeUnit.HOURS.toMillis(1L);

	/**
	 * Minimum number of images to detect a photoshoot
	 */
	public int minImageCount = 4;
	
	/**
	 * Should this feature be used
	 */
	public boolean enabled = true;
	
	/**
	 * Maximum timeout for the operation
	 */
	public int timeoutMillis = 5000;
}
