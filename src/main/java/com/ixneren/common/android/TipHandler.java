package com.ixneren.common.android;

import android.app.Activity;
import android.view.View;

/** Receives an activity or a view to attach to, and pause and resume calls. */
public interface TipHandler {
  /**
   * Implementations receive lifecycle calls from the host.
   */
  void resume();

  void pause();

  void attachActivity(Activity activity);

  void attachView(View container);
}
