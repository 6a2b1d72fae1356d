/*
 * Tests the face swap tool on pictures whose faces are drawn by Faces.picture, using a green dot
 * as a marker that shows where a face ends up. greenIn maps a picture box to screen coordinates
 * through the editor view's mapping and counts clearly green pixels there, so a test can tell
 * which face area shows the marked face. The tests cover shuffling two faces, a palette filled
 * from a face database built by a scheduled job over media-store pictures, and the message for a
 * picked file that holds no picture.
 */
package com.ixneren.facechanger2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.resources3.ViewIds;

import com.ixneren.facechanger2.R;
import com.ixneren.facedetection.CreateFaceDbService;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.photosuite.editor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.Editing;
import testsupport.Faces;
import testsupport.MediaStoreFiles;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The swap tool on drawn faces, picked from the editor's toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceSwapPluginTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  @Test
  public void shuffleExchangesTwoFaces() throws Exception {
    RectF a = new RectF(40, 60, 260, 360);
    RectF b = new RectF(360, 80, 560, 350);
    Bitmap picture = Faces.picture(600, 400, a, b);
    Paint green = new Paint();
    green.setColor(Color.GREEN);
    // The dot sits at 55% of face a's height, so only a starts marked: for a, from (40, 60) to
    // (260, 360), the centre is (150, 60 + 300 * 0.55) = (150, 225).
    new Canvas(picture).drawCircle(a.centerX(), a.top + a.height() * .55f, 15, green);
    MainActivity activity = Editing.openDocument(picture);
    Editing.pickTool(activity, "faceSwap");
    View shuffle = activity.findViewById(R.id.shuffle);
    // Waits for the shuffle button to be shown before any click.
    assertTrue(Wait.until(shuffle::isShown));
    // Shuffling goes through every arrangement of the faces; the user shuffles until they are exchanged.
    for (int i = 0; i < 3 && !(greenIn(activity, b) > 0 && greenIn(activity, a) == 0); i++) {
      shuffle.performClick();
      // Each shuffle is waited out until the progress bar hides, before the screen is checked
      // again.
      assertTrue(Wait.until(() -> !activity.findViewById(ViewIds.progress_bar).isShown()));
    }
    // Holds whether the loop ended early or after its third click.
    assertTrue(greenIn(activity, b) > 0 && greenIn(activity, a) == 0);
  }

  /** The green pixels shown in a box of the picture. */
  private static int greenIn(MainActivity activity, RectF box) {
    Bitmap shown = Editing.screen(activity);
    RectF onScreen = new RectF(box);
    // Counts on what is drawn on screen, so the box is first mapped from image to screen
    // coordinates.
    Editing.editorView(activity).getImageOnScreenMapping().mapRect(onScreen);
    int count = 0;
    // The int cast truncates each start bound, while the end bounds are compared as floats.
    for (int y = (int) onScreen.top; y < onScreen.bottom; y++) {
      for (int x = (int) onScreen.left; x < onScreen.right; x++) {
        int p = shown.getPixel(x, y);
        // A pixel counts when its green exceeds both red and blue by more than 40: pure green (0,
        // 255, 0) counts, grey (128, 128, 128) does not.
        count += Color.green(p) > Color.red(p) + 40 && Color.green(p) > Color.blue(p) + 40 ? 1 : 0;
      }
    }
    return count;
  }

  @Test
  public void paletteListsTheFacesOfTheDatabaseBuiltFromMediaStore() throws Exception {
    // Installs the media-store file support before any picture is added to it.
    MediaStoreFiles.install();
    // the faces of the gallery wear a green mark on the nose, which the document's face has not
    Paint green = new Paint();
    green.setColor(Color.GREEN);
    Bitmap a = Faces.picture(300, 400, new RectF(60, 80, 240, 320));
    // Same relative height as the first test's mark: 80 + 240 * 0.55 = 212; for b below, 40 + 210
    // * 0.55 is about 156.
    new Canvas(a).drawCircle(150, 212, 15, green);
    Bitmap b = Faces.picture(400, 300, new RectF(120, 40, 280, 250));
    new Canvas(b).drawCircle(200, 156, 15, green);
    MediaStoreFiles.add(Editing.writePicture("a.jpg", a), "image/jpeg");
    MediaStoreFiles.add(Editing.writePicture("b.jpg", b), "image/jpeg");
    // On a first start, once storage is allowed in MainActivity, the app finds no database and schedules its build;
    // the system runs the job.
    MainActivity activity = Editing.startAllowingStorage();
    JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    JobInfo[] job = new JobInfo[1];
    // Polls for a pending job whose service is CreateFaceDbService; the lambda stores the match in
    // job[0], an array because a lambda cannot assign a local.
    assertTrue(Wait.until(() -> (job[0] = scheduler.getAllPendingJobs().stream().filter(
        j -> j.getService().getClassName().equals(CreateFaceDbService.class.getName())).findAny().orElse(null)) != null));
    CreateFaceDbService service = Robolectric.setupService(CreateFaceDbService.class);
    // Runs the job by hand with parameters built from the pending job's id and extras; true from
    // onStartJob means the work goes on after the call returns.
    assertTrue(service.onStartJob(
        new JobParameters(null, null, job[0].getId(), job[0].getExtras(), null, null, 0, false, false, false, null, null, null)));
    assertTrue(Wait.until(() -> FaceDatabase.getInstance().isOpen()));
    // the build tells the system that the job is over
    assertTrue(Wait.until(() -> shadowOf(service).getIsJobFinished()));

    Bitmap before = Faces.picture(600, 400, new RectF(200, 60, 400, 340));
    Editing.importPicture(activity, before);
    FaceSwapPlugin tool = (FaceSwapPlugin) Editing.pickTool(activity, "faceSwap");
    assertTrue(Wait.until(() -> tool.palette.getAdapter() != null));
    // Four palette items for two gallery faces, and the first face is at position 2, so two other
    // entries come before the faces.
    assertEquals(4, tool.palette.getAdapter().getItemCount());
    // the user picks the first face of the palette and applies it
    assertTrue(Wait.until(() -> tool.palette.findViewHolderForAdapterPosition(2) != null));
    tool.palette.findViewHolderForAdapterPosition(2).itemView.performClick();
    // Applying the face may finish later, so hasChanges is polled.
    assertTrue(Wait.until(tool::hasChanges));
    Editing.done(activity);
    // A corner pixel away from the face matches the imported picture, so only the face area
    // changed, and the gallery face's mark now shows inside it.
    assertEquals(before.getPixel(20, 20), Editing.image(activity).getPixel(20, 20));
    assertTrue(greenIn(activity, new RectF(200, 60, 400, 340)) > 0);
  }

  /** A picked file that is no picture the device can read gets the tool's message instead of a face. */
  @Test
  public void pickedFileThatIsNoPictureIsReported() throws Exception {
    MainActivity activity = Editing.openDocument(Faces.picture(600, 400, new RectF(200, 60, 400, 340)));
    FaceSwapPlugin tool = (FaceSwapPlugin) Editing.pickTool(activity, "faceSwap");
    assertTrue(Wait.until(() -> tool.palette.getAdapter() != null));
    // A real picture is written first and then overwritten with text, so the file keeps its .jpg
    // name but holds no picture data.
    File broken = Editing.writePicture("broken.jpg", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    try (FileOutputStream out = new FileOutputStream(broken)) {
      out.write("no picture".getBytes("UTF-8"));
    }
    // Calls the tool's result handler directly, as a picker would answer, with the path in the
    // images list.
    tool.onActivityResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("images",
        new ArrayList<>(Collections.singletonList(broken.getPath()))));
    String message = activity.getString(R.string.error_detecting_face);
    // The message arrives as a toast, possibly after the file has been read in the background, so
    // the latest toast is polled.
    assertTrue(Wait.until(() -> message.equals(ShadowToast.getTextOfLatestToast())));
  }
}
