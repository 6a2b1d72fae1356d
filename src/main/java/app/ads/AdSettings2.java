/*
 * Keeps one process-wide on/off flag per ad type in a static map. The static block turns every
 * type on when the class loads; callers can then switch off one type or all of them.
 */
package app.ads;

import java.util.EnumMap;

public class AdSettings2 {
  public enum AdType {
    INTERSTITIAL,
    BANNER,
    NATIVE;
  }

  private static EnumMap<AdType, Boolean> enabledByType = new EnumMap<AdType, Boolean>(AdType.class);

  static {
    enableAll();
  }

  public static void disableAll() {
    setAll(false);
  }

  private static void enableAll() {
    setAll(true);
  }

  private static void setAll(boolean enabled) {
    for (AdType adType : AdType.values()) {
      enabledByType.put(adType, enabled);
    }
  }

  public static void setEnabled(AdType adType, boolean enabled) {
    enabledByType.put(adType, enabled);
  }

  public static boolean isEnabled(AdType adType) {
    // Every constant got a value at class load, so get always finds one. A null type returns null,
    // and unboxing that null throws NullPointerException.
    return enabledByType.get(adType);
  }
}
