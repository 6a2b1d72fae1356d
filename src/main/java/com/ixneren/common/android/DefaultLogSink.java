/*
 * Fallback LogSink that LogRegistry returns until another sink is set; each call is written only
 * to Logger at error level, prefixed with a note that no sink was set.
 */
package com.ixneren.common.android;

/**
 * implementation that just logs a message to the Logger
 */
final class DefaultLogSink implements LogSink {
  @Override
  public void logSet(String prefName, String value) {
    Logger.error(LogRegistry.TAG, String.format("not set. would set %s -> %s", prefName, value));
  }

  @Override
  public void logMessage(String s) {
    Logger.error(LogRegistry.TAG, "not set. would message: " + s);
  }

  @Override
  public void logException(Throwable t) {
    Logger.error(LogRegistry.TAG, "not set. wants to log: ", t);

  }
}
