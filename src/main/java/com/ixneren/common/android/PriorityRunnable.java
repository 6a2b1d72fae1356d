package com.ixneren.common.android;

import android.os.Process;

/**
 * Runs the wrapped task with background thread priority.
 */
final class PriorityRunnable implements Runnable {
    final Runnable task;

    /**
     * The task runs on whatever thread calls run(); only that thread's priority is lowered.
     */
    PriorityRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This lowers the priority of the thread itself, so it stays lowered after the task
        // returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.task.run();
    }
}
