/*
 * Closes the install progress dialog when its cancel button is pressed, then raises the shared
 * cancel flag and runs the caller's cancel callback.
 */
package app.content.unlock;

import android.app.Dialog;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

class CancelButtonListener implements View.OnClickListener {
  final ContentPackInstaller installer;
  final Dialog dialog;
  final AtomicBoolean cancelled;
  final Runnable callback;

  CancelButtonListener(ContentPackInstaller installer, Dialog dialog,
      AtomicBoolean cancelled, Runnable callback) {
    this.installer = installer;
    this.dialog = dialog;
    this.cancelled = cancelled;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    // Once this is set, InstallTask skips reporting the install result.
    cancelled.set(true);
    callback.run();
  }
}
