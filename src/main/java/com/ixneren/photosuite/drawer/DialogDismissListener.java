/*
 * Button handler that only dismisses the apps dialog it was created for; the button index it
 * receives is ignored.
 */
package com.ixneren.photosuite.drawer;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final PhotographyDrawer.PhotographyAppsDialog dialog;

  DialogDismissListener(PhotographyDrawer.PhotographyAppsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.dismiss();
  }
}
