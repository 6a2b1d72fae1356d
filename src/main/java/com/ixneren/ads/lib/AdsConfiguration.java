/*
 * Holds the ad setup for all apps: per-app policies, named offerwalls and the full offer list.
 * AvailableAds reads it to pick the policy for one package, resolve that policy's offerwall by
 * name and take the offers.
 */
package com.ixneren.ads.lib;

import java.util.ArrayList;
import java.util.List;

public class AdsConfiguration {
  private AppAdPolicy defaultPolicy;
  private List<AppAdPolicy> policies = new ArrayList<>();
  private List<OfferWall> offerwalls = new ArrayList<>();
  private List<Offer> offers = new ArrayList<>();

  /**
   * Policies are checked in the order they were added, so the first one listing a package id wins.
   */
  void addPolicy(AppAdPolicy policy) {
    policies.add(policy);
  }

  /**
   * Returns the stored list itself, not a copy; AvailableAds.getRelevantAds removes filtered
   * offers from this same list.
   */
  public List<Offer> getOffers() {
    return offers;
  }

  /**
   * Linear search by exact name; returns the first match, or null when no offerwall has that name.
   */
  public OfferWall getOfferwallByName(String offerwallName) {
    for (OfferWall offerWall : offerwalls) {
      if (offerWall.getName().equals(offerwallName)) {
        return offerWall;
      }
    }

    return null;
  }

  /**
   * Falls back to defaultPolicy when no policy lists the package; that is null if setDefaultPolicy
   * was never called. Each added policy must have non-null packageIds, since they are iterated
   * here.
   */
  public AppAdPolicy getPolicyForPackageId(String packageId) {
    for (AppAdPolicy appAdPolicy : policies) {
      for (String id : appAdPolicy.getPackageIds()) {
        if (id.equals(packageId)) {
          return appAdPolicy;
        }
      }
    }

    return defaultPolicy;
  }

  void setDefaultPolicy(AppAdPolicy defaultPolicy) {
    this.defaultPolicy = defaultPolicy;
  }

  void setOfferwalls(List<OfferWall> offerwalls) {
    this.offerwalls = offerwalls;
  }

}
