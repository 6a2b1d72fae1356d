/*
 * Provides a static switch that is off: isEnabled always returns false.
 */
package com.ixneren.common.android;

public class DisabledExperiment {

	public static boolean isEnabled() {
		return false;
	}
}
