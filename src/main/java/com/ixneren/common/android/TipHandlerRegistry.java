/*
 * Hands out one shared TipHandler, a NoOpTipHandler that ignores every call.
 */
package com.ixneren.common.android;

public class TipHandlerRegistry {
  private static TipHandler instance = new NoOpTipHandler();

  public static TipHandler get() {
    return instance;
  }
}
