/*
 * A Runnable that asks the given InputMethodManager to show the soft keyboard for the view, using
 * the SHOW_IMPLICIT flag.
 */
package com.ixneren.common.android;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
  final InputMethodManager manager;
  final View view;

  ShowKeyboardTask(InputMethodManager manager, View view) {
    this.manager = manager;
    this.view = view;
  }

  @Override
  public void run() {
    manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }
}
