package com.ixneren.ads.lib;

/**
 * Checked failure of the ads library, such as a policy naming an offerwall the configuration lacks.
 */
public class AdsException extends Exception {
  /**
   * Checked, so callers must handle or declare every library failure.
   */
  public AdsException(String message) {
    super(message);
  }
}
