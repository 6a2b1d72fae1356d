// Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions: the geo-location switch of a request.
package com.amazon.device.ads;

public class AdTargetingOptions {
  private boolean geoLocation;

  public AdTargetingOptions enableGeoLocation(boolean enable) {
    geoLocation = enable;
    return this;
  }
}
