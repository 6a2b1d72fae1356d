// Stand-in for Facebook Audience Network's AdError: the code and message of a failed load.
package com.facebook.ads;

public class AdError {
  public static final AdError NO_FILL = new AdError(1001, "No Fill");

  private final int errorCode;
  private final String errorMessage;

  public AdError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /** Reports NO_FILL to the listener on the main looper, as the SDK answers a load that found no ad. */
  static void postNoFill(final Ad ad, final AdListener listener) {
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onError(ad, NO_FILL);
        }
      }
    });
  }
}
