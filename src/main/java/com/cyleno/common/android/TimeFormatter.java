/*
 * Formats a duration in milliseconds as text in one of six styles. format first splits the value
 * into days, hours, minutes, seconds and milliseconds. Each style then either prints those parts
 * or folds larger units into a smaller one, and the result is trimmed. For example, 93784005 ms is
 * 1 d 2 h 3 min 4 s 5 ms.
 */
package com.cyleno.common.android;

import java.util.Locale;

public class TimeFormatter {

  public enum TimeFormatStyle {
    LONG, // will output as 2d 4h 1min 34s 211ms
    SHORT, // will output as 04:19:02
    /**
     * Only the largest nonzero unit, e.g. '1 day ago'; under 3 seconds gives 'now'.
     */
    PRETTY_PRINT,
    HHMMSSXXX, // will output as 01:01:45.521
    /**
     * Total minutes, then seconds with tenths, e.g. '1563m04.0s'.
     */
    MMmSS_Ss,
    /**
     * Total minutes and padded seconds, e.g. '1563:04'.
     */
    MM_SS
  }

  public static String formatShort(Locale locale, long timestamp) {
    return format(locale, timestamp, TimeFormatStyle.SHORT);
  }

  public static String format(Locale locale, long timestamp, TimeFormatStyle style) {
    // Java's % keeps the sign, so a negative duration gives negative parts.
    long ms = timestamp % 1000;
    timestamp /= 1000;
    long seconds = timestamp % 60;
    timestamp /= 60;
    long minutes = timestamp % 60;
    timestamp /= 60;
    long hours = timestamp % 24;
    timestamp /= 24;
    long days = timestamp;
    String str = "";
    StringBuilder val = new StringBuilder();

    switch (style) {
      case PRETTY_PRINT:
        if (days > 0) {
          val.append(String.format(locale, "%d day", days));
          if (days > 1) {
            val.append("s");
          }
          val.append(" ago");
        } else if (hours > 0) {
          val.append(String.format(locale, "%d hour", hours));
          if (hours > 1) {
            val.append("s");
          }
          val.append(" ago");
        } else {
          if (minutes > 0) {
            val.append(String.format(locale, "%d minute", minutes));
            if (minutes > 1) {
              val.append("s");
            }
            val.append(" ago");
          } else if (seconds > 2) {
            val.append(String.format(locale, "%d seconds ago", seconds));
          } else {
            val.append("now");
          }
        }
        break;

      case MMmSS_Ss:
        if (days > 0) {
          hours += 24 * days;
        }
        if (hours > 0) {
          minutes += hours * 60;
        }
        // Zero total minutes drop this part, so 4500 ms prints '04.5s'.
        if (minutes > 0) {
          val.append(String.format(locale, "%02dm", minutes));
        }
        // Tenths are truncated: 999 ms gives 9.
        int tenthsOfSeconds = (int) (ms / 100);
        val.append(String.format(locale, "%02d.%ds", seconds, tenthsOfSeconds));
        break;

      case MM_SS:
        if (days > 0) {
          hours += 24 * days;
        }
        if (hours > 0) {
          minutes += hours * 60;
        }
        // Minutes are not padded, so 65 s prints '1:05'.
        val.append(String.format(locale, "%d:%02d", minutes, seconds));
        break;

      case LONG:
        // Zero parts are skipped, so an input of 0 prints an empty string.
        if (days > 0) {
          val.append(String.format(locale, "%dd ", days));
        }
        if (hours > 0) {
          val.append(String.format(locale, "%dh ", hours));
        }
        if (minutes > 0) {
          val.append(String.format(locale, "%dmin ", minutes));
        }
        if (seconds > 0) {
          val.append(String.format(locale, "%ds ", seconds));
        }
        if (ms > 0) {
          val.append(String.format(locale, "%dms ", ms));
        }
        break;

      case SHORT:
        // With days, the prefix has no separator, e.g. '1d02:03:04'.
        if (days == 0) {
          val.append(String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
          val.append(String.format(locale, "%dd%02d:%02d:%02d", days, hours, minutes, seconds));
        }
        break;

      case HHMMSSXXX:
        if (days > 0) {
          // Hours may exceed two digits, e.g. '26:03:04.005'.
          hours += days * 24;
        }
        val.append(String.format(locale, "%02d", hours));
        val.append(":");
        val.append(String.format(locale, "%02d", minutes));
        val.append(":");
        val.append(String.format(locale, "%02d", seconds));
        val.append(".");
        val.append(String.format(locale, "%03d", ms));
        break;
      default:
        break;
    }
    str = val.toString();
    // trim removes the trailing space LONG leaves after its last part.
    return str.trim();
  }
}
