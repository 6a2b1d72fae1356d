// Stand-in for Answers' ContentViewEvent (com.crashlytics.android.answers): keeps nothing.
package com.crashlytics.android.answers;

public class ContentViewEvent {
  /**
   * Each put method here returns the same event and drops its value, while Answers stores it as an
   * attribute of the event.
   */
  public ContentViewEvent putContentName(String contentName) {
    return this;
  }

  public ContentViewEvent putContentType(String contentType) {
    return this;
  }

  public ContentViewEvent putContentId(String contentId) {
    return this;
  }
}
