/*
 * Provides a static switch that is off: isEnabled always returns false.
 */
package com.ixneren.common.android;

public class DisabledRollout {

	public static boolean isEnabled() {
		return false;
	}
}
