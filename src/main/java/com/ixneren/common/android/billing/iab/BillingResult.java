package com.ixneren.common.android.billing.iab;

import com.android.vending.billing.InAppBillingService;

/**
 * Outcome of a billing call: the store's response code (or a negative one of BillingHelper's) and a message.
 */
public class BillingResult {
  private final int response;
  /**
   * For logs only. isSuccess depends on the response code alone.
   */
  private final String message;

  public BillingResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == InAppBillingService.RESULT_OK;
  }

  @Override
  public String toString() {
    return "BillingResult: " + message + " (response: " + response + ")";
  }
}
