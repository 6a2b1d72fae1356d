/*
 * Holds font families read once from a raw JSON resource with Gson and indexed by family name.
 * getInstance creates the shared catalog on first use, falling back to an empty one if reading or
 * parsing fails, and builds the name index before returning.
 * installPreviouslyInstalledDynamicFonts walks the recently used font names from FontPickerPrefs,
 * loads a typeface for each style modifier of the matching family through GmsFontLoader, and
 * registers the set with FontManager.
 */
package com.ixneren.textpicker;

import android.content.Context;
import android.graphics.Typeface;

import app.resources3.RawIds;
import com.google.gson.Gson;
import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.Proguard;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.common.android.textrendering.FontModifier;
import com.ixneren.common.android.textrendering.GmsFontLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicFontCatalog implements Proguard.Keep {
  private final static String TAG = DynamicFontCatalog.class.getSimpleName();

  private static DynamicFontCatalog instance;

  // used by Gson
  private List<DynamicFontFamily> items = new LinkedList<>();

  /**
   * Family name to family, filled by init; a repeated name keeps the last family in the list.
   */
  private Map<String, DynamicFontFamily> dynamicFontFamilyMapByFontName;

  /**
   * For gson, use {@link #getInstance(Context)}
   */
  DynamicFontCatalog() {

  }

  /**
   * Any Throwable from Gson, such as malformed JSON, becomes an IOException, so getInstance has
   * one failure path; timing is logged only on success.
   */
  private static DynamicFontCatalog fromJson(String json) throws IOException {
    try {
      Gson gson = new Gson();
      PerfTimer perfTimer = PerfTimer.start("loadCatalog");
      DynamicFontCatalog catalog = gson.fromJson(json, DynamicFontCatalog.class);
      perfTimer.stop();
      Logger.info(TAG, perfTimer.toString());
      return catalog;
    } catch (Throwable t) {
      throw new IOException(t);
    }
  }

  /**
   * Returns null for a name not in the catalog; needs init to have built the map.
   */
  private DynamicFontFamily getDynamicFontFamilyByName(String name) {
    return dynamicFontFamilyMapByFontName.get(name);
  }


  /**
   * Only the first call reads the resource; later calls return the cached catalog, including the
   * empty fallback.
   */
  public static DynamicFontCatalog getInstance(Context context) {
    if (instance == null) {
      try {
        instance = readFromResourceFile(context);
      } catch (IOException e) {
        Logger.error(TAG, "Can't read dynamic fonts, will have an empty list", e);
        LogRegistry.getLogger().logException(e);
        instance = new DynamicFontCatalog();
      }
      instance.init();

    }


    return instance;
  }

  private void init() {
    dynamicFontFamilyMapByFontName = new HashMap<>(items.size());
    for (DynamicFontFamily family : items) {
      dynamicFontFamilyMapByFontName.put(family.getFamilyName(), family);
    }
  }

  public static void installPreviouslyInstalledDynamicFonts(Context context) {
    DynamicFontCatalog catalog = getInstance(context);

    FontPickerPrefs prefs = FontPickerPrefs.getInstance(context);
    for (String fontName : prefs.getRecentFonts()) {
      DynamicFontFamily family = catalog.getDynamicFontFamilyByName(fontName);
      // A recent font missing from the catalog is reported and skipped, so the rest still load.
      if (family == null) {
        LogRegistry.getLogger().logException(
            new IllegalStateException(fontName + " is previously installed but not in the catalog"));
        continue;
      }

      List<FontModifier> modifiers = DynamicFontPickerActivity.modifiersOf(family);

      Map<FontModifier, Typeface> typefaceMap = new HashMap<>(4);
      for (FontModifier fontModifier : modifiers) {
        // 400 and false remain only for an unexpected modifier; each known case takes the family's
        // matching weight, e.g. BOLD_ITALIC calls getMatchingWeight(true, true) and sets italic.
        int weight = 400;
        boolean italic = false;
        switch (fontModifier) {
          case REGULAR:
            weight = family.getMatchingWeight(false, false);
            break;
          case BOLD:
            weight = family.getMatchingWeight(true, false);
            break;
          case ITALIC:
            weight = family.getMatchingWeight(false, true);
            italic = true;
            break;
          case BOLD_ITALIC:
            weight = family.getMatchingWeight(true, true);
            italic = true;
            break;
          default:
            Logger.reportAssertion(fontModifier + " unexpected now!");
            break;
        }

        Typeface typeface = GmsFontLoader.getInstance().loadFont(context, fontName, weight, italic);

        typefaceMap.put(fontModifier, typeface);
      }
      FontManager.getInstance().addFont(fontName, typefaceMap);

    }
  }

  /**
   * The stream is closed in finally, and a failing close is only logged, so it cannot replace the
   * parsed result or the original exception.
   */
  private static DynamicFontCatalog readFromResourceFile(Context context) throws IOException {
    final InputStream is = context.getResources().openRawResource(RawIds.webfonts);
    final byte[] buffer = new byte[1024];
    try {
      return fromJson(FileUtils.readStream(is, buffer));
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        Logger.error(TAG, "Couldn't close input stream");
      }
    }
  }

  /**
   * A read-only view: callers cannot change the items, but the view still reflects the underlying
   * list.
   */
  public List<DynamicFontFamily> getAllDynamicFonts() {
    return Collections.unmodifiableList(items);
  }


}
