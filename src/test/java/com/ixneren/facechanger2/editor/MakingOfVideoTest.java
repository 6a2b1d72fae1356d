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

import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.PanelControllerHolder;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
   * A color the title card does not show, so picture frames can be told apart from it.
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
    // A share target registered below, so the share sheet has an app to list.
    ComponentName shareApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    IntentFilter takesMedia = new IntentFilter(Intent.ACTION_SEND);
    takesMedia.addCategory(Intent.CATEGORY_DEFAULT);
    // The target accepts ACTION_SEND with any MIME type.
    takesMedia.addDataType("*/*");
    Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    picture.eraseColor(ORANGE);
    MainActivity activity = Editing.openDocument(picture);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(shareApp);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(shareApp, takesMedia);
    MakingOfController controller = (MakingOfController) PanelControllerHolder.getPanel();
    // The path the render writes the video to; it must not exist after a cancel.
    File video = new File(DocumentStorage.getVariantPath(activity, MakingOfController.DOC_TYPE, controller.documentId));

    startRender(activity, controller);
    // Cancel closes the dialog, stops the renderer and leaves no video behind.
    controller.progressDialog.findViewById(R.id.render_cancel).performClick();
    assertTrue(Wait.until(() -> controller.progressDialog == null && !controller.renderer.getService().isRendering()));
    assertFalse(video.exists());

    // Frames from the cancelled run are dropped, so the checks below see only the second render.
    SurfaceEncoder.frames.clear();
    startRender(activity, controller);
    // Notify-when-done keeps the render going in the background.
    controller.progressDialog.findViewById(R.id.render_notify_when_done).performClick();
    NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // The ready notification's id is the document id's hash code.
    int readyId = controller.documentId.hashCode();
    assertTrue(Wait.until(30, () -> shadowOf(notifications).getNotification(readyId) != null));
    // The app's renderer drew the movie frame by frame: its title card first, then the picture.
    List<Bitmap> frames = SurfaceEncoder.frames;
    // More than 20 frames, with the first not orange (the title card) and some orange (the
    // picture).
    assertTrue(frames.size() > 20);
    assertNotEquals(ORANGE, center(frames.get(0)));
    assertTrue(frames.stream().anyMatch(frame -> center(frame) == ORANGE));
    assertTrue(video.length() > 0);

    Intent open = shadowOf(shadowOf(notifications).getNotification(readyId).contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    // The notification's intent targets MainActivity with the flag and this document's id;
    // replaying it brings up the share sheet.
    assertTrue(open.getBooleanExtra("fn", false));
    assertEquals(controller.documentId, open.getStringExtra("did"));
    Editing.newIntent(open);
    assertTrue(Wait.until(() -> controller.progressDialog != null && shareSheet(controller) != null));
    File galleryCopy = new File(DocumentStorage.getBaseVariantPath(activity, MakingOfController.DOC_TYPE, controller.documentId));
    // The gallery copy has the same length as the rendered video.
    assertEquals(video.length(), galleryCopy.length());
    GridView sheet = shareSheet(controller);
    // The custom "save to gallery" item, then the apps.
    sheet.performItemClick(null, 1, 1);
    // Position 1 is the first app after the custom item, which is the registered target.
    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertEquals(shareApp, shared.getComponent());
    Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared stream uses the "media" authority, a media store entry rather than a private file
    // path.
    assertEquals("media", stream.getAuthority());
    assertEquals("Made with Face Changer 2: https://play.google.com/store/apps/details?id=com.ixneren.facechanger2",
        shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  private static GridView shareSheet(MakingOfController controller) {
    ViewGroup grid = (ViewGroup) controller.progressDialog.findViewById(R.id.render_share_grid_container);
    // Null until the sheet is inflated, so callers can poll for it.
    return grid.getChildCount() > 0 ? (GridView) grid.getChildAt(0) : null;
  }

  private static int center(Bitmap frame) {
    return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
  }

  private static void startRender(MainActivity activity, MakingOfController controller) throws Exception {
    // clickMenuItem returns true only if the menu item exists and was handled.
    assertTrue(shadowOf(activity).clickMenuItem(ViewIds.menu_share_video));
    // Progress above 0 means the render is running, so cancel and notify act on a live render.
    assertTrue(Wait.until(() -> controller.progressBar != null && controller.progressBar.getProgress() > 0));
  }
}
