/*
 * Checked exception for failed video and audio muxing. The three-argument constructor records the
 * muxer's return value, which is sent to analytics and checked against a fixed list.
 */
package com.ixneren.video.rendering;

import java.util.Arrays;

public class MuxException extends Exception {

  private static final String[] KNOWN_RETVALS = new String[]{
          "2692"
  };

  private String retval = "unknown";

  MuxException(String message) {
    super(message);
  }

  MuxException(String message, Throwable cause) {
    super(message, cause);
  }

  MuxException(String message, String retval, String description) {
    super("Message:" + message + " Retval: " + retval + " Description [" +
            (description == null ? "Unavailable" : description) + "]");
    this.retval = retval;
  }

  String getRetval() {
    return this.retval;
  }

  /**
   * Only the three-argument constructor sets a retval, so exceptions built any other way keep
   * "unknown" and are never ignorable.
   */
  public boolean isIgnorable() {
    return Arrays.asList(KNOWN_RETVALS).contains(retval);
  }
}
