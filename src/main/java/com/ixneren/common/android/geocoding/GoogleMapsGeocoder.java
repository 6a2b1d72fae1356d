/*
 * Reverse-geocodes coordinates through the Google Maps geocoding web API and pulls a locality name
 * out of the JSON reply. reverseGeocode builds the request URL, fetchJson downloads and parses the
 * reply, and parseLocality walks the results. Every failure is logged and turned into null, so
 * callers see either a name or null.
 */
package com.ixneren.common.android.geocoding;

import com.ixneren.common.HttpUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoogleMapsGeocoder {
  private static final String logTag = "b";

  private final Locale locale;


  GoogleMapsGeocoder() {
	  // The locale is captured once, so requests use the language of the default locale at the
	  // time this object was built.
	  locale = Locale.getDefault();
  }
  
  String reverseGeocode(double latitude, double longitude) {
    String requestUrl = "https://maps.google.com/maps/api/geocode/json?sensor=true&latlng="
        + latitude + "," + longitude + "&language=" + locale.getLanguage();
    return fetchJson(requestUrl);
  }

  String fetchJson(String url) {
    LogSink logger = LogRegistry.getLogger();
    byte[] buffer = new byte[20480];
    String jsonString = null;

    Logger.info(logTag, "reading: " + url);
    try {
      jsonString = HttpUtils.fetch(url, null, 15000, 15000, buffer);

      String locality = parseLocality(jsonString);
      // A reply without a locality is logged as an exception along with the URL, and null is
      // returned.
      if (locality == null) {
        logger.logException(new IllegalStateException("No locality in google maps result - url was [" + url + "]"));
      }
      return locality;
    } catch (Exception e) {
      if (jsonString != null) { 
        // Logs at most the first 2048 characters of any reply received before the failure. When
        // the fetch itself failed, only the exception is logged.
        String jsonStringToLog = jsonString.length() > 2048 ? jsonString.substring(0, 2048) : jsonString;
        logger.logMessage("Google Maps returned [" + jsonStringToLog + "]");
      }
      logger.logException(e);
    }
    return null;
  }

  String parseLocality(String jsonString) throws JSONException {
    JSONObject json = new JSONObject(jsonString);
    JSONArray results = json.getJSONArray("results");

    // Returns the short_name of the first address component, taking results in order, whose types
    // include locality. A missing results, address_components or types array throws JSONException,
    // which fetchJson catches.
    for (int r = 0; r < results.length(); r++) {
      JSONObject result = results.getJSONObject(r);
      JSONArray addressComponents = result.getJSONArray("address_components");
      for (int c = 0; c < addressComponents.length(); c++) {
        JSONObject component = addressComponents.getJSONObject(c);
        JSONArray types = component.getJSONArray("types");
        for (int t = 0; t < types.length(); t++) {
          String type = types.getString(t);
          if (type.equals("locality")) {
            String longName = component.getString("short_name");
            if (null != longName) {
              return longName;
            }
          }
        }
      }
    }
    return null;
  }
}
