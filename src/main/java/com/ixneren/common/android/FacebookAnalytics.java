/*
 * Wraps one shared AppEventsLogger, and getInstance lazily builds the single instance from the
 * first context passed. Every logEvent overload funnels into the three-argument form, which picks
 * the matching AppEventsLogger call by whether params and valueToSum are null. onStart and onStop
 * do nothing.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Currency;
import java.util.Map;

public class FacebookAnalytics {

  private static FacebookAnalytics instance = null;

  private static final String tag = "W";

  AppEventsLogger logger;

  private static final Currency currency = Currency.getInstance("USD");

  private FacebookAnalytics(Context context) {
    logger = AppEventsLogger.newLogger(context);

    FacebookSdk.setIsDebugEnabled(false);
  }

  static FacebookAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FacebookAnalytics(context);
    }
    return instance;
  }

  public void onStart(Context context) {
  }

  public void onStop(Context context) {
  }

  public void logEvent(String eventName) {
    logEvent(eventName, null, null);
  }

  public void logEvent(String eventName, Map<String, String> params) {
    logEvent(eventName, params, null);
  }

  public void logEvent(String eventName, Map<String, String> params, Long valueToSum) {
    try {

      if (logger != null) {
        if (params == null) {
          if (valueToSum == null) {
            logger.logEvent(eventName);
          } else {
            logger.logEvent(eventName, valueToSum);
          }
        } else {

          // String params are copied one by one into a Bundle, the form AppEventsLogger takes for
          // event parameters.
          Bundle parameters = new Bundle();
          for (String key : params.keySet()) {
            parameters.putString(key, params.get(key));
          }

          if (valueToSum == null) {
            logger.logEvent(eventName, parameters);
          } else {
            logger.logEvent(eventName, valueToSum, parameters);
          }
        }
      } else {
        Logger.reportAssertion("Logger is null. One must be set before using FBA");
      }
    } catch (Throwable e) {
      Logger.error(tag, "FBA threw exception ", e);
    }

  }

}
