// Stand-in for the JobDispatcher's JobService (com.firebase.jobdispatcher.JobService): a platform
// android.app.job.JobService that hands its jobs to onStartJob/onStopJob(JobParameters).
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {
  public abstract boolean onStartJob(JobParameters job);

  public abstract boolean onStopJob(JobParameters job);

  @Override
  public final boolean onStartJob(android.app.job.JobParameters params) {
    return onStartJob(new JobParameters(params));
  }

  @Override
  public final boolean onStopJob(android.app.job.JobParameters params) {
    return onStopJob(new JobParameters(params));
  }

  public final void jobFinished(JobParameters job, boolean needsReschedule) {
    jobFinished(job.params, needsReschedule);
  }
}
