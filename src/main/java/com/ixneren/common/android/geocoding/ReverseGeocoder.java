/*
 * Turns coordinates into a locality name, trying the platform Geocoder first and Google Maps
 * second when a preference allows it. getLocationName rejects zero coordinates and offline devices
 * and holds a Wi-Fi lock around both lookups. It reports each outcome as a GeoCodingStatus
 * analytics event. The singleton creates each geocoder on first use and reuses it.
 */
package com.ixneren.common.android.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;
import com.ixneren.common.android.PrefsProvider;

import java.util.List;
import java.util.Locale;

/**
 * Utility class to decode geographical coordinates into locality names, using the platform geocoder
 * and falling back to Google Maps.
 */
public class ReverseGeocoder {

  private static final String logTag = "a";

  private static ReverseGeocoder instance;

  private Geocoder geocoder;
  private GoogleMapsGeocoder googleGeocoder;

  /**
   * The instance is created on the first call and reused afterwards.
   */
  public static ReverseGeocoder getInstance() {
    if (instance == null) {
      instance = new ReverseGeocoder();
    }
    return instance;
  }

  private ReverseGeocoder() {
  }

  private String geocodeLocality(Context context,double latitude, double lontitude) {
	  //Flush the log before calling the geocoder.
	  Logger.flush();
    try {
      if (geocoder == null) {
        geocoder = new Geocoder(context, Locale.getDefault());
      }
      // Asks for a single address and prefers its sub-locality, falling back to the locality,
      // which may itself be null. An empty list or any exception gives null.
      List<Address> addresses = geocoder.getFromLocation(latitude, lontitude, 1);
      if (addresses.size() > 0) {
        Address address = addresses.get(0);
        String locality = address.getSubLocality();
        if (null != locality) {
          return locality;
        } else {
          return address.getLocality();
        }
      }
    } catch (Exception e) {
      LogRegistry.getLogger().logException(e);
    }
    return null;
  }

  /*
   * Decode the location with the geocoder, falling back to google maps, and return its locality name
   */
  public String getLocationName(Context context, double latitude, double longitude) {
    Logger.flush();
	
    // Exactly (0, 0) is rejected as missing coordinates, so that point is never geocoded.
    if (latitude == 0 && longitude == 0) {
      AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.ZERO_COORDINATES.value);
      Logger.warn(logTag, "Zero coordinates. Is your camera configured to store geo info on the photos?");
      return null;
    }

    // Without a network, both lookups are skipped and null is returned.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.NO_NETWORK.value);
      Logger.warn(logTag, "Can't decode coordinates while not in network");
      return null;
    }

    // hold a wifi lock while decoding
    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiManager.WifiLock lock = null;
    try {
      // The lock stays held through both lookups. The finally block releases it on every exit
      // path, but only if it is still held.
      lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "fdm");
      lock.acquire();

      String decodedLocation = geocodeLocality(context, latitude, longitude);
      if (decodedLocation != null) {
        AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.GEOCODER_SUCCESS.value);
        return decodedLocation;
      }
      
      // Google Maps is tried only when the googleMapDecodingAllowed preference is true, and
      // GeocoderError is tracked only on this path. For example, if the platform fails, the
      // preference is true and Maps succeeds, the events are GeocoderError then GoogleMapsSuccess,
      // and the Maps name is returned.
      if (PrefsProvider.getProvider().getBoolean("googleMapDecodingAllowed")) {
        AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.GEOCODER_ERROR.value);
    	  decodedLocation = geocodeWithGoogleMaps(latitude, longitude);
	      if (decodedLocation != null) {
	        AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.GOOGLE_MAPS_SUCCESS.value);
	        return decodedLocation;
	      } else {
	        AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.GOOGLE_MAPS_ERROR.value);
	      }
      } else {
        // With the fallback disallowed, a platform failure is reported only as
        // GoogleMapsDisallowed.
        AnalyticsFactory.getAnalytics().trackEvent("GeoCodingStatus", GeocodingStatus.GOOGLE_MAPS_DISALLOWED.value);
      }

    } finally {
      if (lock != null && lock.isHeld()) {
        lock.release();
      }
    }
    return null;

  }

  /**
   * Built on first use and reused, so it keeps the locale captured at that time.
   */
  private String geocodeWithGoogleMaps(double latitude, double longitude) {
	  Logger.flush();
	  if (googleGeocoder == null) {
	    googleGeocoder = new GoogleMapsGeocoder();
	  }
	  return googleGeocoder.reverseGeocode(latitude, longitude);
  }
  
  /**
   * Each value carries the label sent with the GeoCodingStatus analytics event.
   */
  private enum GeocodingStatus {
    NO_NETWORK("NoNetwork"),
    ZERO_COORDINATES("ZeroCoordinates"),
    GEOCODER_ERROR("GeocoderError"),
    GOOGLE_MAPS_ERROR("GoogleMapsError"),
    GOOGLE_MAPS_DISALLOWED("GoogleMapsDisallowed"),
    GEOCODER_SUCCESS("GeocoderSuccess"),
    GOOGLE_MAPS_SUCCESS("GoogleMapsSuccess");
      
    private String value;
    private GeocodingStatus(String value) {
      this.value = value;
    }
   }
}
