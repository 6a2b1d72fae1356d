/*
 * Activity-created callback whose handler does nothing with its arguments.
 */
package com.ixneren.photosuite.editor.gallery;

import android.app.Activity;
import android.os.Bundle;

public class EmptyActivityCallback {
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
}
