/*
 * Base for a task tied to an Activity: subclasses supply execute, isReady and cancel, and report
 * their outcome through notifyListener. notifyListener passes the outcome to the one listener
 * given to setListener, and does nothing if none is set. start runs execute with issue resolution
 * turned off.
 */
package com.ixneren.common.android;

import android.app.Activity;

public abstract class ActivityTask {

  public interface ResultListener {

    void onResult(boolean success);
  }

  private Activity activity;
  private ResultListener listener = null;

  public ActivityTask(Activity activity) {
    this.activity = activity;
  }

  abstract protected void execute(boolean tryToResolveIssue);

  abstract public boolean isReady();

  /**
   * Starts the task without trying to resolve issues.
   */
  public void start() {
    execute(false);
  }

  abstract public void cancel();

  protected void notifyListener(boolean success) {
    if (listener != null) {
      listener.onResult(success);
    }
  }

  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  protected Activity getActivity() {
    return activity;
  }
}
