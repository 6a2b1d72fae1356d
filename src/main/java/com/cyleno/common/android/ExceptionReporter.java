/*
 * Sends non-fatal exception reports to Google Analytics. report builds a one-line summary plus
 * stack trace through ExceptionDescriber, appends any key-value pairs given earlier to
 * setCustomParam, and sends the text as an exception hit on the AnalyticsTracker's tracker. The
 * pairs are then cleared, so each set of custom params goes with one report only. The single
 * instance is created on the first getInstance call.
 */
package com.cyleno.common.android;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyleno.CyleNo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter {
    /**
     * Filled by setCustomParam between reports; a repeated key replaces the earlier value.
     */
    private Map<String, String> customParams = new HashMap<String, String>();

    private ExceptionReporter() {
    }

    private static ExceptionReporter instance;

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            instance = new ExceptionReporter();
        }
        return instance;
    }

    public void report(Throwable throwable) {
        Tracker defaultTracker = AnalyticsTracker.getInstance().getTracker();
        String description = buildDescription(throwable);
        defaultTracker.send(new HitBuilders.ExceptionBuilder().setDescription(description)
                .setFatal(false).build());
        // Cleared after sending, so params set for one report do not leak into the next.
        customParams.clear();
        Logger.info("LOGGING REMOTE EXCEPTION: " + description);
    }

    private String buildDescription(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        ExceptionDescriber exceptionParser = new ExceptionDescriber();
        String description = exceptionParser.getDescription(Thread.currentThread().getName(),
                throwable);
        sb.append(description);
        // Params go on their own line after the stack trace, and only when at least one was set.
        if (!customParams.isEmpty()) {
            sb.append("\n").append(MapFormatter.format(customParams));
        }
        return sb.toString();
    }

    /**
     * Turns a throwable into "class::method#line message [thread]" followed by the printed stack
     * trace; it also serves as the Analytics ExceptionParser type.
     */
    public static class ExceptionDescriber implements ExceptionParser {
        /**
         * Prefers the first frame from the CyleNo package and falls back to the top frame.
         */
        protected StackTraceElement findAppFrame(Throwable throwable) {
            StackTraceElement realThrowerStackFrame = null;
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            
            if (stackTrace == null || stackTrace.length == 0) {
                return null;
            }

            // Prefix match on the CyleNo package, so a frame in a subpackage such as
            // com.cyleno.common.android.FileUtils is preferred over a java.io frame above it.
            String ourPackage = CyleNo.class.getPackage().getName();

            for (StackTraceElement frame : stackTrace) {
                if (frame.getClassName().startsWith(ourPackage)) {
                    realThrowerStackFrame = frame;
                    break;
                }
            }
            if (realThrowerStackFrame == null) {
                // No frame from our package, so the topmost frame is used.
                realThrowerStackFrame = stackTrace[0];
            }
            return realThrowerStackFrame;
        }

        @Override
        public String getDescription(String threadName, Throwable throwable) {
            // Unwraps one level only: a wrapper with a cause is replaced by that cause, while
            // deeper causes are not followed.
            if (throwable.getCause() != null) {
                throwable = throwable.getCause();
            }

            String className = "N/A";
            String methodName = "N/A";
            int lineNumber = -1;
            String stackTraceString = "";

            String threadInfo = (threadName == null) ? "" : "[" + threadName + "]";

            String message = throwable.getMessage();

            StackTraceElement[] stackTrace = throwable.getStackTrace();
            // With an empty trace the header keeps "N/A", "N/A" and -1, and no trace text follows.
            if (stackTrace != null && stackTrace.length > 0) {
                StringWriter stringWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stringWriter));
                stackTraceString = stringWriter.toString();

                StackTraceElement realThrowerStackFrame = findAppFrame(throwable);

                if (realThrowerStackFrame != null) {

                    className = realThrowerStackFrame.getClassName();
                    methodName = realThrowerStackFrame.getMethodName();
                    lineNumber = realThrowerStackFrame.getLineNumber();
                }
            }
            // For example "com.cyleno.Foo::load#42 boom [main]" then a newline and the trace; a
            // null message prints as "null" and a null thread name leaves that part empty.
            String description = String.format("%s::%s#%d %s %s\n%s",
                    className, methodName, lineNumber, message, threadInfo, stackTraceString);
            return description;
        }
    }

    public void setCustomParam(String key, String value) {
        customParams.put(key, value);
    }
}
