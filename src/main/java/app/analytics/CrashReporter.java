/*
 * Starts crash reporting: init starts Fabric with Crashlytics enabled before it registers the
 * Crashlytics-backed log sink and the KPI logger in their shared holders, so those loggers always
 * find a running Crashlytics instance.
 */
package app.analytics;

import android.content.Context;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.ixneren.common.android.KpiAnalyticsHolder;
import com.ixneren.common.android.DeviceId;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;

public class CrashReporter {
  final static String logTag =  "b";
  
  
  /**
   * One sink is shared by the whole app; it is made when the class loads and handed to LogRegistry
   * in init.
   */
  private static LogSink logger = new CrashlyticsLogger();
  
  public static void init(Context applicationContext) {
    Fabric.with(applicationContext, new Crashlytics.Builder()
    .core(new CrashlyticsCore.Builder()
        .disabled(false)
        .build())
    .build());
    
    LogRegistry.setLogger(logger);
    KpiAnalyticsHolder.setAnalytics(new AnalyticsEventLogger());
  }
  
  public static void setUserId(Context c, String userId) {
      Crashlytics.getInstance().core.setUserIdentifier(DeviceId.getDeviceId(c));
  }
  

}
