/*
 * Chooses a localized greeting string from the hour of a timestamp and formats a timestamp as a
 * full day name. Both use the device's default time zone and locale.
 */
package com.ixneren.common.android;

import android.content.Context;

import app.resources.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTextUtils {

	public static String getTimeOfDayGreeting(Context context, long currentTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTime);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// Hours 5–11 are morning, 12–14 noon, 15–18 afternoon and 19–20 evening. All other hours,
		// 21 through 4, are night, so 04:59 is night.
		if (hour >= 5 && hour < 12) {
			return context.getString(Strings.morning);
		} else if ((hour >= 12) && hour < 15) {
			return context.getString(Strings.noon);
		} else if ((hour >= 15) && hour < 19) {
			return context.getString(Strings.afternoon);
		} else if ((hour >= 19) && hour < 21) {
			return context.getString(Strings.evening);
		} else {
			return context.getString(Strings.night);
		}

	}
	
	public static String formatDayName(long currentTime) {
		// The EEEE pattern gives the full weekday name in the default locale, such as Monday in
		// English.
		return new SimpleDateFormat("EEEE").format(currentTime);
	}
}
