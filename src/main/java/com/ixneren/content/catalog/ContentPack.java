package com.ixneren.content.catalog;

import android.content.Context;

import com.ixneren.common.android.media.model.AssetUri;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A content pack as listed in the catalog (read with Gson). Its files are downloaded as one
 * archive named after the id; the icon is a drawable of the app.
 */
public class ContentPack {
  private String id;
  /**
   * The pack's name by language code ("en", "de", ...).
   */
  private Map<String, String> description;
  private AssetUri iconUri;
  private List<String> tags;
  private boolean hidden;
  private boolean locked;
  private boolean preInstalled;
  private boolean installAutomatically;
  private boolean shownInStickerPicker;
  private String backgroundColor;
  /**
   * Day of the year on which the pack unlocks each year, 0 for none.
   */
  private int unlockDayOfYear;
  /**
   * Days the pack stays in its unlock period after its unlock day or dates.
   */
  private int unlockPeriodDuration;
  /**
   * Dates of the form "yyyy/MM/dd" from which the pack unlocks.
   */
  private List<String> unlockDates;
  /**
   * Null when the catalog entry has no "items".
   */
  private List<ContentItem> items;

  /**
   * Arrays.asList gives a fixed-size list backed by the array, so add and remove throw.
   * Description and tags stay null, so getDescription and hasTag need a pack read from the
   * catalog.
   */
  public ContentPack(String id, ContentItem[] items) {
    this.id = id;
    this.items = Arrays.asList(items);
  }

  public String getId() {
    return id;
  }

  /**
   * May be null.
   */
  public List<ContentItem> getItems() {
    return items;
  }

  /**
   * The pack's name in the language of the context's locale, or the English one when the catalog
   * has none in that language.
   */
  public String getDescription(Context context) {
    // Locale.getLanguage can return the old ISO codes, e.g. "iw" for Hebrew and "in" for
    // Indonesian, so catalog keys must use those. The result is null when neither this language
    // nor "en" is present.
    String name = description.get(context.getResources().getConfiguration().locale.getLanguage());
    return name != null ? name : description.get("en");
  }

  public AssetUri getIconUri() {
    return iconUri;
  }

  public List<String> getTags() {
    return tags;
  }

  public boolean hasTag(String tag) {
    return tags.contains(tag);
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isPreInstalled() {
    return preInstalled;
  }

  public boolean isInstallAutomatically() {
    return installAutomatically;
  }

  public boolean isShownInStickerPicker() {
    return shownInStickerPicker;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public int getUnlockDayOfYear() {
    return unlockDayOfYear;
  }

  public int getUnlockPeriodDuration() {
    return unlockPeriodDuration;
  }

  public List<String> getUnlockDates() {
    return unlockDates;
  }
}
