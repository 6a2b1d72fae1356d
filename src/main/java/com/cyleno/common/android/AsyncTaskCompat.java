/*
 * Runs a task's background work on an executor and delivers the result on the main thread.
 * executeOnExecutor stores a TaskRunnable and posts an ExecuteRunnable to the main-looper handler,
 * which calls onPreExecute and then submits the TaskRunnable. That runnable calls doInBackground
 * and posts a ResultPoster back, which picks onCancelled or onPostExecute from the cancelled flag.
 * Each instance can be executed once.
 */
package com.cyleno.common.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskCompat<Params, Progress, Result> {
    Runnable taskRunnable;
    /**
     * Bound to the main looper, so pre-execute and result callbacks run on the main thread
     * whichever thread built the task.
     */
    Handler handler;
    /**
     * ResultPoster reads this when the result arrives; when set, onCancelled gets the result
     * instead of onPostExecute.
     */
    final AtomicBoolean cancelled = new AtomicBoolean();

    private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();

    /**
     * Holds at most 10 waiting tasks; the pool runs 5 core threads and adds threads up to 128 only
     * once this queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(10);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            workQueue, threadFactory);

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final Executor SERIAL_EXECUTOR = Executors.newFixedThreadPool(1);

    public AsyncTaskCompat() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void executeOnExecutor(Executor exec, Params... params) {
        // A stored runnable means this task was already executed, so a second call throws.
        if (taskRunnable != null) {
            throw new IllegalStateException("SupportAsyncTask execute() already called.");
        }
        taskRunnable = new TaskRunnable(this, params);
        handler.post(new ExecuteRunnable(this, exec));
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected abstract void onCancelled(Result result);
}
