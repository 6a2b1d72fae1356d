// Stand-in for Answers' RatingEvent (com.crashlytics.android.answers): keeps nothing.
package com.crashlytics.android.answers;

public class RatingEvent {
  public RatingEvent putRating(int rating) {
    return this;
  }

  public RatingEvent putContentType(String contentType) {
    return this;
  }
}
