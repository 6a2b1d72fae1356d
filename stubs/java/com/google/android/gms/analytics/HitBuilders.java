// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders): keep nothing, build empty hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the real builders, every setter discards its argument, and build returns a new empty map
 * instead of the hit's parameters.
 */
public class HitBuilders {
  public static class EventBuilder {
    public EventBuilder() {
    }

    public EventBuilder(String category, String action) {
    }

    public EventBuilder setCategory(String category) {
      return this;
    }

    public EventBuilder setAction(String action) {
      return this;
    }

    public EventBuilder setLabel(String label) {
      return this;
    }

    public EventBuilder setValue(long value) {
      return this;
    }

    public EventBuilder setNonInteraction(boolean nonInteraction) {
      return this;
    }

    public EventBuilder setCustomDimension(int index, String dimension) {
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<>();
    }
  }

  public static class ExceptionBuilder {
    public ExceptionBuilder setDescription(String description) {
      return this;
    }

    public ExceptionBuilder setFatal(boolean fatal) {
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<>();
    }
  }

  public static class ScreenViewBuilder {
    public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<>();
    }
  }
}
