/*
 * Process-wide holder of the LogSink in use; getLogger returns a DefaultLogSink until setLogger
 * replaces it.
 */
package com.ixneren.common.android;

public class LogRegistry {
  /**
   * logger
   */
  private static LogSink logger = new DefaultLogSink();

  static final String TAG = "ia";
  public static LogSink getLogger() {
    return logger;
  }

  public static void setLogger(LogSink logger) {
    LogRegistry.logger = logger;
  }
}
