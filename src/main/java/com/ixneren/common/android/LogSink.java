package com.ixneren.common.android;

/**
 * Classes that implement interface handle the logging
 */
public interface LogSink {
  /**
   * Called when a preference is set, with its name and value.
   */
  public void logSet(String prefName, String value);

  /**
   * logs a message.
   * @param s the message
   */
  public void logMessage(String s);

  /**
   * Records a throwable.
   */
  public void logException(Throwable t);

}
