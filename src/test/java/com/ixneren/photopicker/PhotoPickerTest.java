/*
 * Drives the photo picker through MainActivity and checks what it returns. Each test reaches a tab
 * or a toolbar action, picks, and reads the file paths in the finishing picker's "images" result
 * extra. showTab finds a tab by its page title, switches the pager to it and waits for an exact
 * count of loaded picture cells; cell then picks one of them by the end of its full media Uri.
 * pickedImages requires the picker to be finishing with RESULT_OK, and color samples the center
 * pixel of a returned file. Tests cover the local gallery in single and multi pick, Facebook and
 * Instagram sign-in, the camera, and a device gallery returning a content Uri.
 */
package com.ixneren.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixneren.photopicker.PhotoPickerActivity.IntentBuilder.TabType;
import com.ixneren.photopicker.resources.ViewIds;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.PhotoPickerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.CameraApp;
import testsupport.Editing;
import testsupport.MediaStoreFiles;
import testsupport.Screens;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The photo picker as MainActivity starts it: its gallery, Facebook and Instagram tabs and its camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoPickerTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  /**
   * A 400 by 300 bitmap of one color, so any sampled pixel, including the center (200, 150), has
   * that color.
   */
  static Bitmap plain(int color) {
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    picture.eraseColor(color);
    return picture;
  }

  /** The picker that MainActivity starts for a new document (request 101). */
  static PhotoPickerActivity startPicker(MainActivity main) {
    main.launchPhotoPicker(TabType.GALLERY);
    return Screens.started(main, 101, PhotoPickerActivity.class);
  }

  /** Shows the tab with this label, as a swipe of the pager does, and returns its picture cells once loaded. */
  static List<View> showTab(PhotoPickerActivity picker, String label, int cells) throws Exception {
    ViewPager pager = (ViewPager) picker.findViewById(ViewIds.pager);
    int tab = 0;
    // Scans page titles from index 0 upward until one equals the label.
    while (!label.equals(pager.getAdapter().getPageTitle(tab))) {
      tab++;
    }
    pager.setCurrentItem(tab);
    // The fragment's view is read straight after setCurrentItem, so the page must already have a
    // view at that point.
    View page = ((PhotoPickerActivity.FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    // The count must match exactly; a tab still awaiting sign-in is checked with 0.
    assertTrue(Wait.until(() -> cells(page).size() == cells));
    return cells(page);
  }

  /** A tab's picture cells whose thumbnails have loaded. */
  static List<View> cells(View page) {
    // Only cells tagged with a PickerImage whose thumbnail holds a BitmapDrawable count, so cells
    // still loading are left out.
    return Screens.all(page, v -> v.getTag() instanceof PickerImage
        && ((ImageView) v.findViewById(ViewIds.image)).getDrawable() instanceof BitmapDrawable);
  }

  static View cell(List<View> cells, String fileName) {
    // Matches on the end of the full media Uri; when no cell matches, Optional.get throws
    // NoSuchElementException.
    return cells.stream().filter(c -> ((PickerImage) c.getTag()).getFullMediaUri().endsWith(fileName)).findAny().get();
  }

  static List<String> pickedImages(PhotoPickerActivity picker) throws Exception {
    assertTrue(Wait.until(picker::isFinishing));
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    // The "images" extra is a list of file paths, which the tests decode with BitmapFactory.
    return shadowOf(picker).getResultIntent().getStringArrayListExtra("images");
  }

  static int color(String path) {
    Bitmap picture = BitmapFactory.decodeFile(path);
    // For the 400 by 300 test pictures this samples (200, 150).
    return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
  }

  @Test
  public void galleryTabPicksOnePhotoForTheEditorAndSeveral() throws Exception {
    MediaStoreFiles.install();
    // Both pictures are written and registered in the media store before MainActivity starts, so
    // the gallery tab lists exactly two.
    MediaStoreFiles.add(Editing.writePicture("blue.png", plain(Color.BLUE)), "image/png");
    MediaStoreFiles.add(Editing.writePicture("red.png", plain(Color.RED)), "image/png");
    MainActivity main = Editing.start();

    PhotoPickerActivity picker = startPicker(main);
    // In the picker started by startPicker, one tap finishes the picker with that picture alone.
    cell(showTab(picker, "Gallery", 2), "red.png").performClick();
    assertEquals(Color.RED, color(pickedImages(picker).get(0)));
    Screens.returnResult(picker, main);
    assertTrue(Wait.until(() -> Editing.editorView(main) != null && Editing.image(main) != null));
    // (200, 150) is the middle of the 400 by 300 picture now open in the editor.
    assertEquals(Color.RED, Editing.image(main).getPixel(200, 150));

    // Without the single-image limit, taps add to the selection and the accept button returns them in tap order.
    PhotoPickerActivity several = Robolectric.buildActivity(PhotoPickerActivity.class,
        PhotoPickerFactory.createPhotoPicker(main, main.getCacheDir().getPath()).getIntent()).setup().get();
    List<View> cells = showTab(several, "Gallery", 2);
    cell(cells, "blue.png").performClick();
    cell(cells, "red.png").performClick();
    // Both taps must register and the accept button must show before the first FabView is tapped.
    assertTrue(Wait.until(() -> several.getSelectedImages().size() == 2 && several.acceptButton.isShowing()));
    Screens.all(several.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("FabView")).get(0).performClick();
    List<String> images = pickedImages(several);
    assertEquals(Arrays.asList(Color.BLUE, Color.RED), Arrays.asList(color(images.get(0)), color(images.get(1))));
  }

  @Test
  public void facebookSignsInAndPicksAServedPhoto() throws Exception {
    PhotoPickerActivity picker = startPicker(Editing.start());
    // Before sign-in the Facebook tab has no loaded cells.
    showTab(picker, "Facebook", 0);
    // The LoginButton is found by type anywhere in the window and tapped.
    Screens.all(picker.getWindow().getDecorView(), v -> v instanceof com.facebook.login.widget.LoginButton).get(0).performClick();
    List<View> photos = showTab(picker, "Facebook", 2);
    // Index 1 is the second of the two listed photos.
    photos.get(1).performClick();
    // The second photo of stubs/content/graph.facebook.com/me/photos/uploaded, downloaded whole.
    Bitmap photo = BitmapFactory.decodeFile(pickedImages(picker).get(0));
    assertEquals(240, photo.getWidth());
    assertEquals(Color.rgb(0x80, 0xE0, 0xE0), photo.getPixel(5, 5));
  }

  @Test
  public void instagramSignsInAndListsTheServedFeed() throws Exception {
    PackageInfo instagramApp = new PackageInfo();
    instagramApp.packageName = "com.instagram.android";
    // The Instagram package is registered in the shadow package manager before startPicker runs.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagramApp);
    PhotoPickerActivity picker = startPicker(Editing.start());
    showTab(picker, "Instagram", 0);
    Screens.withText(picker.getWindow(), picker.getString(R.string.photopicker_login_to_instagram)).performClick();

    // The authorize page redirects to the app's redirect URI with the token, as Instagram's page does.
    WebView page = (WebView) Screens.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView).get(0);
    // Sign-in opens a dialog whose WebView has loaded the authorize URL.
    assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/?"));
    // The token travels in the URL fragment after the picker's own redirect URI.
    String redirect = picker.getOptions().instagramRedirectUri + "#access_token=2001.abc";
    // The WebView client must intercept that URL and return true, rather than let the page load.
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
    List<View> feed = showTab(picker, "Instagram", 2);
    // Feed cells are compared by their full media Uri.
    assertEquals("https://api.instagram.com/media/ig_photo_2.png", ((PickerImage) feed.get(1).getTag()).getFullMediaUri());
  }

  @Test
  public void cameraInsideThePickerReturnsItsPhoto() throws Exception {
    CameraApp.install();
    PhotoPickerActivity picker = startPicker(Editing.start());
    Toolbar toolbar = (Toolbar) picker.findViewById(ViewIds.toolbar);
    // performIdentifierAction returns true only when the menu item was handled.
    assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.photopicker_action_take_photo_standalone, 0));
    CameraApp.shoot(picker, 10, plain(Color.GREEN));
    // Only the green channel is checked, above 240, not the whole color.
    assertTrue(Color.green(color(pickedImages(picker).get(0))) > 240);
  }

  /** A gallery app whose provider has no file path for its picture (cloud photos, shared files) hands its content. */
  @Test
  public void deviceGalleryPicksAPictureItsProviderHasNoPathFor() throws Exception {
    PhotoPickerActivity picker = startPicker(Editing.start());
    File shared = new File(picker.getExternalCacheDir(), "shared.png");
    try (FileOutputStream out = new FileOutputStream(shared)) {
      plain(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // A FileProvider content Uri for a file in the external cache.
    Uri uri = FileProvider.getUriForFile(picker, "com.ixneren.facechanger2.provider", shared);
    Toolbar toolbar = (Toolbar) picker.findViewById(ViewIds.toolbar);
    assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.photopicker_action_device_gallery_standalone, 0));
    ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
    // The device gallery is started for result with request code 9.
    assertEquals(9, gallery.requestCode);
    // The result goes straight to the picker, with the Uri as its data.
    shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
    assertEquals(Color.GREEN, color(pickedImages(picker).get(0)));
  }
}
