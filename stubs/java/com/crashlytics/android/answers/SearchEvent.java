// Stand-in for Answers' SearchEvent (com.crashlytics.android.answers): keeps nothing.
package com.crashlytics.android.answers;

public class SearchEvent {
  public SearchEvent putQuery(String query) {
    return this;
  }
}
