/*
 * Runnable that repeats a forced soft-keyboard request for the helper's EditText;
 * TextInputHelper.showKeyboard posts it 100 ms after its own immediate request.
 */
package com.ixneren.common.android;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask2 implements Runnable {

  final TextInputHelper helper;
  final InputMethodManager inputMethodManager;

  ShowKeyboardTask2(TextInputHelper helper, InputMethodManager inputMethodManager) {
    this.helper = helper;
    this.inputMethodManager = inputMethodManager;
  }

  @Override
  public void run() {
    inputMethodManager.showSoftInput(helper.editText, InputMethodManager.SHOW_FORCED);
  }

}
