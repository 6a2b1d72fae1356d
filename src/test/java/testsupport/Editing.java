package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import app.resources3.ViewIds;

import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.EditorView;
import com.ixneren.photosuite.editor.GalleryFragment;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.EditorModelHolder;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import com.ixneren.video.rendering.VideoRenderingService;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The user's way into the editor: MainActivity started as the launcher starts it, a picture imported through the
 * gallery pick (request 104), a tool picked from the editor's toolbar. Call {@link #close()} after each test.
 */
public final class Editing {
  private static ActivityController<MainActivity> controller;

  private Editing() {}

  /** MainActivity on its documents tab, storage granted and the render service bound, as on a device. */
  public static MainActivity start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Robolectric binds services to nothing: it is given the render service's own binder, as Android would.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoRenderingService.class),
        Robolectric.buildService(VideoRenderingService.class).create().get().onBind(null));
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    assertTrue(Wait.until(() -> GalleryFragment.getInstance() != null && GalleryFragment.getInstance().isResumed()));
    return controller.get();
  }

  public static void close() {
    if (controller != null) {
      // The gallery fragment keeps a static instance until it is destroyed.
      controller.pause().stop().destroy();
      controller = null;
    }
    // The storage root is kept for the process (StorageDirs), so documents would outlive the test.
    for (String document : DocumentStorage.listDocumentIds(RuntimeEnvironment.getApplication())) {
      DocumentStorage.deleteDocument(RuntimeEnvironment.getApplication(), document);
    }
  }

  /** Writes the picture to the device's Pictures folder, as a JPEG, or a PNG where the name says so. */
  public static File writePicture(String name, Bitmap picture) throws Exception {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
    }
    return file;
  }

  /** Starts MainActivity and imports the picture (a lossless PNG) through the gallery pick into the editor. */
  public static MainActivity openDocument(Bitmap picture) throws Exception {
    File file = writePicture("document.png", picture);
    MainActivity activity = start();
    // Without a camera app, the program offers the device gallery, which it asks with request 104.
    activity.launchCamera();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(104, pick.requestCode);
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    assertTrue(Wait.until(() -> editorView(activity) != null && editorView(activity).getImageBitmap() != null
        && editorView(activity).getImageBitmap().getWidth() == picture.getWidth()));
    return activity;
  }

  /** Hands an intent to the running MainActivity, as Android does for a single-top activity (a notification's tap). */
  public static void newIntent(Intent intent) {
    controller.newIntent(intent);
  }

  public static EditorView editorView(Activity activity) {
    return (EditorView) activity.findViewById(ViewIds.editor_view);
  }

  /** The editor's current picture. */
  public static Bitmap image(Activity activity) {
    return editorView(activity).getImageBitmap();
  }

  /** Taps the editor toolbar's button of the tool with this plugin name and returns the tool it opens. */
  public static PhotoTool pickTool(Activity activity, String pluginName) throws Exception {
    ViewGroup toolbar = (ViewGroup) activity.findViewById(ViewIds.main_toolbar);
    int index = 0;
    while (!EditorModelHolder.getModel().getItems()[index].getPluginName().equals(pluginName)) {
      index++;
    }
    assertTrue(toolbar.getChildAt(index).findViewById(ViewIds.icon).performClick());
    shadowOf(Looper.getMainLooper()).idle();
    PhotoTool tool = editorView(activity).getActivePlugin();
    assertNotNull(tool);
    return tool;
  }
}
