/*
 * Small string helpers for null-tolerant checks, word capitalization, a 64-bit hash and
 * human-readable byte sizes.
 */
package com.ixneren.common;

public class StringUtils {
	public static String capitalize(String s) {
		if (s == null)
			return s;

		int n = s.length();
		if (n == 0)
			return s;

		StringBuffer result = new StringBuffer(n);
		boolean capitalizeNext = true;
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			// Whitespace resets the flag, so "hello  world" becomes "Hello  World", and the later
			// letters of each word are left as they are.
			if (Character.isWhitespace(c)) {
				result.append(c);
				capitalizeNext = true;
			} else if (capitalizeNext) {
				result.append(Character.toTitleCase(c));
				capitalizeNext = false;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	public static boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		return s.equals("");
	}
	
	public static long hash(String s) {
		long h = 1125899906842597L;
		int n = s.length();
		
		for (int i = 0; i < n; i++) {
			int e = s.charAt(i);
			// Overflow wraps silently, so the result is a polynomial hash modulo 2^64.
			h = 31 * h + e;
		}
		
		return h;
	}
	
	public static boolean equalsNullSafe(String a, String b) {
		if (a == null && b == null) {
			return true;
		} else if (a == null || b == null) {
			return false;
		}
		
		return a.equals(b);
	}
	
	public static String formatBytes(long bytes) {
		String value;
		long numValue;
		
		// Integer division truncates and picks the largest unit with a quotient of at least one,
		// so 1536 gives "1 KB"; negative values fall through to the bytes branch.
		if ( (numValue = bytes / (1024*1024*1024)) > 0) {
			value = String.valueOf(numValue) + " GB";
		} else if ( (numValue = bytes / (1024*1024)) > 0) {
			value = String.valueOf(numValue) + " MB";
		}  else if ( (numValue = bytes / 1024) > 0) {
			value = String.valueOf(numValue) + " KB";
		} else {
			value = String.valueOf(bytes) + " bytes";
		}
		
		return value;
	}
	
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
