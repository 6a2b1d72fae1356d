package com.ixneren.common;

import java.util.HashMap;
import java.util.List;

/**
 * String keys to values of several types. Values may be stored as their own type or as text (or,
 * for arrays, as lists of numbers, as a JSON parser gives them); the getters convert. A missing or
 * unreadable number gives the default.
 */
public class MultiTypeMap extends HashMap<String, Object> {
	public String getString(String key) {
		Object value = get(key);
		// Any stored type comes back as its toString text.
		return value == null ? null : value.toString();
	}

	public int getInt(String key, int defaultValue) {
		Object value = get(key);
		try {
			// A missing key reaches parseInt as "null" and falls to the default. A Double 2.7
			// truncates to 2, but the text "2.7" gives the default.
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat(String key, float defaultValue) {
		Object value = get(key);
		try {
			return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = get(key);
		// Only text equal to "true", ignoring case, gives true. Any other present value gives
		// false, not the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	public int[] getIntArray(String key) {
		Object value = get(key);
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			int[] array = new int[list.size()];
			for (int i = 0; i < array.length; i++) {
				// List items must be Numbers; any other item throws ClassCastException.
				array[i] = ((Number) list.get(i)).intValue();
			}
			return array;
		}
		// A missing key gives null, and a stored array is returned itself, not a copy.
		return (int[]) value;
	}

	public float[] getFloatArray(String key) {
		Object value = get(key);
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			float[] array = new float[list.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = ((Number) list.get(i)).floatValue();
			}
			return array;
		}
		return (float[]) value;
	}

	public void putFloatArray(String key, float[] value) {
		// Stored as the array itself, so later changes to it show in the map.
		put(key, value);
	}
}
