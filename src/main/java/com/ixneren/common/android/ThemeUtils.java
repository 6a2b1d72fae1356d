/*
 * Reads theme colors and does small color arithmetic. Color lookups try resource names in order in
 * the app package and return the first defined color or a fixed fallback. The has* checks use the
 * same name search without reading the value. The remaining methods mix, darken or lighten, and
 * re-alpha packed ARGB ints channel by channel.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

public class ThemeUtils {

	public static int getAccentColor(Context context) {
		return getColorResource(context, 0xff2fb2e2, new String[] {
				"colorAccent",
				"accent",
		});
	}

	public static int getPrimaryColor(Context context) {
		return getColorResource(context, 0xff1e88e5, new String[] {
				"colorPrimary",
				"primary",
		});
	}

	public static boolean hasAccentColor(Context context) {
		return hasColorResource(context, new String[] {
				"accent",
		});
	}

	public static boolean hasPrimaryColor(Context context) {
		return hasColorResource(context, new String[] {
				"colorPrimary",
				"primary",
		});
	}

	/**
	 * The fallback is itself a lookup, so without a notification color the accent color, or its
	 * fixed default, is used.
	 */
	public static int getNotificationColor(Context context) {
		return getColorResource(context, getAccentColor(context), new String[] {
				"notificationColor",
				"notification",
		});
	}

	public static boolean hasNotificationColor(Context context) {
		return hasColorResource(context, new String[] {
				"notificationColor",
				"notification",
		});
	}

	/**
	 * True when the theme's window background is dark (luminance below 128).
	 */
	public static boolean isDarkTheme(Context context) {
		TypedValue value = new TypedValue();
		// A background that resolves to something other than a color int, such as a drawable file,
		// or an attribute that does not resolve, counts as not dark.
		if (!context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
				|| value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
			return false;
		}
		return luminance(Color.red(value.data), Color.green(value.data), Color.blue(value.data)) < 128;
	}

	public static boolean hasColorResource(Context context, String... colorResourceNames) {
		Resources res = context.getResources();

		for(int i=0; i<colorResourceNames.length; i++) {
			// getIdentifier returns 0 when the app package has no color resource with that name.
			int colorId = res.getIdentifier(colorResourceNames[i], "color", context.getPackageName());
			if (colorId != 0) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	public static int getColorResource(Context context, int defaultValue, String... colorResourceNames) {
		Resources res = context.getResources();

		for(int i=0; i<colorResourceNames.length; i++) {
			int colorId = res.getIdentifier(colorResourceNames[i], "color", context.getPackageName());
			if (colorId != 0) {
				return res.getColor(colorId);
			}
		}

		return defaultValue;
	}
	
	/**
	 * Makes the color more visible against a background of same hue
	 */
	public static int adjustForContrast(int color) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		
		int brightness = luminance(r, g, b);
		
		int maxBr = 0;
		float mult = 1f;
		// Colors with luminance above 51 are darkened 15% toward black, and darker ones move 20%
		// toward white. Example: gray 128 becomes 108 per channel, and black becomes 51.
		if (brightness > 51) {
			maxBr = 0;
			mult = 0.85f;
		} else {
			maxBr = 255;
			mult = 0.8f;
		}
		
		float addMaxBr = (1-mult)*maxBr;
		r = (int) (addMaxBr + r*mult);
		g = (int) (addMaxBr + g*mult);
		b = (int) (addMaxBr + b*mult);
		
		return Color.rgb(r, g, b);
	}
	
	/**
	 * Put overlayColor, including its alpha on top of base.
	 */
	public static int blendColors(int base, int overlay) {
		int ao = Color.alpha(overlay);
		if (ao == 0) {
			return base;
		}
		if (ao == 255) {
			return overlay;
		}
		
		int rb = Color.red(base);
		int gb = Color.green(base);
		int bb = Color.blue(base);
		
		int ro = Color.red(overlay);
		int go = Color.green(overlay);
		int bo = Color.blue(overlay);
		
		// A linear mix by overlay alpha; the result is opaque whatever the base alpha. Example:
		// white at alpha 0x80 over black gives about 128 per channel.
		float ratio = ao/255f;
		
		int r = (int)((ratio*ro) + (1-ratio)*rb);
		int g = (int)((ratio*go) + (1-ratio)*gb);
		int b = (int)((ratio*bo) + (1-ratio)*bb);
		
		return Color.rgb(r, g, b);
	}
	
	/**
	 * Returns the relative luminance with values from 0 to 255
	 */
	public static int luminance(int r, int g, int b) {
		// The weights sum to 1, so the result stays within 0..255 for channel inputs; for example,
		// pure green 255 gives 182.
		return (int)(0.2126f*r + 0.7152f*g + 0.0722f*b);
	}
	
	public static int withAlpha(int color, int alpha) {
		// Replaces the alpha byte. Only the low 8 bits of alpha survive the shift and mask; for
		// example, alpha 0x180 gives 0x80.
		int alphaMask = 0xff000000;
		color = color & 0x00ffffff;
		return color | ((alpha << 24) & alphaMask);
	}

}
