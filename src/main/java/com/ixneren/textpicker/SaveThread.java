/*
 * Runs FontPickerPrefs.save on a new thread, so the commit does not block the caller.
 */
package com.ixneren.textpicker;

import android.content.Context;

class SaveThread extends Thread {

  final FontPickerPrefs prefs;
  final Context context;

  SaveThread(FontPickerPrefs prefs, Context context) {
    this.prefs = prefs;
    this.context = context;
  }

  @Override
  public void run() {
    prefs.save(context);
  }
}
