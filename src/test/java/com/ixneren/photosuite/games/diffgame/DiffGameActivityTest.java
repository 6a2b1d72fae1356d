package com.ixneren.photosuite.games.diffgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.resources3.ViewIds;

import com.ixneren.photosuite.editor.MainActivity;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Editing;
import testsupport.PlayTab;
import testsupport.Screens;
import testsupport.Sharing;
import testsupport.Wait;
import testsupport.WithContentServer;

/** Spot the difference, opened from the Play tab's card: each level on the content server has three differences. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiffGameActivityTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  /** Taps the Play tab's spot-the-difference card; returns its level once it is playing. */
  private DiffGameActivity startLevel() throws Exception {
    MainActivity activity = Editing.start();
    View card = PlayTab.card(PlayTab.open(activity), 2);
    // The card is tapped only after its image has finished loading.
    assertTrue(Wait.until(() -> card.findViewById(ViewIds.image_load_progress).getVisibility() == View.GONE));
    card.performClick();
    DiffGameActivity level = Screens.started(activity, 108, DiffGameActivity.class);
    assertTrue(Wait.until(() -> level.gameLayout.getVisibility() == View.VISIBLE));
    return level;
  }

  /** Taps the level's difference with this index on the left image; returns the score shown after the tap. */
  private static int tap(DiffGameActivity level, int difference) {
    // Diff points are fractions of the picture's size, as the other tap overload expects.
    DiffPoint point = level.currentGame.getDiffPoints().get(difference);
    return tap(level, point.getX(), point.getY());
  }

  /** Taps the left image at these fractions of the picture; returns the score shown after the tap. */
  private static int tap(DiffGameActivity level, float x, float y) {
    // Fractions become bitmap pixels and then pass through the view's image matrix into view
    // coordinates. For example, 0.5 of an 800-wide bitmap is pixel 400 before the matrix.
    float[] point = {x * level.leftImageView.getBitmap().getWidth(), y * level.leftImageView.getBitmap().getHeight()};
    level.leftImageView.getImageMatrix().mapPoints(point);
    Editing.drag(level.leftImageView, point);
    // The score is read right after the tap, before the looper is moved on.
    int score = Integer.parseInt(((TextView) level.findViewById(ViewIds.score_textview)).getText().toString().trim());
    // The next tap comes later than a double tap would.
    ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    return score;
  }

  /** The left image as drawn. */
  private static Bitmap drawn(DiffGameActivity level) {
    View image = level.leftImageView;
    Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    image.draw(new Canvas(drawn));
    return drawn;
  }

  private static void hint(DiffGameActivity level, int action) {
    // A synthetic event at (1, 1) in the hint view; a down must be followed by an up to release
    // the hint.
    level.diffsHint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
  }

  /**
   * A hit scores the whole seconds left, a miss costs 3; the hint dims all but the part with the difference left;
   * the last hit ends the level, which is recorded, and its picture is shared with its link.
   */
  @Test
  public void hitsScoreTheSecondsLeftMissesCostHintsShowTheWayAndAllFoundEndsTheLevel() throws Exception {
    ComponentName shareApp = Sharing.installShareApp(Intent.ACTION_SEND);
    DiffGameActivity level = startLevel();
    String levelId = level.currentGame.getLevelId();
    // The score of a hit is the whole seconds left when it lands.
    long score = level.timeLeftMs / 1000;
    assertEquals(score, tap(level, 0));
    score -= 3;
    // (0.95, 0.05), near the top right corner, is expected to be a miss.
    assertEquals(score, tap(level, 0.95f, 0.05f));
    // timeLeftMs is read again, because the 400 ms idle after each tap has moved the clock on.
    score += level.timeLeftMs / 1000;
    assertEquals(score, tap(level, 1));
    assertEquals("2 / 3", ((TextView) level.findViewById(ViewIds.diffs_textview)).getText().toString().trim());

    // Held, the hint zooms in on the part with the difference left and dims the rest in grey.
    hint(level, MotionEvent.ACTION_DOWN);
    // The zoom takes 200 ms of the device's clock.
    Thread.sleep(300);
    Bitmap hinted = drawn(level);
    hint(level, MotionEvent.ACTION_UP);
    Bitmap plain = drawn(level);
    // The centre is unchanged by the hint, while the corner is dimmed.
    assertEquals(plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2), hinted.getPixel(plain.getWidth() / 2, plain.getHeight() / 2));
    int corner = plain.getPixel(2, 2);
    // The expected red of the dimmed corner is (0x60 * 0xA0 + plain red * 0x5F) / 0xFF, within 3.
    // For example, a plain red of 0 gives 60 and 255 gives 155.
    assertEquals((0x60 * 0xA0 + Color.red(corner) * 0x5F) / 0xFF, Color.red(hinted.getPixel(2, 2)), 3);

    tap(level, 2);
    assertEquals(View.VISIBLE, level.findViewById(ViewIds.after_game_layout).getVisibility());
    // A finished level is recorded and no longer offered.
    assertFalse(DiffGameRepository.getInstance(level).isLevelAvailable(levelId));

    level.findViewById(ViewIds.general_share_layout).performClick();
    Intent shared = Sharing.pick(level, 0);
    assertEquals(shareApp, shared.getComponent());
    try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(shared.getParcelableExtra(Intent.EXTRA_STREAM))) {
      assertNotNull(BitmapFactory.decodeStream(in));
    }
    Uri link = Uri.parse(shared.getStringExtra(Intent.EXTRA_TEXT));
    // The referrer parameter holds a query string; prefixing "?" lets Uri parse it and read
    // ixnerenLink, which must be the level's id.
    assertEquals(levelId, Uri.parse("?" + link.getQueryParameter("referrer")).getQueryParameter("ixnerenLink"));
  }

  @Test
  public void levelEndsUnrecordedWhenTheTimeIsUp() throws Exception {
    DiffGameActivity level = startLevel();
    tap(level, 0);
    // Runs the clock a second past the time left. With one of three found, the level ends and
    // stays available.
    ShadowLooper.idleMainLooper(level.timeLeftMs + 1000, TimeUnit.MILLISECONDS);
    assertEquals(View.VISIBLE, level.findViewById(ViewIds.after_game_layout).getVisibility());
    assertTrue(DiffGameRepository.getInstance(level).isLevelAvailable(level.currentGame.getLevelId()));
  }
}
