/*
 * Robolectric tests with native graphics on a fixed 360x640dp xhdpi screen: each opens a document
 * through the Editing helpers, picks one tool by name, drives it with drags and button clicks,
 * finishes with done and reads pixels of the resulting image. picture gives a three-colour layout
 * where a moved or copied pixel shows up clearly, plain gives a uniform one, and changedOutside,
 * near and shows compare pixels exactly, within a tolerance, or by searching a box. The @After
 * hook closes the editing session after each test so no state is carried into the next.
 */
package com.ixneren.photosuite.editor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import app.resources3.ViewIds;

import com.ixneren.photosuite.editor.EditorView;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.FilterProviderHolder;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;
import com.ixneren.textpicker.DynamicFontPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Editing;
import testsupport.PlayServicesFonts;
import testsupport.Wait;
import testsupport.WithContentServer;

/** Each tool picked from the editor's toolbar on an open document, used with the finger, its result read from the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorToolsTest extends WithContentServer {
  /**
   * Opaque ARGB colours; assertEquals on these needs the editor to leave an untouched pixel bit
   * for bit the same.
   */
  private static final int GRAY = 0xff808080, RED = 0xffc83232, GREEN = 0xff32c832, BLUE = 0xff3232c8;

  @After
  public void close() {
    Editing.close();
  }

  /** A 400x300 picture: the left half red, the right half blue, below y = 150 the left half green. */
  private static Bitmap picture() {
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    // Blue is filled first and the left 200 columns are overwritten, so the right half stays blue
    // at every row.
    picture.eraseColor(BLUE);
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 200; x++) {
        picture.setPixel(x, y, y < 150 ? RED : GREEN);
      }
    }
    return picture;
  }

  private static Bitmap plain(int color) {
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    picture.eraseColor(color);
    return picture;
  }

  /**
   * The box is half open: columns left to right minus one and rows top to bottom minus one are
   * ignored, and any other pixel that differs counts once; both bitmaps must be at least the size
   * of before, or getPixel throws.
   */
  private static int changedOutside(Bitmap before, Bitmap after, int left, int top, int right, int bottom) {
    int changed = 0;
    for (int y = 0; y < before.getHeight(); y++) {
      for (int x = 0; x < before.getWidth(); x++) {
        if ((x < left || x >= right || y < top || y >= bottom) && before.getPixel(x, y) != after.getPixel(x, y)) {
          changed++;
        }
      }
    }
    return changed;
  }

  /**
   * Alpha is ignored and each of red, green and blue may differ by up to tolerance inclusive; for
   * example 0xffff4444 against 0xfffa4848 passes with 8, the differences being 5, 4 and 4.
   */
  private static boolean near(int expected, int actual, int tolerance) {
    return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
  }

  @Test
  public void reshapeSmudgeMovesPixelsInsideTheBrushOnly() throws Exception {
    Bitmap picture = picture();
    MainActivity activity = Editing.openDocument(picture);
    Editing.pickTool(activity, "reshape");
    // The brush is 40 picture pixels wide each way; the finger pushes red into blue across x = 200.
    Editing.drag(Editing.editorView(activity), Editing.onScreen(activity, 195, 100, 230, 100));
    Editing.done(activity);
    Bitmap image = Editing.image(activity);
    // The source bitmap must still be blue there, so the red found in the result comes from the
    // editor's output and not from a change to the input.
    assertEquals(BLUE, picture.getPixel(204, 100));
    assertEquals(RED, image.getPixel(204, 100));
    // Every pixel outside that box must be exactly the same as in the picture.
    assertEquals(0, changedOutside(picture, image, 155, 60, 236, 141));
  }

  @Test
  public void drawStrokeInTheChosenColourAndEraserRestores() throws Exception {
    MainActivity activity = Editing.openDocument(plain(GRAY));
    Editing.pickTool(activity, "draw");
    // Opens the colour picker; pickColor then chooses the stroke colour from it.
    activity.findViewById(ViewIds.color).performClick();
    Editing.pickColor(0xffff4444);
    EditorView view = Editing.editorView(activity);
    // The stroke crosses the picture along row 150 from x 50 to 350; the eraser pass then covers x
    // 250 to 350 of the same row.
    Editing.drag(view, Editing.onScreen(activity, 50, 150, 350, 150));
    activity.findViewById(ViewIds.mode_erase).performClick();
    Editing.drag(view, Editing.onScreen(activity, 250, 150, 350, 150));
    Editing.done(activity);
    Bitmap image = Editing.image(activity);
    // A tolerance of 8 is allowed where the stroke remains, while the erased point at x 320 and
    // the untouched row 30 must be exactly gray.
    assertTrue(near(0xffff4444, image.getPixel(150, 150), 8));
    assertEquals(GRAY, image.getPixel(150, 30));
    assertEquals(GRAY, image.getPixel(320, 150));
  }

  @Test
  public void makeupTintsOnlyWhereBrushed() throws Exception {
    MainActivity activity = Editing.openDocument(plain(GRAY));
    Editing.pickTool(activity, "makeup");
    // Chooses lipstick before brushing; the stroke along row 150 must change its centre and leave
    // row 30 gray.
    activity.findViewById(ViewIds.makeup_lipstick).performClick();
    Editing.drag(Editing.editorView(activity), Editing.onScreen(activity, 100, 150, 300, 150));
    Editing.done(activity);
    Bitmap image = Editing.image(activity);
    assertNotEquals(GRAY, image.getPixel(200, 150));
    assertEquals(GRAY, image.getPixel(200, 30));
  }

  @Test
  public void cloneStampCopiesTheSource() throws Exception {
    MainActivity activity = Editing.openDocument(picture());
    Editing.pickTool(activity, "clone");
    // The source circle starts at the screen's lower left quarter (green), the destination at its upper right (blue).
    EditorView view = Editing.editorView(activity);
    // Both values are ints, so the integer divisions truncate before the array stores them as
    // floats.
    float[] destination = {view.getWidth() * 3 / 4, view.getHeight() / 4};
    Editing.drag(view, destination);
    Editing.screen(activity);
    Editing.done(activity);
    // Converts the screen destination into picture coordinates in place, so both reads below use
    // picture pixels.
    view.getScreenToBitmapMapping().mapPoints(destination);
    Bitmap image = Editing.image(activity);
    assertEquals(GREEN, image.getPixel((int) destination[0], (int) destination[1] + 5));
    // Row 200 at that column lies in the right half's lower part, outside the stamped circle, so
    // it must still be blue.
    assertEquals(BLUE, image.getPixel((int) destination[0], 200));
  }

  @Test
  public void everyFilterChangesThePictureAndOpacityBlends() throws Exception {
    MainActivity activity = Editing.openDocument(picture());
    Editing.pickTool(activity, "filter");
    View icons = activity.findViewById(ViewIds.palette_filters);
    Bitmap original = Editing.settled(activity);
    Bitmap last = original;
    // Icon 0 is skipped; each later filter must differ both from the unfiltered picture and from
    // the filter before it, so two icons giving the same result fail.
    for (int i = 1; i < FilterProviderHolder.getFilterProvider().getFilters().length; i++) {
      Editing.tapIcon(icons, i);
      Bitmap filtered = Editing.settled(activity);
      assertTrue("filter " + i, !filtered.sameAs(original) && !filtered.sameAs(last));
      last = filtered;
    }
    // The settled snapshots are read at screen coordinates, so picture point (100, 75) in the red
    // quarter is mapped to the screen first.
    float[] point = Editing.onScreen(activity, 100, 75);
    int filtered = last.getPixel((int) point[0], (int) point[1]);
    ToolSeekBar opacity = (ToolSeekBar) activity.findViewById(ViewIds.filter_alpha);
    // A drag to the bar's middle sets the opacity; progress runs up to 255, so it is divided by
    // 255 and must land between 0.3 and 0.7.
    Editing.drag(opacity, opacity.getWidth() / 2, opacity.getHeight() / 2);
    Editing.done(activity);
    float alpha = opacity.getProgress() / 255f;
    assertTrue(alpha > 0.3f && alpha < 0.7f);
    int blended = Editing.image(activity).getPixel(100, 75);
    // The result must be the linear mix of the original red pixel and the filtered one; for
    // example, an original red channel of 200, a filtered one of 100 and alpha 0.5 give 150,
    // within 3.
    assertEquals(Color.red(RED) + (Color.red(filtered) - Color.red(RED)) * alpha, Color.red(blended), 3);
    assertEquals(Color.green(RED) + (Color.green(filtered) - Color.green(RED)) * alpha, Color.green(blended), 3);
  }

  @Test
  public void cropTurnsWithTheFingerAndKeepsEachRatio() throws Exception {
    MainActivity activity = Editing.openDocument(picture());
    Editing.pickTool(activity, "crop");
    Editing.settled(activity);
    Editing.tapIcon(activity.findViewById(ViewIds.palette_shapes), 1);
    // The 1:1 frame's handle is on its lower right corner; the finger takes it 24 degrees clockwise round the centre.
    EditorView view = Editing.editorView(activity);
    // The radius is half the image's screen height times the square root of two, the
    // centre-to-corner distance of a square whose side is that height, which is where the 1:1
    // frame's handle sits.
    float centerX = view.getWidth() / 2f, centerY = view.getHeight() / 2f, radius = view.getImageScreenHeight() / 2 * 1.4142f;
    float[] arc = new float[8];
    for (int i = 0; i < 4; i++) {
      // The angles are 45, 53, 61 and 69 degrees; with screen y pointing down, 45 degrees is the
      // lower right corner and rising angles turn clockwise, 24 degrees in all.
      arc[2 * i] = centerX + radius * (float) Math.cos(Math.toRadians(45 + 8 * i));
      arc[2 * i + 1] = centerY + radius * (float) Math.sin(Math.toRadians(45 + 8 * i));
    }
    Editing.drag(view, arc);
    Editing.done(activity);
    // Straight above the result's centre lies the picture's upper right quarter (blue), not its upper left one (red).
    Bitmap image = Editing.image(activity);
    assertEquals(BLUE, image.getPixel(image.getWidth() / 2, image.getHeight() / 6));
    // Icon i plus one is expected to give ratios[i] as width over height, within 0.03; each crop
    // is applied to the result of the one before.
    float[] ratios = {1, 2f / 3, 3f / 2, 3f / 4, 4f / 3, 16f / 9};
    for (int i = 0; i < ratios.length; i++) {
      Editing.pickTool(activity, "crop");
      Editing.settled(activity);
      Editing.tapIcon(activity.findViewById(ViewIds.palette_shapes), i + 1);
      Editing.done(activity);
      image = Editing.image(activity);
      assertEquals(ratios[i], (float) image.getWidth() / image.getHeight(), 0.03f);
    }
  }

  /**
   * Returns true at the first pixel of the half-open box within 24 per channel of color, and false
   * when none matches or the box is empty.
   */
  private static boolean shows(Bitmap image, int color, int left, int top, int right, int bottom) {
    for (int y = top; y < bottom; y++) {
      for (int x = left; x < right; x++) {
        if (near(color, image.getPixel(x, y), 24)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void textInItsColourFontAndBubbleIsDrawnWhereDragged() throws Exception {
    PlayServicesFonts.install();
    MainActivity activity = Editing.openDocument(plain(GRAY));
    Editing.pickTool(activity, "text");
    activity.findViewById(ViewIds.text_edit).performClick();
    AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) input.findViewById(ViewIds.editText)).setText("Hi");
    input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    activity.findViewById(ViewIds.text_color).performClick();
    // The first click uses the main toolbar's colour button and the second the one with the same
    // id inside the secondary toolbar container; pickColor then sets the text colour.
    activity.findViewById(ViewIds.plugin_secondary_toolbar_container).findViewById(ViewIds.text_color).performClick();
    Editing.pickColor(0xffff4444);
    // Snapshot with the default font, used to show the picked font changes the rendering.
    Bitmap defaultFont = Editing.settled(activity);
    // "More fonts" lists the downloadable families; Lobster comes from Play services' font provider.
    activity.findViewById(ViewIds.text_font).performClick();
    activity.findViewById(ViewIds.add_more_fonts).performClick();
    ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
    DynamicFontPickerActivity picker = Robolectric.buildActivity(DynamicFontPickerActivity.class, more.intent).setup().get();
    RecyclerView families = (RecyclerView) picker.findViewById(com.ixneren.textpicker.R.id.palette_font_list);
    // The list is measured and laid out by hand so that it creates its child views; without this
    // getChildAt(0) has nothing to return.
    families.measure(720, 1000);
    families.layout(0, 0, 720, 1000);
    families.getChildAt(0).findViewById(com.ixneren.textpicker.R.id.font_image).performClick();
    assertTrue(Wait.until(picker::isFinishing));
    // Hands the picker's result code and intent back to the editor as if the picker had returned
    // normally.
    shadowOf(activity).receiveResult(more.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    activity.findViewById(ViewIds.fonts_done_button).performClick();
    Bitmap lobster = Editing.settled(activity);
    assertTrue(!lobster.sameAs(defaultFont));
    activity.findViewById(ViewIds.text_bubble).performClick();
    activity.findViewById(ViewIds.text_bubble_shape).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((GridView) ShadowDialog.getLatestDialog().findViewById(com.ixneren.textpicker.R.id.bubbles_grid)).performItemClick(null, 1, 0);
    shadowOf(Looper.getMainLooper()).idle();
    EditorView view = Editing.editorView(activity);
    // Drags the text from the view's centre to the screen point of picture pixel (100, 80).
    Editing.drag(view, view.getWidth() / 2f, view.getHeight() / 2f, Editing.onScreen(activity, 100, 80)[0], Editing.onScreen(activity, 100, 80)[1]);
    Editing.done(activity);
    Bitmap image = Editing.image(activity);
    // Red text must appear within 40 pixels of (100, 80), the bubble's white in the box from (20,
    // 20) to (60, 60), and no red around the picture's centre where the text started.
    assertTrue(shows(image, 0xffff4444, 60, 40, 140, 120) && shows(image, Color.WHITE, 20, 20, 60, 60));
    assertTrue(!shows(image, 0xffff4444, 160, 120, 240, 180));
    // Outside the upper left 250 by 200 area the picture must be exactly gray, so the text and
    // bubble changed nothing beyond it.
    assertEquals(0, changedOutside(plain(GRAY), image, 0, 0, 250, 200));
  }

  @Test
  public void mixPutsThePictureOnThePickedBackgroundMovedTurnedAndMasked() throws Exception {
    MainActivity activity = Editing.openDocument(picture());
    // The gray background is written to a file and its path is returned to the mix tool's picker
    // as the one-item images list.
    String background = Editing.writePicture("background.png", plain(GRAY)).getPath();
    Editing.pickTool(activity, "mix");
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    ArrayList<String> images = new ArrayList<>(Arrays.asList(background));
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
    // The picture lies over the background's centre at 0.6 of the fitting scale; its handle is on its lower right corner.
    EditorView view = Editing.editorView(activity);
    // The picture sits at 0.6 of the scale that fits 400 by 300 in the view.
    float scale = 0.6f * Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
    float[] center = {view.getWidth() / 2f, view.getHeight() / 2f};
    float[] arc = new float[8];
    for (int i = 0; i < 4; i++) {
      // The picture's corner lies at (200, 150) from its centre, at distance 250 and angle
      // atan2(150, 200); the four points turn it by 0, 10, 20 and 30 degrees, matching the 30
      // degrees in onPicture.
      double angle = Math.atan2(150, 200) + Math.toRadians(10 * i);
      arc[2 * i] = center[0] + 250 * scale * (float) Math.cos(angle);
      arc[2 * i + 1] = center[1] + 250 * scale * (float) Math.sin(angle);
    }
    Editing.drag(view, arc);
    Editing.drag(view, center[0], center[1], center[0] + 50, center[1]);
    // The drag moved the picture 50 screen pixels right, so the centre used for mapping moves with
    // it.
    center[0] += 50;
    activity.findViewById(ViewIds.mix_erase).performClick();
    // Erases along the picture's row 60 from x -150 to 150 relative to its centre, then restore
    // covers x 20 to 170, so only the part left of x 20 stays erased.
    Editing.drag(view, onPicture(center, scale, -150, 60, 150, 60));
    activity.findViewById(ViewIds.mix_restore).performClick();
    Editing.drag(view, onPicture(center, scale, 20, 60, 170, 60));
    Editing.screen(activity);
    Editing.done(activity);
    Bitmap image = Editing.image(activity);
    assertEquals(GRAY, image.getPixel(5, 5));
    assertEquals(RED, pixel(activity, onPicture(center, scale, -50, -100)));
    assertEquals(GRAY, pixel(activity, onPicture(center, scale, -100, 60)));
    // Relative to the centre, (-50, -100) is picture pixel (150, 50) in red, (-100, 60) was erased
    // to show gray, and (100, 60) is pixel (300, 210), restored to blue.
    assertEquals(BLUE, pixel(activity, onPicture(center, scale, 100, 60)));
  }

  /** The screen points of the mixed picture's points (x0, y0, ...) from its centre, turned 30 degrees. */
  private static float[] onPicture(float[] center, float scale, float... points) {
    // Scale first, then turn, then move: for example, corner (200, 150) ends 250 times scale away
    // from the centre at atan2(150, 200) plus 30 degrees.
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    matrix.postRotate(30);
    matrix.postTranslate(center[0], center[1]);
    float[] screen = points.clone();
    matrix.mapPoints(screen);
    return screen;
  }

  private static int pixel(MainActivity activity, float[] screenPoint) {
    // Copied so the caller's screen point is not overwritten by the mapping into picture
    // coordinates.
    float[] point = screenPoint.clone();
    Editing.editorView(activity).getScreenToBitmapMapping().mapPoints(point);
    return Editing.image(activity).getPixel((int) point[0], (int) point[1]);
  }
}
