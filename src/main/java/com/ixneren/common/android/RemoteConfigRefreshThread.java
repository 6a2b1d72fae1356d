/*
 * Worker thread that refreshes remote preferences for one dispatched job and reports the outcome
 * to the job service. It builds the config address from a base address plus the app package name,
 * switches to the alternate base when a boolean job extra is set, and reads a second boolean extra
 * as the incremental-update flag.
 */
package com.ixneren.common.android;

import android.os.Bundle;
import android.os.Process;

import com.firebase.jobdispatcher.JobParameters;
import com.ixneren.common.FileUtils;

class RemoteConfigRefreshThread extends Thread {
  final IxnerenRemoteConfigRefreshJobService service;
  final JobParameters job;

  RemoteConfigRefreshThread(IxnerenRemoteConfigRefreshJobService s, String name, JobParameters job) {
    super(name);
    this.service = s;
    this.job = job;
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    String url = FileUtils.joinPath("https://config.example/", new String[] {AppUtils.getPackageName(service.getApplicationContext())});
    boolean doIncrementalUpdate = false;
    Bundle extras = job.getExtras();
    if (extras != null) {
      if (extras.getBoolean("kudc", false)) {
        url = FileUtils.joinPath("https://config-test.example/", new String[] {AppUtils.getPackageName(service.getApplicationContext())});
      }

      doIncrementalUpdate = extras.getBoolean("kilmt", false);
    }
    boolean needsReschedule = false;
    try {
      // A false return from refreshRemotePrefs asks the dispatcher to reschedule the job.
      needsReschedule = !service.refreshRemotePrefs(url, doIncrementalUpdate);
    } finally {
      Logger.info(IxnerenRemoteConfigRefreshJobService.logTag, "JobFinished: retry? " + needsReschedule);
      service.jobFinished(job, needsReschedule);
    }
  }

}
