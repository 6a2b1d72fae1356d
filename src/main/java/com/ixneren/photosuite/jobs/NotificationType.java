/*
 * A registry of named notification types, each with a launch content type and an EnabledCondition.
 * The static block registers four names, and getByName hands out the single instance per name, so
 * callers compare types with ==.
 */
package com.ixneren.photosuite.jobs;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.launcher.LaunchType;

import java.util.HashMap;
import java.util.Map;

public class NotificationType {
  /**
   * Declared above the static block so the map exists before register runs; static initializers
   * run in textual order.
   */
  private static Map<String, NotificationType> REGISTRY = new HashMap<>();

  static {
    register("DATE_CONTENT_PACK", LaunchType.TYPE_CONTENT, ContentPacksCondition.getInstance());

    register("NEW_PHOTOSHOOT", LaunchType.TYPE_PHOTOSHOOT, PhotoshootReadyCondition.getInstance());
    register("HISTORIC_PHOTOSHOOT", LaunchType.TYPE_PHOTOSHOOT, PhotoshootReadyCondition.getInstance());
    register("NON_DATE_CONTENT_PACK", LaunchType.TYPE_CONTENT, ContentPacksCondition.getInstance());
  }

  private String name;
  private LaunchType contentType;

  private EnabledCondition condition;

  private NotificationType(String name, LaunchType contentType, EnabledCondition condition) {
    this.name = name;
    this.contentType = contentType;
    this.condition = condition;
  }

  public static NotificationType getByName(String name) {
    return REGISTRY.get(name);
  }

  LaunchType getContentType() {
    return contentType;
  }

  EnabledCondition getCondition() {
    return condition;
  }

  public static NotificationType register(String name, LaunchType contentType, EnabledCondition condition) {
    NotificationType notificationType = getByName(name);
    if (notificationType == null) {
      notificationType = new NotificationType(name, contentType, condition);
      REGISTRY.put(name, notificationType);
    } else {
      // A duplicate name keeps and returns the first registration, ignoring the new content type
      // and condition.
      Logger.reportAssertion("Already initilized " + name);
    }
    return notificationType;
  }

  public String getName() {
    return name;
  }
}
