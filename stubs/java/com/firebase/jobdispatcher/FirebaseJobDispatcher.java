// Stand-in for the Firebase JobDispatcher (com.firebase.jobdispatcher.FirebaseJobDispatcher): hands each job to the
// platform's android.app.job.JobScheduler as a JobInfo whose id is the hash of the job's tag.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public final class FirebaseJobDispatcher {
  private final Context context;

  public FirebaseJobDispatcher(GooglePlayDriver driver) {
    context = driver.context;
  }

  public Job.Builder newJobBuilder() {
    return new Job.Builder();
  }

  /** Schedules the job, or throws ScheduleFailedException when the JobScheduler refuses it. */
  public void mustSchedule(Job job) {
    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Jobs are keyed by the tag's hashCode here, so two tags with the same hash replace or block
    // each other, while the library tells jobs apart by the whole tag.
    int id = job.tag.hashCode();
    if (!job.replaceCurrent && scheduler.getPendingJob(id) != null) {
      return;
    }
    PersistableBundle extras = new PersistableBundle();
    for (String key : job.extras.keySet()) {
      Object value = job.extras.get(key);
      if (value instanceof Boolean) {
        extras.putBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        extras.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        extras.putLong(key, (Long) value);
      } else {
        extras.putString(key, (String) value);
      }
    }
    long start = job.trigger.windowStart * 1000L;
    long end = job.trigger.windowEnd * 1000L;
    JobInfo.Builder info = new JobInfo.Builder(id, new ComponentName(context, job.service))
        .setExtras(extras)
        .setPersisted(job.lifetime == Lifetime.FOREVER)
        .setBackoffCriteria(job.retryStrategy.initialBackoff * 1000L,
            job.retryStrategy.policy == RetryStrategy.RETRY_POLICY_LINEAR ? JobInfo.BACKOFF_POLICY_LINEAR : JobInfo.BACKOFF_POLICY_EXPONENTIAL);
    if (job.recurring) {
      info.setPeriodic(end, end - start);
    } else {
      info.setMinimumLatency(start).setOverrideDeadline(end);
    }
    for (int constraint : job.constraints) {
      if (constraint == Constraint.ON_ANY_NETWORK) {
        info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      } else if (constraint == Constraint.ON_UNMETERED_NETWORK) {
        info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
      } else if (constraint == Constraint.DEVICE_CHARGING) {
        info.setRequiresCharging(true);
      }
    }
    if (scheduler.schedule(info.build()) != JobScheduler.RESULT_SUCCESS) {
      throw new ScheduleFailedException("JobScheduler refused job " + job.tag);
    }
  }

  public static final class ScheduleFailedException extends RuntimeException {
    public ScheduleFailedException(String message) {
      super(message);
    }
  }
}
