package com.ixneren.ads.lib;

/**
 * The downloaded ads configuration could not be parsed.
 */
public class BadConfigurationException extends AdsException {
  /**
   * An AdsException, so catching the parent also catches parse failures.
   */
  public BadConfigurationException(String message) {
    super(message);
  }
}
