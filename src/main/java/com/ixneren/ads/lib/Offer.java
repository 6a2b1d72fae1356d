/*
 * Offer model read from JSON by Gson. Title, description, full-screen and landing-page URLs can
 * carry per-language variants keyed by lowercase language code, and each getter prefers the
 * variant for the device language before falling back to the default. getClickUrl turns the id
 * into the link that is opened when the offer is clicked.
 */
package com.ixneren.ads.lib;

import com.ixneren.common.android.AppUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Offer {
  /**
   * Computed once when the class loads from the default Locale, so later locale changes are not
   * seen. Lowercased with Locale.US so it matches the keys stored by the language setters.
   */
  public final static transient String currentLanguage  = Locale.getDefault().getLanguage().toLowerCase(Locale.US);

  private String id;
  private String title;
  private String description;
  private String imageUrl;
  private String fullScreenUrl;
  private String landingPageImageUrl;
  private String menuIconUrl;
  private boolean isFree;
  private int minAndroidVersion;
  private Map<String, String> localizedTitle = new HashMap<String, String>();
  private Map<String, String> localizedDescription = new HashMap<String, String>();
  private Map<String, String> localizedFullScreenUrl = new HashMap<String, String>();
  private Map<String, String> localizedLandingPageImageUrl = new HashMap<String, String>();
  /**
   * Defaults to an empty array, so getAnchorApps returns an empty array rather than null unless
   * null is set.
   */
  private String[] anchorApps = {};

  public Offer() {
    super();
  }

  public String[] getAnchorApps() {
    return anchorApps;
  }

  /**
   * The id doubles as the click target. Id ".game" becomes "com.ixneren.game" and then goes
   * through AppUtils.getMarketUrl. An id starting with "http:" is returned unchanged; only that
   * exact prefix is checked. charAt(0) needs a non-empty id.
   */
  public String getClickUrl() {
    String clickUrl = id;
    if (clickUrl.charAt(0) == '.') {
      clickUrl = "com.ixneren" + clickUrl;
    }
    if (clickUrl.startsWith("http:")) {
      return clickUrl;
    }
    return AppUtils.getMarketUrl(clickUrl);
  }

  public String getDescription() {
    // The same lookup is used by every localized getter: current language first, then the
    // unlocalized field.
    String localized = localizedDescription.get(currentLanguage);
    return localized == null ? description : localized;
  }

  public String getFullScreenUrl() {
    String localized = localizedFullScreenUrl.get(currentLanguage);
    return localized == null ? fullScreenUrl : localized;
  }

  public String getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getLandingPageImageUrl() {
    String localized = localizedLandingPageImageUrl.get(currentLanguage);
    return localized == null ? landingPageImageUrl : localized;
  }

  /**
   * Returns the live map, so AvailableAds can delete other-language entries in place.
   */
  Map<String, String> getLocalizedFullScreenUrls() {
    return localizedFullScreenUrl;
  }

  public String getMenuIconUrl() {
    return menuIconUrl;
  }

  public int getMinAndroidVersion() {
    return minAndroidVersion;
  }

  public String getTitle() {
    String localized = localizedTitle.get(currentLanguage);
    return localized == null ? title : localized;
  }

  public boolean isFree() {
    return isFree;
  }

  public void setAnchorApps(String[] anchorApps) {
    this.anchorApps = anchorApps;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFree(boolean isFree) {
    this.isFree = isFree;
  }

  /**
   * Replacing the default URL discards every localized variant, so the new URL is then returned
   * for every language.
   */
  public void setFullScreenUrl(String fullScreenUrl) {
    this.fullScreenUrl = fullScreenUrl;
    this.localizedFullScreenUrl = new HashMap<String, String>();
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }


  /**
   * Clears localized variants, as setFullScreenUrl does.
   */
  public void setLandingPageImageUrl(String landingPageImageUrl) {
    this.landingPageImageUrl = landingPageImageUrl;
    this.localizedLandingPageImageUrl = new HashMap<String, String>();
  }

  public void setMenuIconUrl(String menuIconUrl) {
    this.menuIconUrl = menuIconUrl;
  }

  public void setMinAndroidVersion(int minAndroidVersion) {
    this.minAndroidVersion = minAndroidVersion;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Localized maps are not printed.
   */
  @Override
  public String toString() {
    return "Offer{" +
        "id='" + id + '\'' +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", imageUrl='" + imageUrl + '\'' +
        ", fullScreenUrl='" + fullScreenUrl + '\'' +
        ", menuIconUrl='" + menuIconUrl + '\'' +
        ", landingPageImageUrl='" + landingPageImageUrl + '\'' +
        ", isFree=" + isFree +
        ", minAndroidVersion=" + minAndroidVersion +
        ", anchorApps=" + Arrays.toString(anchorApps) +
        '}';
  }

  /**
   * Language keys are lowercased with Locale.US to match currentLanguage; "EN" is stored as "en".
   */
  void setDescription(String language, String description) {
    localizedDescription.put(language.toLowerCase(Locale.US), description);
  }

  void setTitle(String language, String title) {
    localizedTitle.put(language.toLowerCase(Locale.US), title);
  }

  /**
   * Entries that do not match currentLanguage may later be deleted by AvailableAds.getRelevantAds.
   */
  void setFullScreenUrl(String language, String url) {
    localizedFullScreenUrl.put(language.toLowerCase(Locale.US), url);
  }

  public Offer(String id) {
    this();
    this.id = id;
  }

}
