package com.cyleno.common.android;

/**
 * Exponential retry delay measured from the last recorded attempt, capped at maxSeconds.
 */
public class RetryBackoff {
    private final int base;
    private int maxSeconds;
    private int attempts = 0;
    private long lastAttemptTime;

    public RetryBackoff(int base, int maxSeconds) {
        this.base = base;
        this.maxSeconds = maxSeconds;
    }

    public boolean isRetryDue() {
        return System.currentTimeMillis() >= getNextRetryTime();
    }

    /**
     * With base 2 and max 60: after 3 attempts the next retry is 8 s after the last attempt, and
     * after 6 attempts it is 60 s (64 capped). With no attempts recorded the time is 1 s after
     * epoch, so a retry is due at once.
     */
    public long getNextRetryTime() {
        double backoffSecs = Math.pow(base, attempts);
        if (backoffSecs > maxSeconds) {
            backoffSecs = maxSeconds;
        }
        return lastAttemptTime + (long) (backoffSecs * 1000);
    }

    public void recordAttempt() {
        // Each attempt sets the reference time, so a capped delay still keeps attempts apart.
        lastAttemptTime = System.currentTimeMillis();
        attempts++;
    }

    public void reset() {
        attempts = 0;
        lastAttemptTime = 0;
    }
}
