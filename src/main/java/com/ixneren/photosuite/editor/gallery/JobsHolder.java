/*
 * Static slot for the notification provider; getJobs returns null until setJobs is called, and
 * each later call replaces it.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.photosuite.jobs.NotificationProvider;

public class JobsHolder {
    private static NotificationProvider jobs;

    public static void setJobs(NotificationProvider jobs) {
        JobsHolder.jobs = jobs;
    }

    public static NotificationProvider getJobs() {
        return jobs;
    }
}
