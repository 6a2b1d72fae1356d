package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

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
import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The user's way into the editor: MainActivity started as the launcher starts it, a picture imported through the
 * gallery pick (request 104), a tool picked from the editor's toolbar. Call {@link #close()} after each test.
 */
public final class Editing {
  /**
   * The running MainActivity's controller; null before start and after close.
   */
  private static ActivityController<MainActivity> controller;

  private Editing() {}

  /** MainActivity on its documents tab, storage mounted and granted and the render service bound, as on a device. */
  public static MainActivity start() throws Exception {
    return start(false);
  }

  /** MainActivity on a first start, as {@link #start()}: the user allows storage in its permission dialog. */
  public static MainActivity startAllowingStorage() throws Exception {
    return start(true);
  }

  private static MainActivity start(boolean askedForStorage) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // FileProvider keeps the roots it read first for good; each test has other storage folders.
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // On the allowing path storage stays ungranted, so the app has to ask for it.
    if (!askedForStorage) {
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    // Robolectric binds services to nothing: it is given the render service's own binder, as Android would.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoRenderingService.class),
        Robolectric.buildService(VideoRenderingService.class).create().get().onBind(null));
    // setup drives the activity through create, start, resume and visible.
    controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    if (askedForStorage) {
      // The app's own storage dialog comes first; its positive button leads to the permission
      // request read below.
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
      // Granted before the result is delivered, so a later permission check by the app finds it
      // granted.
      shadowOf(app).grantPermissions(request.requestedPermissions);
      controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
          new int[request.requestedPermissions.length]);
    }
    assertTrue(Wait.until(() -> GalleryFragment.getInstance() != null && GalleryFragment.getInstance().isResumed()));
    return controller.get();
  }

  public static void close() {
    Screens.closeStarted();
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
    // The result is ignored, because the folder may already exist.
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 95 only affects JPEG output; PNG is lossless and ignores it.
      picture.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
    }
    return file;
  }

  /** Starts MainActivity and imports the picture (a lossless PNG) through the gallery pick into the editor. */
  public static MainActivity openDocument(Bitmap picture) throws Exception {
    return importPicture(start(), picture);
  }

  /** From the documents screen, imports the picture (a lossless PNG) through the gallery pick into the editor. */
  public static MainActivity importPicture(MainActivity activity, Bitmap picture) throws Exception {
    File file = writePicture("document.png", picture);
    // Without a camera app, the program offers the device gallery, which it asks with request 104.
    activity.launchCamera();
    // The dialog's positive button picks the gallery. Idling lets the pick intent start.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(104, pick.requestCode);
    // The returned data Uri points at the file written above.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    // The width check tells the imported picture apart from any picture already in the editor.
    assertTrue(Wait.until(() -> editorView(activity) != null && editorView(activity).getImageBitmap() != null
        && editorView(activity).getImageBitmap().getWidth() == picture.getWidth()));
    return activity;
  }

  /** Recreates the running MainActivity, as a rotation of the device does. */
  public static MainActivity recreate() {
    // Needs a prior start; controller is null otherwise.
    return controller.recreate().get();
  }

  /** Hands an intent to the running MainActivity, as Android does for a single-top activity (a notification's tap). */
  public static void newIntent(Intent intent) {
    controller.newIntent(intent);
  }

  public static EditorView editorView(Activity activity) {
    return (EditorView) activity.findViewById(ViewIds.editor_view);
  }

  /** The editor view as drawn now, as the user sees it. */
  public static Bitmap screen(Activity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    View view = editorView(activity);
    Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(screen));
    return screen;
  }

  /** The editor view once it has stopped changing and shows no progress (its animations run as it is drawn). */
  public static Bitmap settled(Activity activity) throws Exception {
    // A one-element array, so the lambda can replace the last frame.
    Bitmap[] last = {screen(activity)};
    assertTrue(Wait.until(() -> {
      Bitmap next = screen(activity);
      // Settled means two draws in a row are identical and the progress layout is not visible.
      boolean same = next.sameAs(last[0]) && activity.findViewById(ViewIds.progress_bar_layout).getVisibility() != View.VISIBLE;
      last[0] = next;
      return same;
    }));
    return last[0];
  }

  /** The editor's current picture. */
  public static Bitmap image(Activity activity) {
    return editorView(activity).getImageBitmap();
  }

  /** The stickers that the open sticker or face-part tool lists on its page "all". */
  public static GridView stickers(Activity activity) {
    return activity.findViewById(ViewIds.stickers_pager).findViewWithTag("all");
  }

  /** Picks the listed sticker at this place, which the tool puts in the middle, applies it and returns the picture. */
  public static Bitmap applySticker(Activity activity, int index) {
    // The list's position and id are both passed as the index.
    stickers(activity).performItemClick(stickers(activity).getChildAt(index), index, index);
    done(activity);
    return image(activity);
  }

  /** A view's left edge in its window. */
  static int left(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return at[0];
  }

  /**
   * Taps the editor toolbar's button of the tool with this plugin name as a finger does: the row is swiped until the
   * button shows whole, then its icon is tapped through the window. Returns the tool it opens.
   */
  public static PhotoTool pickTool(Activity activity, String pluginName) throws Exception {
    ViewGroup toolbar = (ViewGroup) activity.findViewById(ViewIds.main_toolbar);
    int index = 0;
    // Toolbar children follow the model's item order. A name not in the model runs past the end of
    // the array and throws.
    while (!EditorModelHolder.getModel().getItems()[index].getPluginName().equals(pluginName)) {
      index++;
    }
    View button = toolbar.getChildAt(index);
    View row = (View) toolbar.getParent();
    // Past the touch slop, the row follows the finger.
    int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
    float y = row.getHeight() / 2f;
    // At most four swipes; the assertion below fails if the button still does not show whole.
    for (int swipe = 0; swipe < 4; swipe++) {
      // Positive means the pixels the button sticks out past the row's right edge; negative means
      // those past its left edge. Example: row 0–360, button 340–420 gives shift 60.
      int shift = Math.max(0, left(button) + button.getWidth() - left(row) - row.getWidth()) - Math.max(0, left(row) - left(button));
      if (shift == 0) {
        break;
      }
      // The drag starts at the edge the row has to move away from.
      float from = shift > 0 ? row.getWidth() - 1 : 0;
      // Moves by shift plus two touch slops, since the row does not follow the first slop of
      // travel. The target is clamped inside the row. Example: from 359, shift 60, slop 16 gives
      // 359 − 60 − 32 = 267.
      drag(row, from, y, Math.max(0, Math.min(row.getWidth() - 1, from - shift - Integer.signum(shift) * 2 * slop)), y);
    }
    assertTrue(left(button) >= left(row) && left(button) + button.getWidth() <= left(row) + row.getWidth());
    View icon = button.findViewById(ViewIds.icon);
    assertTrue(icon.getWidth() > 0 && button.getWidth() >= icon.getWidth());
    // A tip over the screen (a view after the layout in the content) takes a tap once its opening has run (up to
    // 600 ms by the clock, as it is drawn).
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    // At most three tips. Each pass taps the top one, and the loop ends once only the layout is
    // left in the content.
    for (int tips = 0; tips < 3 && content.getChildCount() > 1; tips++) {
      View tip = content.getChildAt(1);
      // Real time past the 600 ms opening; the draw that follows runs the animation to its end.
      Thread.sleep(700);
      tip.draw(new Canvas(Bitmap.createBitmap(tip.getWidth(), tip.getHeight(), Bitmap.Config.ARGB_8888)));
      drag(tip, 10, 10);
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
    int[] at = new int[2];
    icon.getLocationInWindow(at);
    // Tapped through the decor view so the touch is routed as a finger's would be, reaching
    // whatever lies on top.
    drag(activity.getWindow().getDecorView(), at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f);
    PhotoTool tool = editorView(activity).getActivePlugin();
    assertNotNull(tool);
    return tool;
  }

  /** The editor view's coordinates of picture points (x0, y0, x1, y1, ...). */
  public static float[] onScreen(Activity activity, float... picturePoints) {
    // Cloned so the caller's array is not mapped in place.
    float[] points = picturePoints.clone();
    editorView(activity).getImageOnScreenMapping().mapPoints(points);
    return points;
  }

  /** A finger put down at the first point (x0, y0, x1, y1, ...), moved slowly (no fling) through the others and lifted; one point is a tap. */
  public static void drag(View view, float... points) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
    long time = down;
    for (int i = 2; i < points.length; i += 2) {
      // Each segment is split into eight moves.
      float dx = (points[i] - points[i - 2]) / 8, dy = (points[i + 1] - points[i - 1]) / 8;
      for (int step = 1; step <= 8; step++) {
        // Each move takes 100 ms plus 20 ms per pixel, which keeps the speed far below a fling.
        // Example: a 10 px step takes 300 ms.
        time += 100 + (long) (20 * Math.hypot(dx, dy));
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, points[i - 2] + dx * step, points[i - 1] + dy * step, 0));
      }
    }
    // The finger lifts 100 ms after the last move, so lifting adds no speed. With a single point
    // there are no moves, and down then up makes a tap.
    view.dispatchTouchEvent(MotionEvent.obtain(down, time + 100, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Taps the icon of a HorizontalIconListView (icons as wide as the strip is high): the strip is dragged past its start,
   * springs back as it is drawn, then is dragged until the icon shows.
   */
  public static void tapIcon(View list, int index) {
    float item = list.getHeight();
    // 21 points, one item apart from 0 to 20 items, drag the strip rightwards well past its start.
    float[] back = new float[42];
    for (int i = 0; i < back.length; i += 2) {
      back[i] = i * item / 2;
      back[i + 1] = item / 2;
    }
    drag(list, back);
    for (int frame = 0; frame < 2; frame++) {
      // (The first frame may start the strip's opening slide, which the second one ends.)
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }
    // Example: item 48, strip 360 wide, index 9 gives (10 × 48) − 360 = 120.
    float scroll = Math.max(0, (index + 1) * item - list.getWidth());
    if (scroll > 0) {
      drag(list, list.getWidth() - 1, item / 2, list.getWidth() - 1 - scroll, item / 2);
    }
    // The centre of the icon, less the scroll just applied.
    drag(list, (index + 0.5f) * item - scroll, item / 2);
  }

  /** In the colour dialog on the screen, taps the swatch of this colour, then OK. */
  public static void pickColor(int color) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    for (View button : dialog.getWindow().getDecorView().getTouchables()) {
      // There is no break, so every swatch of that colour is tapped.
      if (button.getBackground() instanceof ColorDrawable && ((ColorDrawable) button.getBackground()).getColor() == color) {
        button.performClick();
      }
    }
    for (View button : dialog.getWindow().getDecorView().getTouchables()) {
      // OK is matched ignoring case, since buttons may show their text in capitals.
      if (button instanceof Button && ((Button) button).getText().toString().equalsIgnoreCase(dialog.getContext().getString(android.R.string.ok))) {
        button.performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the floating button, which applies the open tool. */
  public static void done(Activity activity) {
    ((ViewGroup) activity.findViewById(ViewIds.fab_container)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
