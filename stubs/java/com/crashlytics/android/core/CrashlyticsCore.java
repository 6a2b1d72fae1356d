// Stand-in for Crashlytics' core (com.crashlytics.android.core.CrashlyticsCore): records and sends nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {
  public void logException(Throwable throwable) {
  }

  public void log(String message) {
  }

  public void setString(String key, String value) {
  }

  public void setUserIdentifier(String identifier) {
  }

  public static class Builder {
    /**
     * The flag is ignored in this stub, while in Crashlytics true turns crash reporting off for
     * the built core.
     */
    public Builder disabled(boolean disabled) {
      return this;
    }

    public CrashlyticsCore build() {
      return new CrashlyticsCore();
    }
  }
}
