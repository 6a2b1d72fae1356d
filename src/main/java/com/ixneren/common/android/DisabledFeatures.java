/*
 * Provides static switches that are off: isEnabled and isActive both always return false.
 */
package com.ixneren.common.android;

public class DisabledFeatures {

	public static boolean isEnabled() {
		return false;
	}
	
	public static boolean isActive() {
		return false;
	}

}
