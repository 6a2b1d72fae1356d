// Stand-in for the Amazon Mobile Ads SDK's AdError: the code and message of a failed load.
package com.amazon.device.ads;

public class AdError {
  public enum ErrorCode {
    NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR
  }

  private final ErrorCode code;
  private final String message;

  AdError(ErrorCode code, String message) {
    this.code = code;
    this.message = message;
  }

  public ErrorCode getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
