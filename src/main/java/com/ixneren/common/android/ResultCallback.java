/*
 * Receives a job's total item count, progress counts, any error and the final result.
 */
package com.ixneren.common.android;

public interface ResultCallback<ResultType> {
  public void onStart(int totalItems);

  public void onProgress(int count);

  public void onError(Throwable error);

  public void onDone(ResultType results);
}
