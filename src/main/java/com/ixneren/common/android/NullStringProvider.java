/*
 * getString returns null on every call, so callers must handle null.
 */
package com.ixneren.common.android;

public class NullStringProvider {
	public static String getString() {
		return null;
	}
}
