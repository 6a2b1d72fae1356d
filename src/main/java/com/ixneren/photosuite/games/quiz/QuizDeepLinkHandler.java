/*
 * Starts a quiz from an app link. handleLaunchIntent takes the target link from the launching
 * intent or, while no link has been consumed yet, asks the Facebook SDK for deferred link data
 * with a DeferredLinkHandler bound to this object. handleDeepLink reads the quizId query value,
 * finds the quiz through QuizManager and opens QuizActivity with answers from its first question.
 * A consumed flag kept in the default shared preferences ends the deferred lookups across
 * launches.
 */
package com.ixneren.photosuite.games.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.resources3.StringIds;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import java.util.HashMap;
import java.util.Map;

public class QuizDeepLinkHandler {
  final static String TAG = "y";

  private final android.support.v7.app.AppCompatActivity activity;
  private boolean deepLinkConsumed;
  private final int requestCode;

  public QuizDeepLinkHandler(android.support.v7.app.AppCompatActivity activity, int requestCode) {
    this.activity = activity;
    this.requestCode = requestCode;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    deepLinkConsumed = prefs.getBoolean("deep_link_consumed", false);
  }

  /**
   * Writes only on the first call; later checks in this instance read the in-memory flag rather
   * than the asynchronously applied store.
   */
  final void markDeepLinkConsumed() {
    if (!deepLinkConsumed) {
      deepLinkConsumed = true;
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putBoolean("deep_link_consumed", true);
      edit.apply();
    }
  }

  public void handleLaunchIntent() {
    FacebookSdk.sdkInitialize(activity);

    Uri targetUrl =
        AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());

    if (targetUrl != null) {
      Logger.info(TAG,"App Link Target URL: " + targetUrl.toString());

      handleDeepLink(targetUrl.toString());
    } else if (!deepLinkConsumed) {
      AppLinkData.fetchDeferredAppLinkData(activity, new DeferredLinkHandler(this));
    }
  }

  public static String buildDeepLinkUrl(Context context, Quiz quiz) {
    return context.getString(StringIds.facebook_deeplink_url) + "?quizId=" + quiz.getQuizId();
  }

  final void handleDeepLink(String deepLink) {
    // Marked before parsing, so a malformed link or an unknown quiz still counts as consumed.
    markDeepLinkConsumed();
    String[] deepLinkParts = deepLink.split("\\?");
    // Needs exactly one "?" with text after it: none gives one part, two give three, and a
    // trailing "?" gives one, all rejected.
    if (deepLinkParts.length != 2) {
      Logger.error(TAG, "Ignoring wrong deep link: " + deepLink);
      return;
    }
    Map<String, String> map = new HashMap<>(1);
    for (String part : deepLinkParts[1].split("&")) {
      // A part without "=" gives -1 here and is skipped.
      int equals = part.indexOf("=");
      if (equals < 0) {
        continue;
      }
      // Key is the text before the first "=", value everything after it; a repeated key keeps its
      // last value, so "quizId=3&quizId=5" yields 5.
      map.put(part.substring(0, equals), part.substring(equals + 1));
    }

    String quizId = map.get("quizId");

    Quiz foundQuiz = QuizManager.get(activity).getQuiz(quizId);
    if (foundQuiz != null) {
      // Requires the found quiz to have at least one question; three answer choices are drawn from
      // the first one.
      Question question = foundQuiz.getQuestions().get(0);
      String[] randomAnswers = question.getRandomAnswers(3);
      QuizActivity.startQuiz(activity, foundQuiz.getQuizId(), randomAnswers, -1, null, requestCode);
    } else {
      String error = deepLink + " has an invitation to non-existant quiz: " + quizId;
      Logger.error(TAG, error);
      LogRegistry.getLogger().logException(new IllegalStateException(error));
    }
  }
}
