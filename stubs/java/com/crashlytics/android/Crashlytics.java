// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): its core records and sends nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
  private static final Crashlytics instance = new Crashlytics(new CrashlyticsCore.Builder().build());

  public final CrashlyticsCore core;

  Crashlytics(CrashlyticsCore core) {
    this.core = core;
  }

  /**
   * Works before Fabric.with in this stub; the real kit needs Fabric started first.
   */
  public static Crashlytics getInstance() {
    return instance;
  }

  public static class Builder {
    private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

    public Builder core(CrashlyticsCore core) {
      this.core = core;
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics(core);
    }
  }
}
