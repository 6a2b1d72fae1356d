// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers): records and sends nothing.
package com.crashlytics.android.answers;

public class Answers {
  private static final Answers instance = new Answers();

  public static Answers getInstance() {
    return instance;
  }

  public void logContentView(ContentViewEvent event) {
  }

  public void logShare(ShareEvent event) {
  }

  public void logSearch(SearchEvent event) {
  }

  public void logRating(RatingEvent event) {
  }
}
