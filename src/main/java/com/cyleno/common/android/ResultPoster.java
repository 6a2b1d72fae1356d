/*
 * Runs on the main thread after the background work ends and hands the result to onCancelled if
 * the cancelled flag is set at that moment, otherwise to onPostExecute.
 */
package com.cyleno.common.android;

class ResultPoster implements Runnable {
    final TaskRunnable task;
    final Object result;

    ResultPoster(TaskRunnable taskRunnable, Object result) {
        this.task = taskRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.owner.cancelled.get()) {
            task.owner.onCancelled(result);
        } else {
            task.owner.onPostExecute(result);
        }
    }
}
