/*
 * Holds the ads one app can show: offerwall ids, full-screen ids, incentivized ids and the offers
 * themselves. getRelevantAds builds it from an AdsConfiguration by removing offers the filter
 * matches, dropping full-screen URLs for other languages, and stripping restricted ids from each
 * id list. serialize writes the non-transient fields as Gson JSON, and deserialize reads them back
 * and rebuilds the id index. Random getters draw uniformly from an id list and resolve the pick
 * through that index.
 */
package com.ixneren.ads.lib;

import com.google.gson.Gson;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AvailableAds {
  private static final String TAG = "AvailableAds";
  /**
   * File name joined onto the directory given to serialize and deserialize; both must use it so a
   * written snapshot can be read back.
   */
  private static final String ADS = "sav8";
  private String offerwallName;
  private List<String> offerwallOfferIds;
  private List<String> fullScreenOfferIds;
  private List<String> incentivizedDownloadIds;

  /**
   * Not stored in the JSON, so it is rebuilt from offers by updateOffersIndex after loading and
   * whenever offers are replaced.
   */
  transient Map<String, Offer> offersById = new HashMap<String, Offer>();
  transient Random random = new Random();

  private List<Offer> offers;

  /**
   * The argument is a directory that ADS is joined onto. File read errors come out as IOException,
   * and the id lookup is usable only after the index is rebuilt below.
   */
  static AvailableAds deserialize(String filename) throws IOException {
    String path = FileUtils.joinPath(filename, ADS);
    String raw = FileUtils.readTextFile(path);

    Gson gson = new Gson();

    AvailableAds ret = gson.fromJson(raw, AvailableAds.class);
    ret.updateOffersIndex();
    return ret;
  }

  /**
   * Returns null for a null or empty list; otherwise picks a uniform index, e.g. 3 ids give
   * nextInt(3) in 0..2. Also returns null when the picked id has no offer in the index.
   */
  private Offer getRandomOfferFromList(List<String> offerIds) {
    if (offerIds == null) {
      return null;
    }
    int offerCount = offerIds.size();
    if (offerCount == 0) {
      return null;
    }
    String offerId = offerIds.get(random.nextInt(offerCount));
    return offersById.get(offerId);
  }

  /**
   * Throws AdsException when the chosen policy, which may be the default one, names an offerwall
   * the configuration does not have.
   */
  static AvailableAds getRelevantAds(AdsConfiguration adsConfiguration, String packageName, OfferFilter adRestrictions)
      throws AdsException {
    AvailableAds ads = new AvailableAds();
    AppAdPolicy appAdPolicy = adsConfiguration.getPolicyForPackageId(packageName);

    // The configuration's list is shared, not copied, so the removals below also change the
    // configuration's offers.
    ads.setOffers(adsConfiguration.getOffers());

    String offerwallName = appAdPolicy.getOfferwallName();
    OfferWall offerwall = adsConfiguration.getOfferwallByName(offerwallName);
    if (offerwall == null) {
      throw new AdsException("Can't find offerwall: " + offerwallName + " specified by policy. ");
    }
    // These id lists are shared with the offerwall and the policy, so the removeAll calls below
    // change those objects too.
    ads.offerwallOfferIds = offerwall.getOfferIds();
    ads.offerwallName = offerwall.getName();
    ads.fullScreenOfferIds = appAdPolicy.getFullscreenOfferIds();

    ads.incentivizedDownloadIds = appAdPolicy.getIncentivizedOfferIds();

    Set<String> restrictedOfferIds = new HashSet<String>();

    List<Offer> offers = ads.getOffers();
    // Walks backwards so remove(i) only shifts entries already visited; removing index 2 of 5
    // leaves 0 and 1 in place.
    for (int i = offers.size() - 1; i >= 0; i--) {
      Offer offer = offers.get(i);

      // A match means the offer is restricted: it leaves the offer list and its id is recorded for
      // the id lists below.
      if (adRestrictions.matches(offer)) {
        offers.remove(i);
        restrictedOfferIds.add(offer.getId());
      }

      // localization
      final Set<String> languages = offer.getLocalizedFullScreenUrls().keySet();

      // keySet is a live view of the offer's localized map, so removeAll deletes those entries.
      // With currentLanguage "en", keys "EN" and "fr" leave only "EN". Removals are gathered first
      // because changing the set while iterating it would throw ConcurrentModificationException.
      List<String> toRemove = new LinkedList<String>();
      for (String language : languages) {
        if (!language.toLowerCase(Locale.US).equals(Offer.currentLanguage)) {
          Logger.info(TAG, "removing FS for language: " + language);
          toRemove.add(language);
        }
      }
      languages.removeAll(toRemove);
    }

    // The full-screen and incentivized lists are checked first, as the policy may omit them.
    if (ads.hasFullScreenOffers()) {
      ads.fullScreenOfferIds.removeAll(restrictedOfferIds);
    }
    if (ads.hasIncentivizedDownloadOffers()) {
      ads.incentivizedDownloadIds.removeAll(restrictedOfferIds);
    }
    // Restricted ids leave the offerwall list as well, so the offerwall screen never asks for a
    // removed offer.
    ads.offerwallOfferIds.removeAll(restrictedOfferIds);

    return ads;
  }

  private void setOffers(List<Offer> offers) {
    this.offers = offers;
    updateOffersIndex();
  }

  /**
   * Rebuilds the index from scratch; when two offers share an id, the later one wins.
   */
  private void updateOffersIndex() {
    offersById.clear();
    for (Offer offer : offers) {
      offersById.put(offer.getId(), offer);
    }
  }

  Offer getOfferById(String id) {
    return offersById.get(id);
  }

  List<Offer> getOffers() {
    return offers;
  }

  public String getOfferwallName() {
    return offerwallName;
  }

  public List<String> getOfferwallOfferIds() {
    return offerwallOfferIds;
  }

  /**
   * Null when the list is missing or empty, or when the picked id has no offer.
   */
  public Offer getRandomFullScreenOffer() {
    return getRandomOfferFromList(fullScreenOfferIds);
  }

  public Offer getRandomIncentivizedOffer() {
    return getRandomOfferFromList(incentivizedDownloadIds);
  }


  public boolean hasFullScreenOffers() {
    return fullScreenOfferIds != null && !fullScreenOfferIds.isEmpty();
  }

  public boolean hasIncentivizedDownloadOffers() {
    return incentivizedDownloadIds != null && !incentivizedDownloadIds.isEmpty();
  }

  public boolean hasOfferWall() {
    return offerwallOfferIds != null && !offerwallOfferIds.isEmpty();
  }

  /**
   * Like deserialize, takes a directory; transient and static fields are left out of the JSON.
   */
  void serialize(String path) throws IOException {
    Gson gson = new Gson();
    String raw = gson.toJson(this);

    String filePath = FileUtils.joinPath(path, ADS);

    FileWriter writer = new FileWriter(filePath);
    writer.append(raw);
    writer.close();
  }

  /**
   * Null fields are left out, so a freshly built object prints only what was set.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("AvailableAds [");
    if (offerwallName != null) {
      sb.append("offerwallName=");
      sb.append(offerwallName);
      sb.append(", ");
    }
    if (offerwallOfferIds != null) {
      sb.append("offerwallOfferIds=");
      sb.append(offerwallOfferIds);
      sb.append(", ");
    }
    if (fullScreenOfferIds != null) {
      sb.append("fullScreenOfferIds=");
      sb.append(fullScreenOfferIds);
      sb.append(", ");
    }
    if (incentivizedDownloadIds != null) {
      sb.append("incentivizedDownloadIds=");
      sb.append(incentivizedDownloadIds);
      sb.append(", ");
    }
    if (offers != null) {
      sb.append("offers=");
      sb.append(offers);
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Returning true marks an offer as restricted, and getRelevantAds removes it.
   */
  public interface OfferFilter {
    boolean matches(Offer offer);
  }
}
