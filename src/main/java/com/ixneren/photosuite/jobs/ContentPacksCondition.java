/*
 * Lazily created shared condition that reports notifications enabled when the ContentPackStore for
 * the given context has its show-notifications setting on; NotificationType attaches it to both
 * content pack types.
 */
package com.ixneren.photosuite.jobs;

import android.content.Context;

import app.content.unlock.ContentPackStore;

public class ContentPacksCondition implements EnabledCondition {
  private static ContentPacksCondition instance;

  public static ContentPacksCondition getInstance() {
    if (instance == null) {
      instance = new ContentPacksCondition();
    }
    return instance;
  }

  @Override
  public boolean isEnabled(Context appContext) {
    ContentPackStore prefs = ContentPackStore.getInstance(appContext);
    return prefs.isShowNotifications();
  }
}
