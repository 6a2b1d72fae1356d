/*
 * Runs on an executor thread at background priority: calls doInBackground with the stored params,
 * then posts a ResultPoster to the task's main-thread handler to deliver the result.
 */
package com.cyleno.common.android;

import android.os.Process;

class TaskRunnable implements Runnable {
    final AsyncTaskCompat owner;
    final Object[] params;

    TaskRunnable(AsyncTaskCompat owner, Object[] params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = owner.doInBackground(params);
        owner.handler.post(new ResultPoster(this, result));
    }
}
