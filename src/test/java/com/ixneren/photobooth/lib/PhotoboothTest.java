/*
 * Drives the photobooth end to end from the editor's main screen. Each test opens tab index 1,
 * taps the photobooth card and waits for the template tiles before acting. The helpers build on
 * one another: start reaches the booth, open adds the wait for three template tiles, and
 * shootIntoFirstTemplate selects a template and feeds a camera picture through the face palette.
 * Tests cover adding a template through the picker's stock tab, the face swap with its save, share
 * and hand-back to the editor, the no-face dialog, and a flip pressed before the templates finish
 * loading. The main activity is kept in a field so a test can return the booth's result to it.
 */
package com.ixneren.photobooth.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.SectionedImageGridView;
import com.ixneren.facechanger2.R;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.CameraApp;
import testsupport.Editing;
import testsupport.Faces;
import testsupport.MediaScanner;
import testsupport.Screens;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The photobooth as the Play tab's card opens it: templates from the content server, faces from the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MediaScanner.class)
public class PhotoboothTest extends WithContentServer {
  /**
   * Set by start and read by the swap test, which hands the booth's result back to it.
   */
  private MainActivity main;

  @After
  public void close() {
    Editing.close();
  }

  /** The photobooth started from the Play tab's card (request 107), its served templates listed. */
  PhotoboothActivity open() throws Exception {
    PhotoboothActivity booth = start();
    // Three tiles count as loaded: the tests tap child 0 to open the picker and child 1 as the
    // first served template.
    assertTrue(Wait.until(() -> booth.templateRecycler.getChildCount() == 3));
    return booth;
  }

  /** The photobooth just started from the Play tab's card, its templates still loading. */
  PhotoboothActivity start() throws Exception {
    CameraApp.install();
    main = Editing.start();
    ((TabLayout) main.findViewById(app.resources3.ViewIds.tabs)).getTabAt(1).select();
    String card = main.getString(R.string.photobooth_gallery_card_title);
    assertTrue(Wait.until(() -> Screens.withText(main.getWindow(), card) != null));
    ((View) Screens.withText(main.getWindow(), card).getParent()).performClick();
    return Screens.started(main, 107, PhotoboothActivity.class);
  }

  static boolean idle(PhotoboothActivity booth) {
    // Any visibility other than VISIBLE, whether INVISIBLE or GONE, counts as idle.
    return booth.findViewById(ViewIds.progress_bar).getVisibility() != View.VISIBLE;
  }

  static Bitmap shown(PhotoboothActivity booth) {
    // Casts the main image's drawable, so the caller must first wait for a bitmap to be shown; any
    // other drawable type throws ClassCastException.
    return ((BitmapDrawable) booth.mainImage.getDrawable()).getBitmap();
  }

  /** Picks the first served template, then takes a picture with the camera tile of the face palette. */
  static void shootIntoFirstTemplate(PhotoboothActivity booth, Bitmap picture) throws Exception {
    booth.templateRecycler.getChildAt(1).performClick();
    // A template image must be shown and loading must be done before the face palette is tapped.
    assertTrue(Wait.until(() -> booth.mainImage.getDrawable() != null && idle(booth)));
    booth.faceRecycler.getChildAt(0).performClick();
    CameraApp.shoot(booth, 10, picture);
  }

  @Test
  public void stockTabOfThePickerAddsAServedTemplate() throws Exception {
    PhotoboothActivity booth = open();
    // Child 0 of the template list starts the picker for result with request code 11.
    booth.templateRecycler.getChildAt(0).performClick();
    PhotoPickerActivity picker = Screens.started(booth, 11, PhotoPickerActivity.class);
    // The picker opens on its stock tab: the demo faces of stubs/content/content.example/custom_images.
    assertTrue(Wait.until(() -> Screens.all(picker.getWindow().getDecorView(), v -> v.getTag() instanceof SectionedImageGridView.GridItem
        && ((ImageView) v.findViewById(ViewIds.image)).getDrawable() instanceof BitmapDrawable).size() == 2));
    // Of the two loaded grid items, index 1 is tapped; the picker must then finish before its
    // result is handed back to the booth.
    Screens.all(picker.getWindow().getDecorView(), v -> v.getTag() instanceof SectionedImageGridView.GridItem).get(1).performClick();
    assertTrue(Wait.until(picker::isFinishing));
    Screens.returnResult(picker, booth);

    // The added template makes three items; the picked picture is stored as item 0's image file,
    // which is decoded from disk and sampled at pixel (5, 5).
    assertTrue(Wait.until(() -> booth.templateItems.size() == 3 && booth.selectedTemplatePosition == 1 && idle(booth)));
    assertEquals(Color.rgb(0x70, 0xD0, 0x70), BitmapFactory.decodeFile(booth.templateItems.get(0).imagePath).getPixel(5, 5));
  }

  @Test
  public void cameraFaceIsSwappedInSavedSharedAndEdited() throws Exception {
    PhotoboothActivity booth = open();
    // The face rectangle covers most of the 300 by 400 picture, from (30, 40) to (270, 380),
    // unlike the no-face test's picture.
    shootIntoFirstTemplate(booth, Faces.picture(300, 400, new RectF(30, 40, 270, 380)));
    // One face must be in the list and the first entry of selectedFaceIndices must be 1 before the
    // shown image is read.
    assertTrue(Wait.until(() -> booth.faceList.size() == 1 && booth.selectedFaceIndices.get(0) == 1 && idle(booth)));
    Bitmap swapped = shown(booth);
    // Writes the swapped image as a PNG under target; no assertion reads that file.
    try (FileOutputStream out = new FileOutputStream("target/photobooth-swap.png")) {
      swapped.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The face slot shows the picked face: its eyes sit lower than the template's.
    assertTrue(Color.red(swapped.getPixel(120, 170)) > 150 && Color.red(swapped.getPixel(120, 187)) < 100);

    // The floating button is matched by its simple class name "FabView"; the first such view in
    // the window is tapped before the save entry.
    Screens.all(booth.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("FabView")).get(0).performClick();
    booth.saveToGalleryLayout.performClick();
    // Saving is confirmed when the save label's text becomes the saved_to_gallery string.
    assertTrue(Wait.until(() -> booth.getString(StringResources.saved_to_gallery).equals(booth.saveToGalleryLabel.getText().toString())));
    File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtils.getPhotoDir(booth));
    // Exactly one file in the app's folder under the public Pictures directory means the one save
    // wrote one picture.
    assertEquals(1, gallery.list().length);

    // Empties the recorded queue of started activities, so the next one taken is the share intent.
    while (shadowOf(booth).getNextStartedActivity() != null) {
      // the camera and the photobooth itself
    }
    booth.findViewById(ViewIds.general_share_layout).performClick();
    assertTrue(Wait.until(() -> shadowOf(booth).peekNextStartedActivity() != null));
    Intent share = shadowOf(booth).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared Uri is read through the content resolver, and only its decoded width is compared
    // with the swapped image.
    assertEquals(swapped.getWidth(), BitmapFactory.decodeStream(booth.getContentResolver().openInputStream(shared)).getWidth());

    booth.findViewById(ViewIds.fc2_invite_layout).performClick();
    assertTrue(Wait.until(booth::isFinishing));
    // The invite entry finishes the booth with RESULT_OK; that result goes to main, whose editor
    // must then show the swapped picture, compared at pixel (150, 180).
    assertEquals(Activity.RESULT_OK, shadowOf(booth).getResultCode());
    Screens.returnResult(booth, main);
    assertTrue(Wait.until(() -> Editing.editorView(main) != null && Editing.image(main) != null));
    assertEquals(swapped.getPixel(150, 180), Editing.image(main).getPixel(150, 180));
  }

  @Test
  public void pictureWithoutAFaceShowsTheNoFaceDialog() throws Exception {
    PhotoboothActivity booth = open();
    // Without a face rectangle the picture has no face, so the error dialog is expected and
    // faceList stays empty.
    shootIntoFirstTemplate(booth, Faces.picture(300, 400));
    assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && idle(booth)));
    Window dialog = ShadowDialog.getLatestDialog().getWindow();
    assertNotNull(Screens.withText(dialog, booth.getString(StringResources.error_detecting_face)));
    assertNotNull(Screens.withText(dialog, booth.getString(R.string.no_face_detected_message)));
    assertTrue(booth.faceList.isEmpty());
  }

  @Test
  public void flipWhileTheTemplatesLoadWaitsForThem() throws Exception {
    PhotoboothActivity booth = start();
    // The flip button is pressed straight after start, before the three template tiles appear; the
    // test passes once they do appear.
    booth.findViewById(ViewIds.button_flip).performClick();
    assertTrue(Wait.until(() -> booth.templateRecycler.getChildCount() == 3));
  }
}
