/*
 * Swaps in an Analytics subclass that only records each event as its name, an equals sign and its
 * parameters joined by commas, saves two documents, then delivers a data message naming the
 * command and the event to FcmMessagingService. Exactly one event, documents with the count 2,
 * must have been recorded.
 */
package com.ixneren.photosuite.firebase.notifications;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.photosuite.editor.DocumentStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {
  /** A pushed command is answered with the event it names, carrying the count it asks for. */
  @Test
  public void documentCountCommandIsAnswered() {
    Application app = RuntimeEnvironment.getApplication();
    List<String> events = new ArrayList<>();
    AnalyticsFactory.setAnalytics(new Analytics(app, "key") {
      @Override
      public void trackEvent(EventCategory category, String event, String... params) {
        events.add(event + "=" + String.join(",", params));
      }
    });
    // Two saved documents are expected to give the count 2, which also needs the test's storage to
    // hold no other documents.
    DocumentStorage.saveDocument(app, "1", "{}");
    DocumentStorage.saveDocument(app, "2", "{}");

    Map<String, String> data = new HashMap<>();
    data.put("command", "send_number_of_documents");
    data.put("event_name", "documents");
    Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
    // The list's text form shows exactly one recorded event whose only parameter is 2.
    assertEquals("[documents=2]", events.toString());
  }
}
