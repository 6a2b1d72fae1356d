/*
 * Resolves font names to Android Typeface objects for text rendering, keeping one process-wide
 * registry reached through getInstance. The registry starts with four built-in family names, then
 * grows as loadFontsFromDir scans a directory for .ttf files and as addFont registers ready-made
 * typeface maps. getTypeface and hasModifier both go through findTypefaces, which picks a per-name
 * map from style to Typeface, and getTypeface then falls back to a nearby style when the exact one
 * is missing. The name list, the file paths and the added maps are guarded by the instance lock.
 */
package com.ixneren.common.android.textrendering;

import android.graphics.Typeface;

import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FontManager {

  private static final String TAG = "c";

  private static FontManager instance;

  private static final Locale locale = Locale.ENGLISH;

  /**
   * Shared style maps for the built-in families; only the default family has a BOLD entry, so bold
   * requests on the other three fall back to their REGULAR face.
   */
  private static Map<FontModifier, Typeface> regularTypefaces;
  private static Map<FontModifier, Typeface> monospaceTypefaces;
  private static Map<FontModifier, Typeface> serifTypefaces;
  private static Map<FontModifier, Typeface> sansSerifTypefaces;

  /**
   * Built-in family keyed by its display name, e.g. "sans serif"; its size, four, is also the
   * index at which newly registered names are inserted into fontNames.
   */
  private Map<String, FontFamily> familyByName = new HashMap<String, FontFamily>();

  /**
   * Font name to .ttf file path, filled by scanFontFiles.
   */
  private Map<String, String> pathByName = new HashMap<String, String>();

  /**
   * Typeface maps handed to addFont, keyed by font name.
   */
  private Map<String, Map<FontModifier, Typeface>> cachedTypefaces =
      new HashMap<String, Map<FontModifier, Typeface>>();

  /**
   * Names offered to callers: built-in families first in enum order, then registered fonts with
   * the newest first.
   */
  private List<String> fontNames = new ArrayList<String>();

  static {
    regularTypefaces = new HashMap<FontModifier, Typeface>(2);
    monospaceTypefaces = new HashMap<FontModifier, Typeface>(1);
    serifTypefaces = new HashMap<FontModifier, Typeface>(1);
    sansSerifTypefaces = new HashMap<FontModifier, Typeface>(1);

    regularTypefaces.put(FontModifier.REGULAR, Typeface.DEFAULT);
    regularTypefaces.put(FontModifier.BOLD, Typeface.DEFAULT_BOLD);
    monospaceTypefaces.put(FontModifier.REGULAR, Typeface.MONOSPACE);
    serifTypefaces.put(FontModifier.REGULAR, Typeface.SERIF);
    sansSerifTypefaces.put(FontModifier.REGULAR, Typeface.SANS_SERIF);
  }

  enum FontFamily {
    DEFAULT,
    MONOSPACE,
    SANS_SERIF,
    SERIF
  }

  /**
   * Turns the constant into its display name, e.g. SANS_SERIF becomes "sans serif"; the fixed
   * English locale keeps lowercasing independent of the device language.
   */
  private static String familyName(FontFamily f) {
    return f.name().toLowerCase(locale).replace('_', ' ');
  }

  private FontManager() {
    registerFamilies();
  }

  public static FontManager getInstance() {
    if (instance == null) {
      instance = new FontManager();
    }

    return instance;
  }

  private void registerFamilies() {
    synchronized (this) {
      FontFamily[] families = FontFamily.values();
      for (FontFamily f : families) {
        String name = familyName(f);
        familyByName.put(name, f);
        fontNames.add(name);
      }
    }
  }

  /**
   * Registers every .ttf file in the directory by name without opening it; the files are read
   * later, on lookup.
   */
  public void loadFontsFromDir(String path) {
    Logger.info(TAG, "Loading fonts from dir: " + path);

    PerfTimer pt = PerfTimer.start("loading fonts");

    File dir = new File(path);
    String[] fontPaths = dir.list();

    // list() returns null when the path does not exist, is not a directory or cannot be read, so
    // the scan and the timer output are skipped.
    if (fontPaths == null) {
      Logger.info(TAG, "Fonts dir does not exist: " + path);
      return;
    }
    scanFontFiles(fontPaths, path, pathByName);

    pt.stop();
    Logger.info(TAG, pt.toString());
  }

  /**
   * Returns the manager's own list, not a copy, so later registrations show up in it.
   */
  public synchronized List<String> getFontNames() {
    return fontNames;
  }

  /**
   * Lookup order: built-in family, then maps from addFont, then scanned files, then the special
   * name "default bold", else the default family map with a warning.
   */
  private synchronized Map<FontModifier, Typeface> findTypefaces(String fontName) {

    FontFamily family = familyByName.get(fontName);
    if (family != null) {
      switch(family) {
        case DEFAULT:
          return regularTypefaces;
        case MONOSPACE:
          return monospaceTypefaces;
        case SANS_SERIF:
          return sansSerifTypefaces;
        case SERIF:
          return serifTypefaces;
      }
    }

    Map<FontModifier, Typeface> typefaces = cachedTypefaces.get(fontName);
    if (typefaces != null) {
      Logger.info(TAG, fontName + " found in cached typefaces");
      return typefaces;
    }

    // A scanned font is read from its file on every lookup and the new map is not stored; it holds
    // only a REGULAR face.
    String path = pathByName.get(fontName);
    if (path != null) {
      try {
        typefaces = new HashMap<FontModifier, Typeface>(1);
        typefaces.put(FontModifier.REGULAR, Typeface.createFromFile(path));
        return typefaces;
      } catch (Throwable t) {
        LogRegistry.getLogger().logMessage("Failed font path: " + path);
        LogRegistry.getLogger().logException(t);
        return regularTypefaces;
      }
    }

    // "default bold" is not in fontNames; it yields a map whose REGULAR entry is the bold default,
    // so any style request gives the bold face.
    if ("default bold".equals(fontName)) {
      typefaces = new HashMap<FontModifier, Typeface>(1);
      typefaces.put(FontModifier.REGULAR, Typeface.DEFAULT_BOLD);
      return typefaces;
    }

    Logger.warn(TAG, "Could not find font by name: " + fontName + " returning default");
    return regularTypefaces;
  }

  public synchronized Typeface getTypeface(String fontName, FontModifier modifier) {
    Map<FontModifier, Typeface> typefaces = findTypefaces(fontName);
    if (typefaces == null) {
      return null;
    }

    // Example: "monospace" with BOLD has no BOLD entry, so REGULAR gives Typeface.MONOSPACE;
    // "default" with BOLD_ITALIC finds no such entry, takes BOLD and gives DEFAULT_BOLD.
    Typeface typeface = typefaces.get(modifier);
    if (typeface == null) {
      // Only BOLD_ITALIC tries partial styles, bold before italic; BOLD and ITALIC go straight to
      // REGULAR.
      if (modifier == FontModifier.BOLD_ITALIC) {
        typeface = typefaces.get(FontModifier.BOLD);
        if (typeface == null) {
          typeface = typefaces.get(FontModifier.ITALIC);
        }
      }

      if (typeface == null) {
        typeface = typefaces.get(FontModifier.REGULAR);
      }
    }
    return typeface;
  }

  public String getDefaultFontName() {
    return familyName(FontFamily.DEFAULT);
  }

  /**
   * Names added this way take precedence over scanned files of the same name in findTypefaces, and
   * the given map is stored as passed.
   */
  public synchronized void addFont(String fontName, Map<FontModifier, Typeface> typefaces) {
    // inserted right after the built-in family names
    fontNames.add(familyByName.size(), fontName);
    cachedTypefaces.put(fontName, typefaces);
  }

  /**
   * The pathByName parameter shadows the field; the only caller passes the field.
   */
  private void scanFontFiles(String[] fontPaths, String basePath, Map<String, String> pathByName) {
    synchronized (this) {
      for (String p : fontPaths) {
        // The suffix test ignores case and needs no dot, but the cleanup below removes only a
        // lowercase ".ttf"; e.g. "My-Font.ttf" becomes "My Font".
        if (p.toLowerCase(locale).endsWith("ttf")) {
          String fontName = p.replace('-', ' ').replace(".ttf", "");
          if (basePath != null) {
            p = FileUtils.joinPath(basePath, new String[]{p});
          }

          // A repeated name replaces the stored path but is listed only once.
          String existingPath = pathByName.put(fontName, p);
          if (existingPath == null) {
            // inserted right after the built-in family names
            fontNames.add(familyByName.size(), fontName);
          }
        }
      }
    }
  }

  /**
   * True only when the resolved map has an exact entry, so unlike getTypeface no fallback counts;
   * unknown names are judged by the default family map.
   */
  public synchronized boolean hasModifier(String fontName, FontModifier modifier) {
    Map<FontModifier, Typeface> typefaces = findTypefaces(fontName);
    if (typefaces == null) {
      Logger.reportAssertion("Asked about modifiers for a non registered font: " + fontName);
      return false;
    }

    return typefaces.containsKey(modifier);
  }
}
