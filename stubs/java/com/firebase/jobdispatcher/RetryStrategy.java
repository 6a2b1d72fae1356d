// Stand-in for the JobDispatcher's RetryStrategy (com.firebase.jobdispatcher.RetryStrategy): a backoff policy and its first delay in seconds.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
  public static final int RETRY_POLICY_EXPONENTIAL = 1;
  public static final int RETRY_POLICY_LINEAR = 2;

  public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30);

  final int policy;
  final int initialBackoff;

  RetryStrategy(int policy, int initialBackoff) {
    this.policy = policy;
    this.initialBackoff = initialBackoff;
  }
}
