/*
 * Writes warnings and errors to Android's log under one shared tag and reports failed checks as
 * exceptions through LogRegistry's logger. debug, verbose, dump and flush have empty bodies; info,
 * trace and logCurrentMethod route into them. The tag argument never reaches the log text and only
 * chooses between the "TRACE: " and ": " separators.
 */
package com.ixneren.common.android;

import android.util.Log;

import java.lang.reflect.Method;

public class Logger {
	/**
	 * Shared by every call; setTag replaces it for the whole process.
	 */
	private static String TAG = "ixneren";
    private static Method stackTraceMethod;

	static {
        // Looks up Throwable.getStackTrace reflectively once at class load. A failure is printed
        // and leaves stackTraceMethod null.
        try {
            Class[] params = {};
            stackTraceMethod = Throwable.class.getDeclaredMethod("getStackTrace", params);
            stackTraceMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void debug(String tag, String message, Throwable t) {
	}

	
	public static void dump(String tag) {
	}
	
	public static void verbose(String tag, String message, Throwable t) {
	}
	
	public static void debug(String tag, String message) {
	}
	
	public static void info(String tag, String message) {
		debug(tag, message, null);
	}

	public static void info(String tag, String message, Throwable t) {
		debug(tag, message, t);
	}
	
	public static void error(String tag, String message) {
		error(tag, message, null);
	}
	
	public static void warn(String tag, String message, Throwable tr) {
		// With the prefix empty, warn("X", "slow") logs ": slow" and warn(null, "slow") logs
		// "TRACE: slow", both under TAG.
		Log.w(TAG, getPrefix() + (tag == null ? "TRACE: " : ": ") + message, tr);
	}
	
	public static void warn(String tag, String message) {
		warn(tag, message, null);
	}
	
	public static void error(String tag, String message, Throwable tr) {
		Log.e(TAG, getPrefix() + (tag == null ? "TRACE: " : ": ") + message, tr);
	}

	
	public static void setTag(String tag) {
		TAG = tag;
	}
	
	public static void flush() {
	}
	
	private static String getPrefix() {
		return "";
	}

	public static void trace(String tag, String message) {
		verbose(tag, message, null);
	}

	public static void logCurrentMethod() {
		// Index 0 of the new Throwable's stack is logCurrentMethod itself, so index 1 names the
		// method that called it.
		trace(null, new Throwable().getStackTrace()[1].getMethodName());
	}
	
	/**
	 * checkTrue(false) produces an IllegalStateException with the message "Assertion Failed.
	 * Message: Assertion failed: A must-be-true check failed!" because getPrefix returns an empty
	 * string.
	 */
	public static void reportAssertion(String message) {
		message = getPrefix() + "Assertion failed: " + message;
		
		LogRegistry.getLogger().logException(new IllegalStateException("Assertion Failed. Message: " + message));
	}

	public static void checkTrue(boolean x) {
		if (!x) {
			reportAssertion("A must-be-true check failed!");
		}
	}

	public static void checkTrue(boolean x, String message) {
    	if (!x) {
    		reportAssertion(message);
    	}
    }
	
	public static String getDefaultPrefix() {
		return "";
	}
	
}
