/*
 * Runs on the main thread: calls onPreExecute, then hands the stored TaskRunnable to the executor,
 * so background work starts only after the hook returns.
 */
package com.cyleno.common.android;

import java.util.concurrent.Executor;

class ExecuteRunnable implements Runnable {
    final AsyncTaskCompat instance;
    final Executor executor;

    ExecuteRunnable(AsyncTaskCompat instance, Executor executor) {
        this.instance = instance;
        this.executor = executor;
    }

    @Override
    public void run() {
        instance.onPreExecute();
        executor.execute(instance.taskRunnable);
    }
}
