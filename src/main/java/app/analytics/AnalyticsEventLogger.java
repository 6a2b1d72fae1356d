/*
 * Implements KpiLogger by sending content views, searches and ratings to both Answers and the
 * Facebook AppEventsLogger, while shares go to Answers only. Each call builds a fresh event and
 * logger, so no state is kept between calls, and the Context is needed only for the Facebook side.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.appevents.AppEventsLogger;
import com.ixneren.common.android.KpiLogger;

public class AnalyticsEventLogger implements KpiLogger{

  @Override
  public void logContentView(Context context, String contentName, String contentType, String contentId) {
    ContentViewEvent cve = new ContentViewEvent();
    cve.putContentName(contentName).putContentType(contentType);
    // contentId is optional: when it is null, the Answers event is sent with no id at all instead
    // of a null one.
    if (contentId!=null) {
      cve.putContentId(contentId);
    }
    Answers.getInstance().logContentView(cve);
    
    // A new Facebook logger is made per call from the given context, and the parameters travel in
    // a Bundle under the standard fb_ keys.
    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    Bundle fbp = new Bundle();
    fbp.putString("fb_content_type", contentType);
    fbp.putString("fb_content_id", contentName);
    logger.logEvent("fb_mobile_content_view", fbp);
  }

  @Override
  public void logShare(String contentId, String contentType) {
    ShareEvent se = new ShareEvent().putMethod(contentId);
    // Content type is optional here, in the same way as contentId in logContentView.
    if (contentType!=null) {
      se.putContentType(contentType);
    }
    Answers.getInstance().logShare(se);
  }

  @Override
  public void logQuery(Context context, String searchString) {
      Answers.getInstance().logSearch( new SearchEvent().putQuery(searchString));
      
      AppEventsLogger logger = AppEventsLogger.newLogger(context);
      Bundle fbp = new Bundle();
      fbp.putString("fb_search_string", searchString);
      logger.logEvent("fb_mobile_search", fbp);
  }

  @Override
  public void logRating(Context context, int rating, String itemType) {
    Answers.getInstance().logRating(new RatingEvent().putRating(rating).putContentType(itemType));

    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    Bundle fbp = new Bundle();
    fbp.putString("fb_content_type", itemType);
    // The rating is passed as the event's numeric value, with the item type carried in the
    // parameters.
    logger.logEvent("fb_mobile_rate", rating, fbp);
    
  }

}
