/*
 * Checks that CrashReporter.init registers a CrashlyticsLogger with LogRegistry, and that a failed
 * Logger.checkTrue then writes an error-level log entry naming both the crash sink and the check's
 * message.
 */
package app.analytics;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

  @Test
  public void initInstallsTheCrashSinkThatLoggerReportsTo() {
    CrashReporter.init(RuntimeEnvironment.getApplication());
    assertTrue(LogRegistry.getLogger() instanceof CrashlyticsLogger);

    Logger.checkTrue(false, "documents loaded");

    boolean reported = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      // The |= means one matching entry among all captured logs is enough.
      reported |= item.type == Log.ERROR && item.msg.contains("Sent to crashlytics")
          && item.msg.contains("documents loaded");
    }
    assertTrue(reported);
  }
}
