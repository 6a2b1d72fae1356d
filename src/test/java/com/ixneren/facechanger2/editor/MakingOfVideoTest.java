/*
 * Tests rendering of a document's making-of video, as started from the editor's share menu. The
 * MediaScanner shadow is installed for the class, and SurfaceEncoder.frames collects each drawn
 * frame for inspection. startRender, renderInTheBackground and shareSheet are shared steps working
 * on the MakingOfController taken from PanelControllerHolder, whose progressDialog, progressBar
 * and renderer fields expose the render's state. A finished background render posts a notification
 * keyed by the document id, and delivering its intent to MainActivity reopens the dialog with a
 * share sheet. cancelStopsOnlyTheRenderingJob drives VideoRenderingService directly with
 * HeldRenderer, which blocks until released so that cancel and submit happen in a fixed order.
 */
package com.ixneren.facechanger2.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import app.resources3.ViewIds;

import com.ixneren.common.android.video.audio.AudioData;
import com.ixneren.common.sync.Condition2;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.PanelControllerHolder;
import com.ixneren.video.rendering.RenderRequest;
import com.ixneren.video.rendering.VideoRenderer;
import com.ixneren.video.rendering.VideoRenderingService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Editing;
import testsupport.MediaScanner;
import testsupport.SurfaceEncoder;
import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaScanner.class)
public class MakingOfVideoTest extends WithContentServer {
  /**
   * Fills the test picture; a frame whose centre pixel equals exactly this colour shows the
   * picture, and the first frame must not.
   */
  private static final int ORANGE = Color.rgb(230, 120, 40);

  @After
  public void close() {
    Editing.close();
  }

  /**
   * "Share video" renders the making-of movie with progress in its dialog; cancel stops it. Rendered in the
   * background, its notification opens the video: copied to the gallery and offered to share.
   */
  @Test
  public void videoIsRenderedInTheBackgroundAndSharedFromItsNotification() throws Exception {
    ComponentName shareApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    IntentFilter takesMedia = new IntentFilter(Intent.ACTION_SEND);
    takesMedia.addCategory(Intent.CATEGORY_DEFAULT);
    // Registers one activity that accepts ACTION_SEND with any data type, so the share sheet lists
    // an app and the started intent can be matched against shareApp.
    takesMedia.addDataType("*/*");
    Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    picture.eraseColor(ORANGE);
    MainActivity activity = Editing.openDocument(picture);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(shareApp);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(shareApp, takesMedia);
    MakingOfController controller = (MakingOfController) PanelControllerHolder.getPanel();
    // Where the finished video is written: it must be absent after the cancel and non-empty after
    // the background render.
    File video = new File(DocumentStorage.getVariantPath(activity, MakingOfController.DOC_TYPE, controller.documentId));

    startRender(activity, controller);
    // Cancel is clicked while the render is running, since startRender returns only once the
    // progress bar has passed zero.
    controller.progressDialog.findViewById(R.id.render_cancel).performClick();
    // Cancel is complete only when the dialog is gone and the service has stopped rendering.
    assertTrue(Wait.until(() -> controller.progressDialog == null && !controller.renderer.getService().isRendering()));
    assertFalse(video.exists());

    // Frames from the cancelled run are cleared so the checks below see only the background
    // render.
    SurfaceEncoder.frames.clear();
    Intent open = renderInTheBackground(activity);
    // The app's renderer drew the movie frame by frame: its title card first, then the picture.
    List<Bitmap> frames = SurfaceEncoder.frames;
    assertTrue(frames.size() > 20);
    // The title card means frame 0's centre differs from ORANGE, rgb(230, 120, 40), while some
    // later frame's centre matches it exactly.
    assertNotEquals(ORANGE, center(frames.get(0)));
    assertTrue(frames.stream().anyMatch(frame -> center(frame) == ORANGE));
    assertTrue(video.length() > 0);

    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    // The notification's intent targets MainActivity, sets fn and names the rendered document in
    // did.
    assertTrue(open.getBooleanExtra("fn", false));
    assertEquals(controller.documentId, open.getStringExtra("did"));
    // Delivering the intent reopens the progress dialog with a share sheet once the video has been
    // copied to the base variant path.
    Editing.newIntent(open);
    assertTrue(Wait.until(() -> controller.progressDialog != null && shareSheet(controller) != null));
    File galleryCopy = new File(DocumentStorage.getBaseVariantPath(activity, MakingOfController.DOC_TYPE, controller.documentId));
    // Equal length shows that the gallery copy is the whole rendered file.
    assertEquals(video.length(), galleryCopy.length());
    GridView sheet = shareSheet(controller);
    // The custom "save to gallery" item, then the apps.
    sheet.performItemClick(null, 1, 1);
    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertEquals(shareApp, shared.getComponent());
    Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared stream is a content Uri with authority media rather than a file path.
    assertEquals("media", stream.getAuthority());
    assertEquals("Made with Face Changer 2: https://play.google.com/store/apps/details?id=com.ixneren.facechanger2",
        shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  /** A second video rendered in the background, by the same service, gets a ready notification that opens its own document's share sheet. */
  @Test
  public void eachReadyNotificationOpensItsOwnDocument() throws Exception {
    Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    picture.eraseColor(ORANGE);
    MainActivity activity = Editing.openDocument(picture);
    // The first document's id, read from the did extra of its ready notification.
    String first = renderInTheBackground(activity).getStringExtra("did");
    // Importing a second picture opens a new document, so the panel's controller now carries a
    // different id.
    Editing.importPicture(activity, picture);
    MakingOfController controller = (MakingOfController) PanelControllerHolder.getPanel();
    assertNotEquals(first, controller.documentId);
    Intent open = renderInTheBackground(activity);
    // The second notification must open the second document, not the first.
    assertEquals(controller.documentId, open.getStringExtra("did"));
    Editing.newIntent(open);
    assertTrue(Wait.until(() -> controller.progressDialog != null && shareSheet(controller) != null));
  }

  /** Renders the open document's video in the background, and gives the intent that its ready notification opens. */
  private static Intent renderInTheBackground(MainActivity activity) throws Exception {
    MakingOfController controller = (MakingOfController) PanelControllerHolder.getPanel();
    startRender(activity, controller);
    // Notify-when-done leaves the render running in the service after the dialog closes.
    controller.progressDialog.findViewById(R.id.render_notify_when_done).performClick();
    NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // The ready notification's id is the hashCode of the document id, so each document gets its
    // own notification.
    int readyId = controller.documentId.hashCode();
    // This wait passes 30 to the Wait.until overload, as the whole video must render before the
    // notification appears.
    assertTrue(Wait.until(30, () -> shadowOf(notifications).getNotification(readyId) != null));
    // The notification's PendingIntent is unwrapped through its shadow to the Intent it would
    // send.
    return shadowOf(shadowOf(notifications).getNotification(readyId).contentIntent).getSavedIntent();
  }

  /** A cancel stops the job that renders: a submit made after it does not undo it, and the job queued behind still renders. */
  @Test
  public void cancelStopsOnlyTheRenderingJob() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    VideoRenderingService service = Robolectric.buildService(VideoRenderingService.class).create().get();
    HeldRenderer first = new HeldRenderer();
    HeldRenderer second = new HeldRenderer();
    Future<Integer> rendering = service.submitJob(app, request(app, "first", first));
    // render counts down started before blocking, so after this await the first job is known to be
    // running when cancel is called.
    first.started.await();
    // The cancel reaches the running first job; the second job is submitted only after it.
    service.cancel();
    Future<Integer> queued = service.submitJob(app, request(app, "second", second));
    // Both renderers are released only now: first sees its cancel flag set and returns -2, and
    // second, never cancelled, writes its file and returns 0.
    first.release.countDown();
    second.release.countDown();
    // get blocks until each job ends, so these lines also wait for both renders.
    assertEquals(-2, (int) rendering.get());
    assertEquals(0, (int) queued.get());
  }

  private static RenderRequest request(Context app, String id, VideoRenderer renderer) {
    // Each id gets its own subdirectory of external files, so the two jobs write to separate
    // paths.
    File dir = app.getExternalFilesDir(id);
    return new RenderRequest(id, renderer, null, new AudioData(), new File(dir, "track.mp4").getPath(),
        new File(dir, "video.mp4").getPath(), 1000L);
  }

  /** Renders once released, and stops as the app's renderer does when its job is cancelled. */
  private static final class HeldRenderer implements VideoRenderer {
    /**
     * Counted down when render is entered, telling the test the job has started.
     */
    final CountDownLatch started = new CountDownLatch(1);
    /**
     * Holds render until the test counts it down.
     */
    final CountDownLatch release = new CountDownLatch(1);

    @Override
    public int render(RenderRequest request, ProgressCallback progress, Condition2 isCancelled) {
      started.countDown();
      try {
        release.await();
        // The flag is read only after release, so a cancel made while the job was held makes it
        // return -2 without writing output.
        if (isCancelled.isSatisfied()) {
          return -2;
        }
        // Writes one byte to the temp video track file, so a finished job leaves output behind.
        Files.write(Paths.get(request.getOutputVideoTrackTempFile()), new byte[] {1});
        return 0;
      } catch (Exception e) {
        // Wraps any checked failure, including an interrupted await, so render can throw it
        // unchecked.
        throw new IllegalStateException(e);
      }
    }

    @Override
    public boolean isCancelled() {
      return false;
    }

    @Override
    public boolean isSelfMuxing() {
      return true;
    }
  }

  private static GridView shareSheet(MakingOfController controller) {
    ViewGroup grid = (ViewGroup) controller.progressDialog.findViewById(R.id.render_share_grid_container);
    // Null while the container is still empty, which the waits treat as not shown yet.
    return grid.getChildCount() > 0 ? (GridView) grid.getChildAt(0) : null;
  }

  private static int center(Bitmap frame) {
    // Centre pixel, for example (160, 120) in a 320x240 frame.
    return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
  }

  private static void startRender(MainActivity activity, MakingOfController controller) throws Exception {
    // clickMenuItem returns false when the share-video item is missing from the menu.
    assertTrue(shadowOf(activity).clickMenuItem(ViewIds.menu_share_video));
    // Returns only once the progress bar exists and shows progress above zero, so the render has
    // begun.
    assertTrue(Wait.until(() -> controller.progressBar != null && controller.progressBar.getProgress() > 0));
  }
}
