/*
 * Exercises the editor on a plain gray 400 by 300 picture and judges each step by its middle pixel
 * at (200, 150). drawStroke leaves a red stroke through that pixel with the Draw tool still open.
 * red waits until the pixel is near the stroke color and returns its exact value, which later
 * steps compare against. Tests cover undo and redo over a stroke and a filter, saving with the
 * Draw tool open and reopening the same document from the gallery, and a help tip that shows on a
 * new install but not again after dismissal.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.startup.AppSettings;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.ToolbarUtils;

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
import testsupport.Wait;
import testsupport.WithContentServer;

/** The editor around its tools: undo, redo and before/after over two tools' edits; Save while a tool is open; its help tip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest extends WithContentServer {
  /**
   * Opaque colors written as ARGB ints.
   */
  private static final int GRAY = 0xff808080, RED = 0xffff4444;

  @After
  public void close() {
    Editing.close();
  }

  private static MainActivity openGray() throws Exception {
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    picture.eraseColor(GRAY);
    return Editing.openDocument(picture);
  }

  /** A red Draw stroke across the picture's middle, the tool left open. */
  private static void drawStroke(MainActivity activity) throws Exception {
    Editing.pickTool(activity, "draw");
    activity.findViewById(ViewIds.color).performClick();
    Editing.pickColor(RED);
    // The drag runs along row 150 from x 50 to x 350 in picture coordinates, mapped to screen
    // points, so it passes the middle pixel.
    Editing.drag(Editing.editorView(activity), Editing.onScreen(activity, 50, 150, 350, 150));
  }

  private static boolean imageShows(MainActivity activity, int color) throws Exception {
    // Reads the document image, not the screen, at its middle.
    return Wait.until(() -> Editing.image(activity).getPixel(200, 150) == color);
  }

  /** The picture's middle, once it is the stroke's red. */
  private static int red(MainActivity activity) throws Exception {
    // Red and green must each be within 8 of the stroke color's values; blue is not checked.
    assertTrue(Wait.until(() -> Math.abs(Color.red(Editing.image(activity).getPixel(200, 150)) - Color.red(RED)) < 8
        && Math.abs(Color.green(Editing.image(activity).getPixel(200, 150)) - Color.green(RED)) < 8));
    return Editing.image(activity).getPixel(200, 150);
  }

  private static int onScreen(MainActivity activity) {
    float[] point = Editing.onScreen(activity, 200, 150);
    // Maps the picture's middle to screen coordinates and reads that pixel of the screen capture,
    // so it sees what the view shows rather than the document image.
    return Editing.screen(activity).getPixel((int) point[0], (int) point[1]);
  }

  @Test
  public void undoRedoAndBeforeAfterAcrossTwoTools() throws Exception {
    MainActivity activity = openGray();
    drawStroke(activity);
    Editing.done(activity);
    int red = red(activity);
    Editing.pickTool(activity, "filter");
    // Negative, the tenth filter.
    Editing.tapIcon(activity.findViewById(ViewIds.palette_filters), 9);
    Editing.settled(activity);
    Editing.done(activity);
    // Negative inverts each color channel and keeps alpha opaque: if red read exactly 0xffff4444,
    // ~red is 0x0000bbbb and the result is 0xff00bbbb.
    int negative = 0xff000000 | ~red;
    assertTrue(imageShows(activity, negative));

    View undo = activity.findViewById(ViewIds.undo);
    View redo = activity.findViewById(ViewIds.redo);
    // Two undos step back through the filter, then the stroke, to the original gray; two redos
    // replay them in order.
    undo.performClick();
    assertTrue(imageShows(activity, red));
    undo.performClick();
    assertTrue(imageShows(activity, GRAY));
    redo.performClick();
    assertTrue(imageShows(activity, red));
    redo.performClick();
    assertTrue(imageShows(activity, negative));

    // Holding the before/after button shows the original photo, letting go the edited one.
    View beforeAfter = activity.findViewById(ViewIds.show_all_changes);
    long now = SystemClock.uptimeMillis();
    // The button is held down from here until the ACTION_UP event 100 ms later.
    beforeAfter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    assertTrue(Wait.until(() -> onScreen(activity) == GRAY));
    beforeAfter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
    assertTrue(Wait.until(() -> onScreen(activity) == negative));
  }

  @Test
  public void saveWithAToolOpenKeepsItsEdit() throws Exception {
    MainActivity activity = openGray();
    drawStroke(activity);
    String document = Editing.editorView(activity).getDocumentId();
    // Save is clicked without Editing.done, so the Draw stroke is still in the open tool.
    assertTrue(shadowOf(activity).clickMenuItem(ViewIds.menu_save));
    // The newest document comes first.
    assertTrue(Wait.until(() -> activity.editorFragment == null && !MainActivityTest.galleryCells().isEmpty()));
    MainActivityTest.galleryCells().get(0).performClick();
    assertTrue(Wait.until(() -> Editing.editorView(activity) != null && Editing.image(activity) != null));
    // The reopened document has the id read before saving, and red confirms the stroke was saved
    // with it.
    assertEquals(document, Editing.editorView(activity).getDocumentId());
    red(activity);
  }

  @Test
  public void helpTipPointsAtHelpOnTheBarOnce() throws Exception {
    // A new install: the tips that earlier tests dismissed show again.
    AppSettings.getInstance(RuntimeEnvironment.getApplication()).resetTimeSettings();
    MainActivity activity = openGray();
    // After the time settings reset, opening the picture shows a tip.
    assertTrue(Wait.until(() -> activity.activeTooltip != null));
    assertNotNull(ToolbarUtils.findViewByTitle(activity.getToolbar(), activity.getString(StringIds.help)));
    // The tip's OK button comes last in the content.
    ViewGroup content = AppUtils.getContentContainer(activity);
    content.getChildAt(content.getChildCount() - 1).performClick();
    assertTrue(Wait.until(() -> activity.activeTooltip == null));
    // Back leaves the editor for the gallery, and the same document is then reopened.
    activity.onBackPressed();
    assertTrue(Wait.until(() -> activity.editorFragment == null && !MainActivityTest.galleryCells().isEmpty()));
    MainActivityTest.galleryCells().get(0).performClick();
    assertTrue(Wait.until(() -> Editing.editorView(activity) != null && Editing.image(activity) != null));
    // Two seconds of main-looper time pass with no tip, so it shows only once.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertNull(activity.activeTooltip);
  }
}
