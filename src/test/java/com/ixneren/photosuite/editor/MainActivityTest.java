/*
 * Drives MainActivity through the Editing helpers under Robolectric, at a fixed phone screen size.
 * It covers the state at launch, importing a picture into the editor and reopening it from the
 * gallery, the gallery surviving recreation, and batch share, save, reset and delete on selected
 * gallery documents. picture() builds a red-left, blue-right image that showsPicture recognizes on
 * screen, and makeDocument writes documents straight into DocumentStorage so the gallery lists
 * them at start. galleryCells and cells find the gallery's cells by walking the view tree. The
 * last test swaps in QuickScanner to check that a media Uri is still returned when the scan
 * callback runs on another thread before scanFile returns.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.RemoteConfig;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.photosuite.editor.gallery.EditorModelHolder;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.model.DocumentJson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Editing;
import testsupport.MediaScanner;
import testsupport.Wait;
import testsupport.WithContentServer;

/** MainActivity as the launcher starts it: the tabs, importing a photo into the editor, the gallery's selection actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest extends WithContentServer {
  @After
  public void closeActivity() {
    Editing.close();
  }

  private MainActivity start() throws Exception {
    return Editing.start();
  }

  /** A picture with a red left half and a blue right half. */
  static Bitmap picture() {
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    // Columns 200 to 399 turn blue, so each half is 200 pixels wide.
    for (int y = 0; y < 300; y++) {
      for (int x = 200; x < 400; x++) {
        bitmap.setPixel(x, y, Color.BLUE);
      }
    }
    return bitmap;
  }

  static boolean showsPicture(EditorView view) {
    // A missing view or bitmap counts as not shown yet, so the check can be polled.
    Bitmap bitmap = view == null ? null : view.getImageBitmap();
    if (bitmap == null) {
      return false;
    }
    // Samples the middle of each half, for example (100, 150) and (300, 150) in a 400x300 bitmap.
    int left = bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);
    int right = bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() / 2);
    // Requires a 4:3 size, then red on the left and blue on the right, judged with margins of 200
    // and 60 rather than exact colours.
    return bitmap.getWidth() * 3 == bitmap.getHeight() * 4 && Color.red(left) > 200 && Color.blue(left) < 60
        && Color.blue(right) > 200 && Color.red(right) < 60;
  }

  /** The gallery's document cells, in grid order. */
  static List<View> cells(View view, List<View> found) {
    // A cell is a visible view with a selected child and a click listener; a match is not searched
    // further, so no cell is listed twice.
    if (view.getVisibility() == View.VISIBLE && view.findViewById(ViewIds.selected) != null && view.hasOnClickListeners()) {
      found.add(view);
    } else if (view instanceof ViewGroup) {
      // Children are visited depth first in child order, which yields the grid order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        cells(((ViewGroup) view).getChildAt(i), found);
      }
    }
    return found;
  }

  static List<View> galleryCells() {
    GalleryFragment gallery = GalleryFragment.getInstance();
    // Empty while the gallery or its grid is not there yet, so callers can poll on its size.
    return gallery == null || gallery.getGridView() == null ? new ArrayList<>() : cells(gallery.getGridView(), new ArrayList<>());
  }

  @Test
  public void appStartsOnTheDocumentsTab() throws Exception {
    // Before any activity starts, the application has already made remote config the prefs
    // provider with terms_url loaded, and set up the editor model and the ads singleton.
    assertTrue(PrefsProvider.getProvider() instanceof RemoteConfig);
    assertEquals("https://content.example/terms.html", PrefsProvider.getProvider().getString("terms_url"));
    assertNotNull(EditorModelHolder.getModel());
    assertNotNull(IxnerenAds.get());

    MainActivity activity = start();
    assertEquals(activity.getString(StringIds.app_name), ((Toolbar) activity.findViewById(ViewIds.toolbar)).getTitle().toString());
    TabLayout tabs = (TabLayout) activity.findViewById(ViewIds.tabs);
    assertEquals(2, tabs.getTabCount());
    assertEquals("Create", tabs.getTabAt(0).getText().toString());
    assertEquals("Play", tabs.getTabAt(1).getText().toString());
    // At launch the first tab is selected and the gallery is showing.
    assertTrue(tabs.getTabAt(0).isSelected());
    assertEquals(MainActivity.ScreenMode.GALLERY, activity.getScreenMode());
    assertTrue(GalleryFragment.getInstance().getView().isShown());
  }

  @Test
  public void importedPhotoOpensInTheEditorAndComesBackFromTheGallery() throws Exception {
    MainActivity activity = Editing.openDocument(picture());
    assertTrue(Wait.until(() -> showsPicture(Editing.editorView(activity))));
    assertEquals(MainActivity.ScreenMode.EDITOR, activity.getScreenMode());
    // The import created exactly one stored document, and the editor shows that one.
    List<String> documents = DocumentStorage.listDocumentIds(activity);
    assertEquals(1, documents.size());
    assertEquals(documents.get(0), Editing.editorView(activity).getDocumentId());
    assertTrue(activity.findViewById(ViewIds.fragment_container_editor).isShown());

    activity.onBackPressed();
    // Back leaves the editor: the wait ends when the editor fragment is gone and the only cell has
    // drawn its thumbnail.
    assertTrue(Wait.until(() -> activity.editorFragment == null && galleryCells().size() == 1
        && ((ImageView) galleryCells().get(0).findViewById(ViewIds.image)).getDrawable() != null));
    assertEquals(MainActivity.ScreenMode.GALLERY, activity.getScreenMode());
    // A thumbnail was stored for the document on leaving the editor.
    assertTrue(DocumentStorage.hasThumb(activity, documents.get(0)));

    // Tapping the cell reopens the same document.
    galleryCells().get(0).performClick();
    assertTrue(Wait.until(() -> showsPicture(Editing.editorView(activity))));
    assertEquals(documents.get(0), Editing.editorView(activity).getDocumentId());
  }

  /** A document as an import leaves it, whose edited image (green) differs from its original photo. */
  static void makeDocument(Context context, String id, File original) throws Exception {
    // Writes a copy of the original, an all-green 400x300 edited image with its thumbnail, then
    // the document JSON pointing at both paths; reset later must bring back the red and blue
    // original.
    String originalPath = DocumentStorage.getOrCreateDocumentDir(context, id) + "/orig.jpg";
    FileUtils.copyFile(original.getPath(), originalPath);
    Bitmap edited = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    edited.eraseColor(Color.GREEN);
    String editedPath = DocumentStorage.saveImage(context, id, edited);
    DocumentStorage.saveThumbnail(context, id, edited);
    DocumentStorage.saveDocument(context, id, DocumentJson.toJson(new Document(editedPath, originalPath)));
  }

  /** Long press on the first document, a tap on the second. */
  static void selectBoth(MainActivity activity) throws Exception {
    // Waits for no action mode, two cells and no selection marks, so no selection left from an
    // earlier step is counted.
    assertTrue(Wait.until(() -> activity.actionMode == null && galleryCells().size() == 2
        && !galleryCells().get(0).findViewById(ViewIds.selected).isShown()));
    // The long press starts selection mode, and the tap then adds the second cell, giving a count
    // of 2.
    galleryCells().get(0).performLongClick();
    galleryCells().get(1).performClick();
    assertEquals(2, GalleryFragment.getInstance().getTotalCount());
    // The action mode title is gallery_X_selected formatted with the count.
    assertEquals(activity.getString(StringIds.gallery_X_selected, 2), activity.actionMode.getTitle().toString());
  }

  static void confirm(MainActivity activity, int menuItem) {
    activity.actionMode.getMenu().performIdentifierAction(menuItem, 0);
    // The latest dialog's positive button confirms; idling the main looper then runs the posted
    // work before the caller asserts.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static GridView shareSheet(View view) {
    // Depth-first search returning the first GridView found, or null when there is none.
    if (view instanceof GridView) {
      return (GridView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      GridView found = shareSheet(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  @Config(shadows = MediaScanner.class)
  public void selectedDocumentsAreSharedSavedResetAndDeleted() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File photo = Editing.writePicture("photo.jpg", picture());
    makeDocument(app, "1", photo);
    makeDocument(app, "2", photo);
    // An app that takes shared pictures.
    ComponentName shareApp = new ComponentName("com.example.share", "com.example.share.ShareActivity");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareApp);
    // One app accepting ACTION_SEND_MULTIPLE for images, so the share sheet has two items.
    IntentFilter takesPictures = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
    takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
    takesPictures.addDataType("image/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareApp, takesPictures);
    MainActivity activity = start();

    selectBoth(activity);
    activity.actionMode.getMenu().performIdentifierAction(ViewIds.selected_share, 0);
    // The sheet appears asynchronously, so it is polled for from the decor view.
    assertTrue(Wait.until(() -> shareSheet(activity.getWindow().getDecorView()) != null));
    GridView sheet = shareSheet(activity.getWindow().getDecorView());
    assertEquals(2, sheet.getAdapter().getCount());
    File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtils.getPhotoDir(app));
    // Sharing has already exported both documents as PNG files into the app's folder under public
    // Pictures.
    assertEquals(2, pictures.list((dir, name) -> name.endsWith(".png")).length);
    // Item 0 saves to the gallery and shows the plural message; item 1 is the registered app.
    sheet.performItemClick(null, 0, 0);
    assertEquals(activity.getString(StringIds.saved_to_gallery_plural), ShadowToast.getTextOfLatestToast());
    sheet.performItemClick(null, 1, 1);
    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
    assertEquals(shareApp, shared.getComponent());
    assertTrue(shared.getType().startsWith("image/"));
    List<Uri> uris = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(2, uris.size());
    // Each stream is a media-store images Uri, not a file Uri.
    assertTrue(uris.get(0).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    assertEquals("Made with Face Changer 2: https://play.google.com/store/apps/details?id=com.ixneren.facechanger2",
        shared.getStringExtra(Intent.EXTRA_TEXT));

    selectBoth(activity);
    // After reset each document's frame is no_frame, and its edited image shows red at (100, 150)
    // and blue at (300, 150) again.
    confirm(activity, ViewIds.menu_reset_to_original);
    assertTrue(Wait.until(() -> activity.actionMode == null));
    for (String id : new String[] {"1", "2"}) {
      Document document = DocumentStorage.loadDocument(activity, id);
      assertEquals("no_frame", document.getFrameId());
      Bitmap image = BitmapFile.loadBitmap(document.getEditedImagePath());
      assertTrue(Color.red(image.getPixel(100, 150)) > 200 && Color.blue(image.getPixel(300, 150)) > 200);
    }

    selectBoth(activity);
    confirm(activity, ViewIds.selected_delete);
    // Storage is already empty after the idle in confirm, while the cells and action mode go
    // later, hence the poll.
    assertTrue(DocumentStorage.listDocumentIds(activity).isEmpty());
    assertTrue(Wait.until(() -> galleryCells().isEmpty() && activity.actionMode == null));
  }

  @Test
  public void rotationKeepsTheDocumentsTab() throws Exception {
    start();
    // Recreates the activity as a rotation would; the gallery fragment must come back shown.
    Editing.recreate();
    assertTrue(Wait.until(() -> GalleryFragment.getInstance() != null && GalleryFragment.getInstance().getView() != null
        && GalleryFragment.getInstance().getView().isShown()));
  }

  /** A scanner that answers on its own thread before its request returns, unless the answer waits for the caller. */
  @Implements(MediaScannerConnection.class)
  public static class QuickScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
        MediaScannerConnection.OnScanCompletedListener callback) throws InterruptedException {
      // The callback runs on a new thread with a file Uri of the first path.
      Thread answer = new Thread(() -> callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0]))));
      answer.start();
      // Keeps sleeping 5 ms while that thread is NEW or RUNNABLE, so scanFile returns only once
      // the callback has finished or is blocked or waiting, for example on something the caller
      // holds.
      while (answer.getState() == Thread.State.NEW || answer.getState() == Thread.State.RUNNABLE) {
        Thread.sleep(5);
      }
    }
  }

  /** A shared picture gets its media Uri however quickly the scanner answers. */
  @Test
  @Config(shadows = QuickScanner.class)
  public void quickScanGivesTheSharedPictureItsUri() throws Exception {
    File photo = Editing.writePicture("photo.jpg", picture());
    // getShareableUri must return a Uri even though the callback arrives on another thread before
    // scanFile returns.
    Uri uri = EditorUtils.getShareableUri(RuntimeEnvironment.getApplication(), photo.getPath());
    assertNotNull(uri);
    // The Uri comes from QuickScanner as a file Uri of the path, so its name keeps the .jpg
    // ending.
    assertTrue(new File(uri.getPath()).getName().endsWith(".jpg"));
  }
}
