package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.jobs.JobManager;

/**
 * Static holder for the job manager. getJobs returns null until setJobs is called.
 */
public class JobsHolder {
    private static JobManager jobs;

    public static void setJobs(JobManager jobs) {
        JobsHolder.jobs = jobs;
    }

    public static JobManager getJobs() {
        return jobs;
    }
}
