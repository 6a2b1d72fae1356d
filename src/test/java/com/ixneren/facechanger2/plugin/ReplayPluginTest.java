/*
 * Applies three filters to a flat-coloured picture and records the centre pixel after each. It
 * then plays the replay tool's movie and checks that those colours show in order: first from
 * original to edited after a title card, then, with the title emptied and the direction switched,
 * from edited to original with no card. watch samples the frame centre every 50 ms until the
 * player pauses and drops repeats. indexOf matches a colour within a tolerance, and assertInOrder
 * walks the samples forward.
 */
package com.ixneren.facechanger2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import app.resources3.ViewIds;

import com.ixneren.common.android.video.MoviePlayerView;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.plugins.PhotoTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Editing;
import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayPluginTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  @Test
  public void replayShowsTheEditsInOrderEitherWayAfterTheTitle() throws Exception {
    Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    // One flat colour, so the centre pixel stands for the whole frame at each step.
    picture.eraseColor(Color.rgb(230, 120, 40));
    MainActivity activity = Editing.openDocument(picture);
    List<Integer> steps = new ArrayList<>();
    steps.add(center(Editing.image(activity)));
    // Picks filters 1 to 3; each touch lands in the middle of its icon, for example 1.5 bar
    // heights across for filter 1.
    for (int filter = 1; filter <= 3; filter++) {
      PhotoTool tool = Editing.pickTool(activity, "filter");
      View icons = activity.findViewById(ViewIds.palette_filters);
      // The filters' icons are as wide as the bar is high.
      Editing.drag(icons, (filter + 0.5f) * icons.getHeight(), icons.getHeight() / 2f);
      assertTrue(Wait.until(tool::hasChanges));
      Editing.done(activity);
      // Waits for the centre to differ from the previous step, so each recorded step is a new
      // colour; a filter that left it unchanged would time out here.
      int last = steps.get(steps.size() - 1);
      assertTrue(Wait.until(() -> center(Editing.image(activity)) != last));
      steps.add(center(Editing.image(activity)));
    }
    ReplayPlugin replay = (ReplayPlugin) Editing.pickTool(activity, "replay");
    // Original to edited, after the default title's card.
    List<Integer> seen = watch(replay.player);
    // The title card plays first, so the original colour is not the first one seen.
    assertNotEquals(0, indexOf(seen, steps.get(0)));
    assertInOrder(seen, steps);

    // Without a title there is no card; edited to original.
    View editor = activity.findViewById(ViewIds.fragment_container_editor);
    // Opens the title dialog, empties its text and confirms it.
    editor.findViewById(R.id.title).performClick();
    AlertDialog titleDialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) titleDialog.findViewById(R.id.title)).setText("");
    titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs pending main-thread work so the empty title is applied before the direction is
    // switched.
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.direction).performClick();
    seen = watch(replay.player);
    // Reversed to match the edited-to-original playback.
    Collections.reverse(steps);
    // Without a card, the very first sample already matches the edited colour.
    assertEquals(0, indexOf(seen, steps.get(0)));
    assertInOrder(seen, steps);
  }

  /** Each step shows, after the one before it. */
  private static void assertInOrder(List<Integer> seen, List<Integer> steps) {
    // last is the absolute index in seen of the previous match; it starts at -1 so the first
    // search begins at 0.
    int last = -1;
    for (int step : steps) {
      // Searches only after the previous match. The sublist index is relative, so last += index +
      // 1 makes it absolute: a match at 2 and then at sublist index 1 gives last = 2 + 1 + 1 = 4.
      int index = indexOf(seen.subList(last + 1, seen.size()), step);
      assertNotEquals(-1, index);
      last += index + 1;
    }
  }

  /** The first colour that is the step's colour, or nearly: a frame may fall in a blend between two steps. */
  private static int indexOf(List<Integer> seen, int step) {
    for (int i = 0; i < seen.size(); i++) {
      int c = seen.get(i);
      // The tolerance is 16 summed over the three channels; differences of 10, 4 and 2 still
      // match.
      if (Math.abs(Color.red(c) - Color.red(step)) + Math.abs(Color.green(c) - Color.green(step)) + Math.abs(Color.blue(c) - Color.blue(step)) <= 16) {
        return i;
      }
    }
    return -1;
  }

  /** The centres of the movie's frames as the player shows them, drawn every 50 ms while it plays to its end. */
  private static List<Integer> watch(MoviePlayerView player) throws Exception {
    // One bitmap the size of the player is reused for every sample; the frame rectangle lies
    // inside it.
    Bitmap screen = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
    List<Integer> seen = new ArrayList<>();
    do {
      // Being a do-while, it draws at least once even if the player is already paused.
      Thread.sleep(50);
      player.draw(new Canvas(screen));
      int color = screen.getPixel(player.getFrameLeft() + player.getFrameWidth() / 2, player.getFrameTop() + player.getFrameHeight() / 2);
      // Adds a colour only when it changes, so a step held over many samples appears once.
      if (seen.isEmpty() || seen.get(seen.size() - 1) != color) {
        seen.add(color);
      }
    } while (!player.isPaused());
    return seen;
  }


  /**
   * Integer division picks the middle pixel, for example (160,120) for 320 by 240.
   */
  private static int center(Bitmap bitmap) {
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }
}
