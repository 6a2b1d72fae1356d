/*
 * Named list of offer ids; AdsConfiguration finds one by name, and AvailableAds takes this list
 * reference for its offerwall.
 */
package com.ixneren.ads.lib;

import java.util.List;

public class OfferWall {
  private String name;
  private List<String> offerIds;

  public OfferWall() {
    super();
  }

  public String getName() {
    return name;
  }

  public List<String> getOfferIds() {
    return offerIds;
  }

  public boolean isEmpty() {
    // A null list counts as empty.
    return offerIds == null || offerIds.isEmpty();
  }

  public OfferWall(String name, List<String> offerIds) {
    super();
    this.name = name;
    this.offerIds = offerIds;
  }
}
