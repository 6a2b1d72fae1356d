/*
 * Runs a job's periodic tasks on its own thread, named by the debug tag, at background priority,
 * building a TaskState from the job's extras for performTasks; jobFinished(job, false) sits in
 * finally, so it is called even if the tasks throw.
 */
package com.ixneren.photosuite.jobs;

import com.firebase.jobdispatcher.JobParameters;

class ServiceJobThread extends Thread {
    final PeriodicTaskService service;
    final JobParameters job;
    ServiceJobThread(PeriodicTaskService service, String debugTag, JobParameters job) {
        super(debugTag);
        this.service = service;
        this.job = job;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try {
            final PeriodicTaskService.TaskState state = new PeriodicTaskService.TaskState(job.getExtras());
            service.performTasks(state);
        } finally {
            service.jobFinished(job, false);
        }
    }
}
