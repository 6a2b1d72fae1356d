package com.ixneren.facechanger2.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;

import com.ixneren.common.android.SectionedImageGridView;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Editing;
import testsupport.MediaStoreFiles;
import testsupport.Screens;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The Create tab's photo rows: the recent photos from the MediaStore and the demo photos, with more in the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceChangerEditorTest extends WithContentServer {
  @After
  public void close() {
    // Every test opens the editor through Editing, so it is closed after each one.
    Editing.close();
  }

  /**
   * The rows' photo cells (no document cells), in grid order: the recent photos after the camera button, then the
   * demo photos (for a user without documents) and the rows below.
   */
  static List<View> photoCells(MainActivity main) {
    // Cells with a selection marker are left out; requiring NO_ID also leaves out clickable views
    // that carry their own id.
    return Screens.all(main.getWindow().getDecorView(),
        v -> v.hasOnClickListeners() && v.findViewById(ViewIds.image) != null && v.findViewById(ViewIds.selected) == null
            && v.getId() == View.NO_ID);
  }

  static boolean opened(MainActivity main, int width) {
    // The image width tells which picture opened: 320 for the recent photo, 480 for the demo and
    // 400 for the stock picture.
    return Editing.editorView(main) != null && Editing.image(main) != null && Editing.image(main).getWidth() == width;
  }

  @Test
  public void recentAndDemoPhotosOpenInTheEditor() throws Exception {
    // A plain red 320×240 picture, so the opened image can be identified by its width and its
    // center color.
    Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    MediaStoreFiles.install();
    MediaStoreFiles.add(Editing.writePicture("recent.png", photo), "image/png");
    MainActivity main = Editing.start();
    // Wait for the rows to fill; the indexes below expect the recent photo at 0 and a demo photo
    // at 1.
    assertTrue(Wait.until(() -> photoCells(main).size() >= 5));

    photoCells(main).get(0).performClick();
    assertTrue(Wait.until(() -> opened(main, 320)));
    // (160, 120) is the center of the 320×240 picture.
    assertEquals(Color.RED, Editing.image(main).getPixel(160, 120));
    main.onBackPressed();

    // The demo photos come in their content pack, installed from the content server on the first tap.
    assertTrue(Wait.until(() -> Editing.editorView(main) == null && photoCells(main).size() >= 5));
    photoCells(main).get(1).performClick();
    assertTrue(Wait.until(() -> opened(main, 480)));
    main.onBackPressed();

    // "More" on the demo photos' row opens the picker on their tab, served by the content server.
    assertTrue(Wait.until(() -> Editing.editorView(main) == null));
    // Click the first clickable view whose subtree holds the "Demo photos" label.
    Screens.all(main.getWindow().getDecorView(), v -> v.hasOnClickListeners() && !Screens.all(v,
        t -> t instanceof TextView && "Demo photos".equals(((TextView) t).getText().toString())).isEmpty()).get(0).performClick();
    // The picker is expected to be started for result with request code 101.
    PhotoPickerActivity picker = Screens.started(main, 101, PhotoPickerActivity.class);
    // Both stock thumbnails must have loaded before one is picked.
    assertTrue(Wait.until(() -> stockCells(picker).size() == 2));
    stockCells(picker).get(1).performClick();
    assertTrue(Wait.until(picker::isFinishing));
    // The picker's result is handed back to the main activity by hand.
    Screens.returnResult(picker, main);
    assertTrue(Wait.until(() -> opened(main, 400)));
    // x = 200 is the center column of the 400-wide stock picture; the color is the one expected
    // there.
    assertEquals(Color.rgb(0x7B, 0x1F, 0xA2), Editing.image(main).getPixel(200, 150));
  }

  /** The picker's stock pictures whose thumbnails have loaded. */
  static List<View> stockCells(PhotoPickerActivity picker) {
    // A thumbnail that has not loaded yet has no BitmapDrawable, so it is not counted.
    return Screens.all(picker.getWindow().getDecorView(), v -> v.getTag() instanceof SectionedImageGridView.GridItem
        && ((ImageView) v.findViewById(ViewIds.image)).getDrawable() instanceof BitmapDrawable);
  }

  /** A photo at the top of the storage, in no folder, has no bucket in the media store; it is listed as well. */
  @Test
  public void recentPhotoInNoFolderOpensInTheEditor() throws Exception {
    Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    MediaStoreFiles.install();
    // Only the path and type are inserted, so the row gets no bucket, unlike files added through
    // MediaStoreFiles.
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, Editing.writePicture("root.png", photo).getPath());
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    MainActivity main = Editing.start();
    assertTrue(Wait.until(() -> photoCells(main).size() >= 5));
    // Even without a bucket, the photo is still first in the grid.
    photoCells(main).get(0).performClick();
    assertTrue(Wait.until(() -> opened(main, 320)));
  }
}
