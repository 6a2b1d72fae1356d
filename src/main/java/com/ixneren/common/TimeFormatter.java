/*
 * Formats durations and dates as text. format2 splits an absolute millisecond count into days,
 * hours, minutes, seconds, milliseconds and tenths, then renders them in one of seven styles, with
 * a "-" prefix for negative input; formatShort and formatLong are shortcuts to it. Date formatting
 * and parsing build a new SimpleDateFormat on each call instead of sharing one.
 */
package com.ixneren.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

	public static String formatShort(Locale locale, long timeInMillis) {
		return format2(locale, timeInMillis, TimeFormatStyle.SHORT);
	}

	public static String formatLong(Locale locale, long timeInMillis) {
		return format2(locale, timeInMillis, TimeFormatStyle.LONG);
	}

	public static String formatIsoDate(long timeInMillis) {
		// Uses the JVM default time zone for the calendar date.
		SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date date = new Date(timeInMillis);
		return formatter.format(date);
	}

	public static long elapsedSince(long referenceTime) {
		// Based on the wall clock, so a change to the system clock shifts the result.
		return System.currentTimeMillis() - referenceTime;
	}

	public enum TimeFormatStyle {
		LONG,
		SHORT,
		PRETTY_PRINT,
		HHMMSSXXX,
		MMmSS_Ss,
		MM_SS,
		MM_SSs
	}
	
	public static String format2(Locale locale, long timeInMillis, TimeFormatStyle style) {

		String sign = "";

		if (timeInMillis < 0) {
			sign = "-";
			timeInMillis = -timeInMillis;
		}

		long millis = timeInMillis % 1000;
		long seconds = (timeInMillis/1000) % 60;
		long minutes = ((timeInMillis / 1000)/60) % 60;
		// Each unit is taken modulo the next larger one; for 3725123 ms this gives 1 h, 2 min, 5
		// s, 123 ms and 1 tenth.
		long hours = ((timeInMillis / 1000) / 3600) % 24;
		long days = (timeInMillis / 1000) / 86400;

		long tenths = millis / 100;
		
		StringBuilder timeString = new StringBuilder();

		switch(style) {
		case MM_SS:
			// Days and hours are folded back into minutes so no unit above minutes is shown; 1 d 1
			// h 1 min 1 s becomes "1501:01".
			if (days>0) {
				hours += days * 24; 
			}
			if (hours > 0) {
				minutes += hours*60; 
			}
			
			timeString.append(sign);
			timeString.append(String.format(locale, "%d:%02d", minutes, seconds));
			
			break;
			
		case MM_SSs:
			if (days>0) {
				hours += days * 24; 
			}
			if (hours > 0) {
				minutes += hours*60; 
			}
			
			timeString.append(sign);
			timeString.append(String.format(locale, "%d:%02d.%01d", minutes, seconds, tenths));
			
			break;
			
		case MMmSS_Ss:
			if (days>0) {
				hours += days * 24; 
			}
			if (hours > 0) {
				minutes += hours*60; 
			}
			
			timeString.append(sign);
			// Minutes are left out when zero, so 5.1 seconds reads "05.1s".
			if (minutes > 0) {
				timeString.append(String.format(locale, "%02dm", minutes));
			}
			timeString.append(String.format(locale, "%02d.%01ds", seconds, tenths));
			
			break;
			
		case HHMMSSXXX:
			// Days are folded into hours, which may then exceed two digits.
			if (days>0) {
				hours += days * 24; 
			}
			
			timeString.append(sign);
			timeString.append(String.format(locale, "%02d", hours));
			timeString.append(":");
			timeString.append(String.format(locale, "%02d", minutes));
			timeString.append(":");
			timeString.append(String.format(locale, "%02d", seconds));
			timeString.append(".");
			timeString.append(String.format(locale, "%03d", millis));
			
			break;

		case LONG:
			// Zero-valued units are skipped, and the final trim removes the trailing space; zero
			// input gives an empty string.
			timeString.append(sign);
			if (days > 0)
				timeString.append(String.format(locale, "%dd ", days));
			if (hours > 0)
				timeString.append(String.format(locale, "%dh ", hours));
			if (minutes > 0)
				timeString.append(String.format(locale, "%dmin ", minutes));
			if (seconds > 0)
				timeString.append(String.format(locale, "%ds ", seconds));
			if (millis > 0)
				timeString.append(String.format(locale, "%dms ", millis));
			break;
			
		case SHORT:
			timeString.append(sign);
			
			// Days appear as a prefix only when non-zero, as in "1d01:02:05".
			if (days == 0) {
				timeString.append(String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds));
			} else {
				timeString.append(String.format(locale, "%dd%02d:%02d:%02d", days, hours, minutes, seconds));
			} 
			
			break;
			
		// Shows only the largest unit; at most two seconds reads "now".
		case PRETTY_PRINT:
			timeString.append(sign);
			
			// Counts are truncated, so 47 hours reads "1 day".
			if (days > 0) {
				timeString.append(String.format(locale, "%d day", days));
				if (days > 1)
					timeString.append("s");
			} else if (hours > 0) {
				timeString.append(String.format(locale, "%d hour", hours));
				if (hours > 1)
					timeString.append("s");
			} else {
				if (minutes > 0) {
					timeString.append(String.format(locale, "%d minute", minutes));
					if (minutes > 1)
						timeString.append("s");
				} else if (seconds > 2) {
					timeString.append(String.format(locale, "%d seconds", seconds));
				} else {
					timeString.append("now");
				}
			}
			break;
		}

		return timeString.toString().trim();
	}
	
	public static Date parseDate(String dateStr, Locale locale) {
		// The pattern expects year, month and day separated by slashes; a ParseException becomes
		// an unchecked IllegalStateException that carries the input.
		SimpleDateFormat formatter =  new SimpleDateFormat("yyyy/MM/dd", locale);
		try {
			return formatter.parse(dateStr);
		} catch (ParseException e) {
			throw new IllegalStateException("Invalid date string to parse: [" + dateStr + "]", e); 
		}
	}


}
