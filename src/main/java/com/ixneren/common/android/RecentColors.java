/*
 * Keeps nine recent colors in one lazily created instance. They are loaded from the default shared
 * preferences as colon-separated decimal ints on first use and written back only when save is
 * called.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Allows storing/retrieving recently picked colors.
 */
public class RecentColors {
	
	private static RecentColors instance;
	
	/**
	 * Fixed at nine slots. parseColors refills this same array in place, and getRecentColors
	 * returns the array itself, so changes made by callers are exactly what save writes.
	 */
	private int[] recentColors = new int[9];
	
	private final Context appContext;
	
	private RecentColors(Context appContext) {
		this.appContext = appContext;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		String recentColorsPref = prefs.getString("recently_picked_colors", null);
		
		recentColors = parseColors(recentColorsPref, recentColors, 0);
	}
	
	/**
	 * Keeps the application context rather than the one passed in, so the instance does not hold
	 * on to an activity.
	 */
	public static RecentColors getInstance(Context context) {
		if (instance == null) {
			instance = new RecentColors(context.getApplicationContext());
		}
		return instance;
	}
	
	public synchronized void save() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("recently_picked_colors", serializeColors(recentColors));
		edit.commit();
	}

	public int[] getRecentColors() {
		return recentColors;
	}

	/**
	 * Every slot is reset to the default first, so missing entries stay 0, and entries beyond the
	 * array are ignored. Example: "-16777216:-1" fills slots 0 and 1 with opaque black and white
	 * and leaves the rest 0. A non-numeric entry throws NumberFormatException.
	 */
	private static int[] parseColors(String s, int[] inColors, int defaultColor) {
		int[] colors = inColors;
		for(int i=0; i<colors.length; i++) {
			colors[i] = defaultColor;
		}
		
		if (s == null) {
			return colors;
		}
		
		String[] colStrs = s.split(":");
		for(int i=0; i<colStrs.length && i<colors.length; i++) {
			colors[i] = Integer.parseInt(colStrs[i]);
		}
		
		return colors;
	}
	/**
	 * The inverse of parseColors: nine colors become nine values joined by eight colons.
	 */
	private static String serializeColors(int[] colors) {
		String s = "";
		for(int i=0; i<colors.length; i++) {
			s += Integer.toString(colors[i]);
			if (i < colors.length -1) {
				s += ":";
			}
		}
		return s;
	}
	
}
