// Stand-in for the Facebook SDK's Graph error (com.facebook.FacebookRequestError): the message of a failed request.
package com.facebook;

public final class FacebookRequestError {
  private final String errorMessage;

  FacebookRequestError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
