// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent): records and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
  public static void setUserId(String userId) {
  }

  public static void onStartSession(Context context) {
  }

  public static void onEndSession(Context context) {
  }

  public static void onPageView() {
  }

  public static void logEvent(String eventId) {
  }

  public static void logEvent(String eventId, Map<String, String> parameters) {
  }

  public static class Builder {
    public Builder withCaptureUncaughtExceptions(boolean capture) {
      return this;
    }

    public Builder withLogEnabled(boolean enabled) {
      return this;
    }

    /**
     * The context and key are ignored in this stub, while in Flurry this call starts the agent
     * with that API key.
     */
    public void build(Context context, String apiKey) {
    }
  }
}
