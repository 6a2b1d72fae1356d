/*
 * Names the four combinations of bold and italic, each carrying a fixed string id that is stored
 * in place of the constant, for example by TextSpec, and turned back into a constant by
 * fromStableId. A static map from id to constant is filled once after the constants exist.
 */
package com.ixneren.common.android.textrendering;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.LogRegistry;

import java.util.HashMap;
import java.util.Map;

public enum FontModifier implements Proguard.Keep {

  REGULAR("REGULAR", false, false),
  BOLD("BOLD", true, false),
  ITALIC("ITALIC", false, true),
  BOLD_ITALIC("BOLD_ITALIC", true, true);

  /**
   * Stored and compared as text, so changing one makes ids already stored stop resolving.
   */
  private String stableId;
  private boolean isBold;
  private boolean isItalic;
  private static Map<String, FontModifier> valuesByStableId;

  static {
    FontModifier[] values = FontModifier.values();
    valuesByStableId = new HashMap<String, FontModifier>(values.length);
    for (FontModifier v : values) {
      valuesByStableId.put(v.stableId, v);
    }
  }

  private FontModifier(String stableId, boolean bold, boolean italic) {
    this.stableId = stableId;
    this.isBold = bold;
    this.isItalic = italic;
  }

  /**
   * A null id quietly gives REGULAR; an unknown id is logged as an exception and also gives
   * REGULAR, so callers never get null.
   */
  public static FontModifier fromStableId(String stableId) {
    FontModifier result = REGULAR;

    if (stableId != null) {
      FontModifier m = valuesByStableId.get(stableId);
      if (m != null) {
        result = m;
      } else {
        LogRegistry.getLogger().logException(new IllegalArgumentException(
            "Bad font modifier [" + stableId + "] in test spec"));
      }
    }

    return result;
  }

  public String getStableId() {
    return stableId;
  }

  /**
   * Bold and italic together give BOLD_ITALIC; neither gives REGULAR.
   */
  public static FontModifier getFontModifier(boolean isBold, boolean isItalic) {
    if (isBold && isItalic) {
      return BOLD_ITALIC;
    } else if (isBold) {
      return BOLD;
    } else if (isItalic) {
      return ITALIC;
    }

    return REGULAR;
  }

  public boolean isBold() {
    return isBold;
  }

  public boolean isItalic() {
    return isItalic;
  }

}
