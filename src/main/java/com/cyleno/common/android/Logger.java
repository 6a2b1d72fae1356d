/*
 * Wraps Android logcat under one tag ("piq" unless setTag changes it), prefixing each message with
 * the thread name and the calling class and method. Error and warning lines always log; info,
 * debug and enter/exit lines log only while enabled, which starts from DebugConfig and can be
 * changed with setEnabled. Assertions act only when AssertionConfig is enabled: a failed one logs
 * at error level and throws AssertionError.
 */
package com.cyleno.common.android;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Logging utility.
 */
public class Logger {
    private static String tag = "piq";
    private static boolean enabled = DebugConfig.isDebugEnabled();
    private static final String className = Logger.class.getName();
    private static Method stackTraceMethod;

    static {
        try {
            Class[] args = new Class[0];
            // Looked up once here; if the lookup fails the method stays null and callerName falls
            // back to "".
            stackTraceMethod = Throwable.class.getDeclaredMethod("getStackTrace", args);
            stackTraceMethod.setAccessible(true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    static public void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    static public void setTag(String tag) {
        Logger.tag = tag;
    }

    static public boolean isEnabled() {
        return enabled;
    }

    static final public String callerName() {
        try {
            // The new Throwable's trace starts in callerName itself, so indexes 0 to 2 are
            // callerName, prefix and the Logger method that called prefix.
            Object invoke = stackTraceMethod.invoke(new Throwable());
            StackTraceElement[] stackTrace = (StackTraceElement[]) invoke;

            // Starts past those three frames and skips any further Logger frames; for
            // SidWriter.run calling error, which calls logError, the result is "SidWriter->run".
            for (int i = 3, stackTraceLength = stackTrace.length; i < stackTraceLength; i++) {
                StackTraceElement frame = stackTrace[i];
                String frameClassName = frame.getClassName();
                if (!frameClassName.equals(className)) {
                    // Keeps only the simple class name after the last dot; nested classes keep
                    // their "$" part.
                    return frameClassName.substring(frameClassName.lastIndexOf('.') + 1)
                            + "->" + frame.getMethodName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when every frame belongs to Logger or the reflective call failed.
        return "";
    }

    static public void debug(String message) {
        logDebug(message, null);
    }

    static public void info(String message) {
        logInfo(message, null);
    }

    static public void warn(String message) {
        logWarning(message, null);
    }

    static public void error(String message) {
        logError(message, null);
    }

    private static String prefix() {
        return "[" + Thread.currentThread().getName() + "] " + callerName() + " ";
    }

    static public void logError(String message, Throwable e) {
        Log.e(tag, prefix() + message, e);
    }

    static public void logWarning(String message, Throwable e) {
        Log.w(tag, prefix() + message, e);
    }

    static public void logInfo(String message, Throwable e) {
        if (enabled) {
            Log.i(tag, prefix() + message, e);
        }
    }

    static public void logDebug(String message, Throwable e) {
        if (enabled) {
            Log.d(tag, prefix() + message, e);
        }
    }

    static public void assertTrue(boolean cond) {
        // The condition is checked only when assertions are enabled; otherwise a false condition
        // passes silently.
        if (AssertionConfig.isEnabled()) {
            if (!cond) {
                assertFail(prefix() + "Assertion failed");
            }
        }
    }

    static public void assertFail(String message) {
        if (AssertionConfig.isEnabled()) {
            error(prefix() + "ASSERTION: " + message);
            throw new AssertionError(message);
        }
    }

    static public void assertTrueWithMessage(boolean cond, String message) {
        if (AssertionConfig.isEnabled()) {
            if (!cond) {
                assertFail(prefix() + "Assertion failed: " + message);
            }
        }
    }

    static public void logEnter() {
        if (enabled) {
            logEnterMessage(null);
        }
    }

    static public void logExit() {
        if (enabled) {
            logExitMessage(null);
        }
    }

    static public void logEnterMessage(String message) {
        if (enabled) {
            // A null message becomes empty, so the line ends in "ENTERED. ".
            if (message == null) {
                message = "";
            }
            Log.d(tag, prefix() + "ENTERED. " + message);
        }
    }

    static public void logExitMessage(String message) {
        if (enabled) {
            if (message == null) {
                message = "";
            }
            Log.d(tag, prefix() + "EXITED. " + message);
        }
    }
}
