/*
 * Check, given a context, of whether a notification type is enabled.
 */
package com.ixneren.photosuite.jobs;

import android.content.Context;

public interface EnabledCondition {
  boolean isEnabled(Context appContext);
}
