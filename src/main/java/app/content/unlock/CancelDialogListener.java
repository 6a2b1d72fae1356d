/*
 * Runs the cancel callback when the progress dialog is cancelled; the cancel flag stays unset, so
 * InstallTask still reports the result.
 */
package app.content.unlock;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
  final ContentPackInstaller installer;
  final Runnable callback;

  CancelDialogListener(ContentPackInstaller installer, Runnable callback) {
    this.installer = installer;
    this.callback = callback;
  }
  @Override
  public void onCancel(DialogInterface dialog) {
    callback.run();
  }
}
