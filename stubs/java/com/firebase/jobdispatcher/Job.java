// Stand-in for the JobDispatcher's Job and its builder (com.firebase.jobdispatcher.Job): what FirebaseJobDispatcher turns into a JobInfo.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
  final Class<? extends JobService> service;
  final String tag;
  final boolean recurring;
  final int lifetime;
  final boolean replaceCurrent;
  final JobTrigger.ExecutionWindowTrigger trigger;
  final Bundle extras;
  final RetryStrategy retryStrategy;
  final int[] constraints;

  Job(Builder b) {
    service = b.service;
    tag = b.tag;
    recurring = b.recurring;
    lifetime = b.lifetime;
    replaceCurrent = b.replaceCurrent;
    trigger = b.trigger;
    extras = b.extras;
    retryStrategy = b.retryStrategy;
    constraints = b.constraints;
  }

  public static final class Builder {
    private Class<? extends JobService> service;
    private String tag;
    private boolean recurring;
    private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
    private boolean replaceCurrent;
    private JobTrigger.ExecutionWindowTrigger trigger = Trigger.executionWindow(0, 0);
    private Bundle extras = new Bundle();
    private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
    private int[] constraints = new int[0];

    Builder() {
    }

    public Builder setService(Class<? extends JobService> service) {
      this.service = service;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setRecurring(boolean recurring) {
      this.recurring = recurring;
      return this;
    }

    public Builder setLifetime(int lifetime) {
      this.lifetime = lifetime;
      return this;
    }

    public Builder setReplaceCurrent(boolean replaceCurrent) {
      this.replaceCurrent = replaceCurrent;
      return this;
    }

    public Builder setTrigger(JobTrigger.ExecutionWindowTrigger trigger) {
      this.trigger = trigger;
      return this;
    }

    public Builder setExtras(Bundle extras) {
      this.extras = extras;
      return this;
    }

    public Builder setRetryStrategy(RetryStrategy retryStrategy) {
      this.retryStrategy = retryStrategy;
      return this;
    }

    public Builder setConstraints(int... constraints) {
      this.constraints = constraints;
      return this;
    }

    /**
     * No check is made here, so a job without a service or tag still builds, while the library's
     * build throws ValidationEnforcer.ValidationException; a null tag then fails in mustSchedule's
     * hashCode.
     */
    public Job build() {
      return new Job(this);
    }
  }
}
