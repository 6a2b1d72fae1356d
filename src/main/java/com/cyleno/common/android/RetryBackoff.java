package com.cyleno.common.android;

/**
 * Exponential retry delay measured from the first recorded attempt, capped at maxSeconds.
 */
public class RetryBackoff {
    private final int base;
    private int maxSeconds;
    private int attempts = 0;
    private long firstAttemptTime;

    public RetryBackoff(int base, int maxSeconds) {
        this.base = base;
        this.maxSeconds = maxSeconds;
    }

    public boolean isRetryDue() {
        return System.currentTimeMillis() >= getNextRetryTime();
    }

    /**
     * With base 2 and max 60: after 3 attempts the next retry is 8 s after the first attempt, and
     * after 6 attempts it is 60 s (64 capped). With no attempts recorded the time is 1 s after
     * epoch, so a retry is due at once.
     */
    public long getNextRetryTime() {
        double backoffSecs = Math.pow(base, attempts);
        if (backoffSecs > maxSeconds) {
            backoffSecs = maxSeconds;
        }
        return firstAttemptTime + (long) (backoffSecs * 1000);
    }

    public void recordAttempt() {
        // Only the first attempt sets the reference time; later delays are not measured from each
        // attempt.
        if (attempts == 0) {
            firstAttemptTime = System.currentTimeMillis();
        }
        attempts++;
    }

    public void reset() {
        attempts = 0;
        firstAttemptTime = 0;
    }
}
