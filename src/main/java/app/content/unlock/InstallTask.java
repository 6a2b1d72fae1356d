/*
 * Runs one pack install on the installer's single-thread executor, shows download progress on the
 * dialog's bar, then closes the dialog and reports success. Cancel hides only this outcome; the
 * install itself still runs to the end.
 */
package app.content.unlock;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class InstallTask extends android.os.AsyncTask<Void, Integer, Boolean> {
  final ContentPackInstaller installer;
  final Activity activity;
  final String packId;
  final AtomicBoolean cancelled;
  final Dialog dialog;
  final ProgressListener<Boolean> listener;
  final ProgressBar progressBar;

  InstallTask(ContentPackInstaller installer, Activity activity,
      String packId, AtomicBoolean cancelled, Dialog dialog,
      ProgressListener<Boolean> listener, ProgressBar progressBar) {
    this.installer = installer;
    this.activity = activity;
    this.packId = packId;
    this.cancelled = cancelled;
    this.dialog = dialog;
    this.listener = listener;
    this.progressBar = progressBar;
  }

  // lets the progress forwarder reach the protected publishProgress
  void postProgress(Integer progress) {
    publishProgress(progress);
  }

  @Override
  protected Boolean doInBackground(Void... voids) {
    // install blocks this background thread until download, unzip and bookkeeping finish; progress
    // reaches the UI through ProgressForwarder.
    Boolean result  = installer.install(activity,
            packId,
        new ProgressForwarder(this));
    return result;
  }

  @Override
  protected void onPostExecute(Boolean success) {
    if (!cancelled.get()) {
      // Dismissing a dialog whose activity is gone can throw, so the dialog is closed only while
      // it is showing and its activity is alive, and any IllegalArgumentException is swallowed.
      if ((dialog != null) && dialog.isShowing() && !AppUtils.isActivityDestroyed(activity)) {
        try {
          dialog.dismiss();
        } catch (IllegalArgumentException e) {
          // ignored
        }
      }
      listener.onResult(success);
    }
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
    int prog = progress[0];
    // The bar stays indeterminate until the first positive value, so zero reports leave it
    // spinning.
    if (prog > 0) {
      progressBar.setIndeterminate(false);
    }
    progressBar.setProgress(prog);
  }
}
