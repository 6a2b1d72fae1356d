// Stand-in for the JobDispatcher's JobParameters (com.firebase.jobdispatcher.JobParameters): wraps the platform's
// android.app.job.JobParameters of the running job.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class JobParameters {
  final android.app.job.JobParameters params;

  JobParameters(android.app.job.JobParameters params) {
    this.params = params;
  }

  public Bundle getExtras() {
    return new Bundle(params.getExtras());
  }
}
