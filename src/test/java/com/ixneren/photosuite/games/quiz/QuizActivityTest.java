/*
 * Robolectric tests that drive the Play tab of MainActivity into QuizActivity. The first taps a
 * quiz card, answers three questions by their text, then checks the score screen, the next quiz
 * and retry. The second starts a quiz from an answer on the card, shares it, and broadcasts the
 * link's referrer as an install referrer. The Play tab should then open that quiz on the next
 * launch only. Both tests go through Editing, whose running activity close() tears down after each
 * test.
 */
package com.ixneren.photosuite.games.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources3.ViewIds;

import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.editor.MainActivity;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Editing;
import testsupport.PlayTab;
import testsupport.Screens;
import testsupport.Sharing;
import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuizActivityTest extends WithContentServer {
  @After
  public void close() {
    // Editing.close() destroys the MainActivity that Editing started and deletes its documents.
    // The second test also calls close() directly so that it can relaunch.
    Editing.close();
  }

  /**
   * The cast assumes the id names a TextView under parent. A missing id makes findViewById return
   * null and the call throws.
   */
  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** Waits for the question whose answers include this one, and taps it. */
  private static void answer(QuizActivity quiz, String answer) throws Exception {
    // The wait passes only once answers are enabled, the first answer shows, and the given text is
    // among the options. So after a tap it holds until the next question is loaded. A false result
    // from Wait.until fails the test.
    assertTrue(Wait.until(() -> quiz.answersEnabled && quiz.answerViews[0].getVisibility() == View.VISIBLE
        && indexOf(quiz, answer) >= 0));
    // The index is looked up again after the wait, because the options change from question to
    // question.
    quiz.answerViews[indexOf(quiz, answer)].performClick();
  }

  /**
   * Only the first three answer views are checked, with an exact, case-sensitive match. Returns -1
   * when no option matches, which keeps the wait in answer() polling.
   */
  private static int indexOf(QuizActivity quiz, String answer) {
    for (int i = 0; i < 3; i++) {
      if (quiz.answerViews[i].getText().toString().equals(answer)) {
        return i;
      }
    }
    return -1;
  }

  @Test
  public void playTabShowsItsCardsAndTheQuizPlaysThroughToItsScoreAndRetry() throws Exception {
    MainActivity activity = Editing.start();
    ContentGridView grid = PlayTab.open(activity);
    assertEquals("Photobooth", PlayTab.find(PlayTab.card(grid, 0), TextView.class).getText().toString());
    View diffCard = PlayTab.card(grid, 2);
    // The third card's picture loads asynchronously, so the test polls until its ImageView holds a
    // drawable.
    assertTrue(Wait.until(() -> ((ImageView) diffCard.findViewById(ViewIds.image)).getDrawable() != null));
    View quizCard = PlayTab.card(grid, 1);
    assertEquals("Guess the colour", text(quizCard, ViewIds.quiz_title));
    quizCard.performClick();
    // The quiz card starts QuizActivity for a result with request code 105, and Screens.started
    // returns that instance.
    QuizActivity quiz = Screens.started(activity, 105, QuizActivity.class);

    answer(quiz, "Purple");
    answer(quiz, "Brown");
    answer(quiz, "Black");
    assertTrue(Wait.until(() -> quiz.findViewById(ViewIds.after_quiz).getVisibility() == View.VISIBLE));
    // Of the three answers given, two are expected to be right, which gives the score line "2/3".
    assertEquals("Your score: 2/3", text(quiz.getWindow().getDecorView(), ViewIds.score));
    assertEquals("Great!", text(quiz.getWindow().getDecorView(), ViewIds.score_description));
    // Finishing the quiz leaves QuizManager reporting the level "colours_1" as unavailable.
    assertFalse(QuizManager.get(quiz).isLevelAvailable("colours_1"));
    assertEquals("Zoomed in: which colour?", text(quiz.findViewById(ViewIds.next_quiz), ViewIds.quiz_title));

    quiz.findViewById(ViewIds.quiz_retry).performClick();
    // Retry hides the score layout at once. The first question is then asked again, so "Purple"
    // can be answered a second time.
    assertEquals(View.GONE, quiz.findViewById(ViewIds.after_quiz).getVisibility());
    answer(quiz, "Purple");
  }

  /**
   * An answer tapped on the card opens the quiz with it. The quiz shares its picture with its link; the link's
   * referrer, delivered when a friend installs the app, opens that quiz from the Play tab once.
   */
  @Test
  public void sharedQuizOffersItsPictureAndItsLinkOpensTheQuizOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName shareApp = Sharing.installShareApp(Intent.ACTION_SEND);
    MainActivity activity = Editing.start();
    View quizCard = PlayTab.card(PlayTab.open(activity), 1);
    TextView cardAnswer = (TextView) quizCard.findViewById(ViewIds.quiz_answer_0);
    // The card's answer button stays disabled until its question has loaded.
    assertTrue(Wait.until(cardAnswer::isEnabled));
    cardAnswer.performClick();
    QuizActivity quiz = Screens.started(activity, 105, QuizActivity.class);
    // A quiz opened from a card answer has already taken that answer. Its answers are disabled and
    // the picture to share is ready.
    assertTrue(Wait.until(() -> !quiz.answersEnabled && quiz.shareBitmap != null));

    quiz.findViewById(ViewIds.general_share_layout).performClick();
    Intent shared = Sharing.pick(quiz, 0);
    assertEquals(shareApp, shared.getComponent());
    Uri picture = shared.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared picture is served through the app's content provider, and it must decode as a
    // bitmap.
    assertEquals("com.ixneren.facechanger2.provider", picture.getAuthority());
    try (InputStream in = app.getContentResolver().openInputStream(picture)) {
      assertNotNull(BitmapFactory.decodeStream(in));
    }
    String link = shared.getStringExtra(Intent.EXTRA_TEXT);
    // Only the link's "referrer" query parameter is sent, in a broadcast limited to the app's own
    // package.
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
        .putExtra("referrer", Uri.parse(link).getQueryParameter("referrer")));

    // The quiz id is read before close() destroys the screens.
    String quizId = quiz.quiz.getQuizId();
    close();
    for (int launch = 0; launch < 2; launch++) {
      MainActivity again = Editing.start();
      PlayTab.open(again);
      ShadowActivity.IntentForResult started = shadowOf(again).getNextStartedActivityForResult();
      // On the first launch the Play tab starts the quiz for a result with its id in "qid". On the
      // second launch nothing is started, or it carries no id.
      assertEquals(launch == 0 ? quizId : null, started == null ? null : started.intent.getStringExtra("qid"));
      Editing.close();
    }
  }
}
