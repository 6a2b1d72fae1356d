package com.ixneren.photosuite.jobs;

import com.ixneren.common.android.AppLog;
import com.ixneren.common.android.notification.NotificationContentType;

import java.util.HashMap;
import java.util.Map;

public class NotificationType {
  /**
   * Registrations happen in the static block, so getByName before class init is impossible.
   */
  private static Map<String, NotificationType> REGISTRY = new HashMap<>();

  static {
    register("DATE_CONTENT_PACK", NotificationContentType.TYPE_CONTENT, ContentPacksCondition.getInstance());

    register("NEW_PHOTOSHOOT", NotificationContentType.TYPE_PHOTOSHOOT, PhotoshootReadyCondition.getInstance());
    register("HISTORIC_PHOTOSHOOT", NotificationContentType.TYPE_PHOTOSHOOT, PhotoshootReadyCondition.getInstance());
    register("NON_DATE_CONTENT_PACK", NotificationContentType.TYPE_CONTENT, ContentPacksCondition.getInstance());
  }

  private String name;
  private NotificationContentType contentType;

  private EnabledCondition condition;

  private NotificationType(String name, NotificationContentType contentType, EnabledCondition condition) {
    this.name = name;
    this.contentType = contentType;
    this.condition = condition;
  }

  public static NotificationType getByName(String name) {
    return REGISTRY.get(name);
  }

  NotificationContentType getContentType() {
    return contentType;
  }

  EnabledCondition getCondition() {
    return condition;
  }

  /**
   * Registering a name twice keeps the first registration and reports an assertion.
   */
  public static NotificationType register(String name, NotificationContentType contentType, EnabledCondition condition) {
    NotificationType notificationType = getByName(name);
    if (notificationType == null) {
      notificationType = new NotificationType(name, contentType, condition);
      REGISTRY.put(name, notificationType);
    } else {
      AppLog.reportAssertion("Already initilized " + name);
    }
    return notificationType;
  }

  public String getName() {
    return name;
  }
}
