/*
 * Click handler for one row in the apps dialog: it launches that row's package through the
 * drawer's shared launch logic, then dismisses the dialog.
 */
package com.ixneren.photosuite.drawer;

import android.view.View;

class AppClickListener implements View.OnClickListener {
  final PhotographyDrawer.PhotographyAppsDialog dialog;
  final String packageName;

  AppClickListener(PhotographyDrawer.PhotographyAppsDialog dialog, String packageName) {
    this.dialog = dialog;
    this.packageName = packageName;
  }

  @Override
  public void onClick(View view) {
    PhotographyDrawer.launchApp(dialog.getActivity(), packageName);
    dialog.dismiss();
  }
}
