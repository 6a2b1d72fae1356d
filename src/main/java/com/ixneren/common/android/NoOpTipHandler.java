package com.ixneren.common.android;

import android.app.Activity;
import android.view.View;

/** A handler that doesn't do anything. */
final class NoOpTipHandler implements TipHandler {
  @Override
  public void resume() {
    // do nothing
  }

  @Override
  public void pause() {
    // do nothing
  }

  @Override
  public void attachActivity(Activity activity) {
    // do nothing
  }

  @Override
  public void attachView(View container) {
    // do nothing
  }
}
