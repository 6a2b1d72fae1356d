/*
 * Bean describing how ads are chosen for a group of apps: the package ids it covers, the name of
 * the offerwall to show, and the ids of the full-screen and incentivized offers. AdsConfiguration
 * matches packages against it, and AvailableAds copies its list references.
 */
package com.ixneren.ads.lib;

import java.util.List;

public class AppAdPolicy {
  /**
   * No initializer, so this is null until set; AvailableAds checks for null or empty before
   * filtering it.
   */
  private List<String> fullscreenOfferIds;
  private List<String> incentivizedOfferIds;
  /**
   * Resolved through AdsConfiguration.getOfferwallByName; a name with no match makes
   * getRelevantAds throw AdsException.
   */
  private String offerwallName;
  /**
   * Iterated by AdsConfiguration.getPolicyForPackageId, so it must be set for every policy added
   * there.
   */
  private List<String> packageIds;

  public List<String> getFullscreenOfferIds() {
    return fullscreenOfferIds;
  }

  public List<String> getIncentivizedOfferIds() {
    return incentivizedOfferIds;
  }

  public String getOfferwallName() {
    return offerwallName;
  }

  public List<String> getPackageIds() {
    return packageIds;
  }

  public void setFullscreenOfferIds(List<String> fullscreenOfferIds) {
    this.fullscreenOfferIds = fullscreenOfferIds;
  }

  public void setIncentivizedOfferIds(List<String> incentivizedOfferIds) {
    this.incentivizedOfferIds = incentivizedOfferIds;
  }

  public void setOfferwallName(String offerwallName) {
    this.offerwallName = offerwallName;
  }

  public void setPackageIds(List<String> packageIds) {
    this.packageIds = packageIds;
  }

  @Override
  public String toString() {
    return String.format(
        "AppAdPolicy [packageIds=%s, offerwallName=%s, fullscreenOfferIds=%s, incentivizedOfferIds=%s]",
        packageIds, offerwallName, fullscreenOfferIds, incentivizedOfferIds);
  }

}
