/*
 * Relays download progress values into InstallTask, which publishes them to its progress bar on
 * the main thread.
 */
package app.content.unlock;

import com.ixneren.common.ProgressListener;

class ProgressForwarder implements ProgressListener<Integer> {
  final InstallTask task;

  ProgressForwarder(InstallTask task) {
    this.task = task;
  }

  @Override
  public void onResult(Integer progress) {
    task.postProgress(progress);
  }
}
