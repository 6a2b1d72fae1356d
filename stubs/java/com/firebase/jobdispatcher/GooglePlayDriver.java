// Stand-in for the JobDispatcher's GooglePlayDriver (com.firebase.jobdispatcher): holds the context whose JobScheduler runs the jobs.
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver {
  final Context context;

  public GooglePlayDriver(Context context) {
    this.context = context;
  }
}
