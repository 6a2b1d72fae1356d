/*
 * A LogSink that writes each exception, message or key/value pair to the local Logger under
 * CrashReporter's tag, then passes it on to Crashlytics, which CrashReporter.init must have
 * started first.
 */
package app.analytics;

import com.crashlytics.android.Crashlytics;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;

final class CrashlyticsLogger implements LogSink{

	@Override
	public void logException(Throwable t) {
	      Logger.error(CrashReporter.logTag, "Sent to crashlytics: "+t);
	      Crashlytics.getInstance().core.logException( t );
		
	}

	@Override
	public void logMessage(String message) {
	      Logger.info(CrashReporter.logTag, "Sent to crashlytics: "+message);
	      Crashlytics.getInstance().core.log(message);
	}

	@Override
	public void logSet(String key, String value) {
		Logger.info(CrashReporter.logTag, "Traced in crashlytics: key ["+key+"] + value ["+ value+"]");
		Crashlytics.getInstance().core.setString(key, value);
		
	}
}
