// Stand-in for Answers' ShareEvent (com.crashlytics.android.answers): keeps nothing.
package com.crashlytics.android.answers;

public class ShareEvent {
  public ShareEvent putMethod(String method) {
    return this;
  }

  public ShareEvent putContentType(String contentType) {
    return this;
  }
}
