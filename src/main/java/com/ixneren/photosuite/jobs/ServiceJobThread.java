package com.ixneren.photosuite.jobs;

import com.firebase.jobdispatcher.u;

/**
 * Runs a job's tasks off the main thread and always reports the job finished, even when
 * performTasks throws.
 */
class ServiceJobThread extends Thread {
    final PeriodicTaskService service;
    final u job;
    ServiceJobThread(PeriodicTaskService service, String debugTag, u job) {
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
            // Passing false marks the job as not needing a reschedule.
            service.finishJob(job, false);
        }
    }
}
