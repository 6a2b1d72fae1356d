package com.ixneren.common.android.billing.iab;

/**
 * A billing call that failed, with its result.
 */
public class BillingException extends Exception {
  private final BillingResult result;

  public BillingException(BillingResult result) {
    // result must not be null. Its text becomes the message.
    super(result.toString());
    this.result = result;
  }

  public BillingResult getResult() {
    return result;
  }
}
