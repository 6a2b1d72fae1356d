/*
 * Sends each tracking call to Flurry and, when enabled, to a GA wrapper, a Facebook wrapper and an
 * extra EventTracker, and writes key events to the LogRegistry logger. Flurry is configured in the
 * constructor and receives every call. Each other sink is guarded by its own flag, so calls are
 * skipped for any sink that was not started. Callers construct it, optionally call
 * startGoogleAnalytics and startFacebook, then bracket use with startSession and endSession and
 * send events in between.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

  public enum EventCategory {
    USER_EVENT, NON_USER_EVENT
  };

  /**
   * Each enabled flag stays false until its start method succeeds, and it is checked before every
   * use of its wrapper, so a failed start leaves that sink quietly skipped.
   */
  private boolean gaEnabled;
  private GaAnalytics ga;

  private boolean fbEnabled;
  private FacebookAnalytics fba;

  private boolean extraEnabled;
  private EventTracker extraTracker;

  public Analytics(Context context, String flurryApiKey) {
    gaEnabled = false;
    ga = null;
    fbEnabled = false;
    fba = null;
    extraEnabled = false;

    FlurryAgent.Builder builder = new FlurryAgent.Builder();
    builder.withCaptureUncaughtExceptions(false);
    builder.withLogEnabled(false);
    builder.build(context, flurryApiKey);
  }

  public boolean startGoogleAnalytics(Context context, String gaApiKey, double rate) {
    try {
      ga = GaAnalytics.getInstance(context);
      ga.startTracking(gaApiKey, rate);
      gaEnabled = true;
    } catch (Throwable e) {
      gaEnabled = false;
      Logger.error("Analytics", "Failed to start GA", e);
    }

    return gaEnabled;
  }


  public void setUserId(String userId) {
    FlurryAgent.setUserId(userId);
  }

  public void startSession(Context context) {
    try {
      com.appbrain.AppBrain.init(context);
      FlurryAgent.onStartSession(context);
      FlurryAgent.onPageView();
      trackScreenView(context.getClass().getSimpleName());

      if (fbEnabled) {
        fba.onStop(context);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "Analytics exception: " + e);
    }
  }

  public void trackNonUserEvent(String event) {
    trackEvent(EventCategory.NON_USER_EVENT, event);
  }

  public void trackScreenView(String screenName) {
    LogRegistry.getLogger().logSet("Screen View", screenName);
    FlurryAgent.onPageView();
    // Flurry, Facebook and the extra tracker get the prefixed name, for example
    // ScreenView_MainActivity, while GA gets both the prefixed and the bare name through two
    // separate calls.
    String screenViewEvent = "ScreenView_" + screenName;
    FlurryAgent.logEvent(screenViewEvent);

    if (gaEnabled) {
      ga.sendScreenName(screenViewEvent);
      ga.sendScreenName2(screenName);
    }

    if (fbEnabled) {
      fba.logEvent(screenViewEvent);
    }

    if (extraEnabled) {
      extraTracker.logEvent(screenViewEvent);
    }
  }

  public void endSession(Context context) {
    try {
      FlurryAgent.onEndSession(context);

      if (fbEnabled) {
        fba.onStart(context);
      }
    } catch (Throwable e) {
      Logger.error("Analytics", "Analitics exception: " + e);
    }
  }

  public boolean startFacebook(Context context) {
    try {
      fba = FacebookAnalytics.getInstance(context);
      FacebookSdk.setIsDebugEnabled(false);
      fbEnabled = true;
    } catch (Throwable e) {
      fbEnabled = false;
      Logger.error("Analytics", "Failed to start FBA", e);
    }

    return fbEnabled;
  }

  public void trackUserEvent(String event) {
    trackEvent(EventCategory.USER_EVENT, event);
  }

  public void trackReferrer(Context context, String referrerString) {
    Map<String, String> args = new HashMap<String, String>();

    String utmSource = "NA";
    if (referrerString != null) {
      referrerString = referrerString.replaceAll("&amp;", "&");
      // Pairs may be separated by & or its encoded form %26, and keys from values by = or %3D; for
      // example utm_source=x%26utm_term=a%20b gives {utm_source=x, utm_term=a b}.
      String[] referrers = referrerString.split("%26|&");
      for (String referrer : referrers) {
        String[] splitted = referrer.split("%3D|=");
        if (splitted.length != 2) {
          // Parsing stops at the first piece that is not exactly one key and one value, and
          // earlier pairs are kept: a=1&b&c=2 gives only {a=1}.
          break;
        }
        String value = splitted[1].replaceAll("%20", " ");
        args.put(splitted[0], value);
      }

      // GA receives the whole normalized referrer string, or NA when it is null. The other sinks
      // get the parsed map, which is empty for a null referrer.
      utmSource = referrerString;
    }

    FlurryAgent.logEvent("Referrer", args);

    if (fbEnabled) {
      fba.logEvent("Referrer", args);
    }

    if (gaEnabled) {
      ga.setReferrer(utmSource);
    }

    if (extraEnabled) {
      extraTracker.logEvent("Referrer", args);
    }
  }

  public void trackEvent(EventCategory category, String event) {
    Logger.debug("onCreate",
        "tracking events from onCreate will not work as expected if you don't have a valid flurry session");
    LogRegistry.getLogger().logSet(category.name(), event);
    FlurryAgent.logEvent(event);

    if (gaEnabled) {
      ga.sendEvent(category, event);
    }

    if (fbEnabled) {
      fba.logEvent(event);
    }

    if (extraEnabled) {
      extraTracker.logEvent(event);
    }
  }

  public void trackEvent(final String event, boolean value) {
    // The boolean becomes a single param, so toParams sends it as {value=true} or {value=false}.
    trackEvent(event, String.valueOf(value));
  }

  public void trackEvent(final String event, String... params) {
    trackEvent(EventCategory.USER_EVENT, event, params);
  }

  public void trackEvent(EventCategory category, final String event,
      String... params) {

    Logger.debug("onCreate",
        "tracking events from onCreate will not work as expected if you don't have a valid flurry session");
    LogSink l = LogRegistry.getLogger();
    l.logSet(category.name(), event);
    l.logMessage("Tracked Event: " + category.name() + " : " + event + " : "
        + Arrays.toString(params));

    FlurryAgent.logEvent(event, toParams(params));

    if (gaEnabled) {
      // GA takes at most three params: one is sent as a label, two as two strings, and with three
      // the third must parse as a long. Zero or more than three reports an assertion and skips
      // only GA.
      switch (params.length) {
      case 1:
        ga.sendEvent(category, event, params[0]);
        break;
      case 2:
        ga.sendEvent(category, event, params[0], params[1]);
        break;
      case 3:
        try {
          long value = Long.parseLong(params[2]);
          ga.sendEvent(category, event, params[0], params[1], value);
        } catch (NumberFormatException e) {
          Logger.warn("Analytics", "Could not send GA event, expecting numerical value, but got: " + params[2]);
        }
        break;
      default:
        Logger.reportAssertion("Invalid event sent to GA");
        break;
      }
    }

    if (fbEnabled) {
      fba.logEvent(event, toParams(params));
    }

    if (extraEnabled) {
      extraTracker.logEvent(event, toParams(params));
    }
  }

  public static Map<String, String> toParams(String value) {
    Map<String, String> params = new HashMap<String, String>(1);
    params.put("value", value);

    return params;
  }

  /**
   * A single param maps to the key value. Otherwise params are read as key, value pairs and an odd
   * trailing one is dropped, so (a, 1, b) gives {a=1} and no params give an empty map.
   */
  public static Map<String, String> toParams(String... params) {
    if (params.length == 1) {
      return toParams(params[0]);
    }

    int mapSize = (params.length + 1) / 2;
    Map<String, String> map = new HashMap<String, String>(mapSize);
    for (int i = 0; i < params.length - 1; i += 2) {
      map.put(params[i], params[i + 1]);
    }

    return map;
  }

  public void setCustomDimension(int index, String value) {
    if (gaEnabled) {
      ga.sendExperimentEvent(index, value);
    }
  }

}
