package com.ixneren.facechanger2.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.resources.ViewIds;

import com.ixneren.photosuite.editor.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Editing;
import testsupport.MediaStoreFiles;
import testsupport.Screens;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The Create tab's photo rows: the recent photos from the MediaStore and the demo photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceChangerEditorTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  /**
   * The rows' photo cells (no document cells), in grid order: the recent photos after the camera button, then the
   * demo photos (for a user without documents) and the rows below.
   */
  static List<View> photoCells(MainActivity main) {
    return Screens.all(main.getWindow().getDecorView(),
        v -> v.hasOnClickListeners() && v.findViewById(ViewIds.image) != null && v.findViewById(ViewIds.selected) == null
            && v.getId() == View.NO_ID);
  }

  static boolean opened(MainActivity main, int width) {
    return Editing.editorView(main) != null && Editing.image(main) != null && Editing.image(main).getWidth() == width;
  }

  @Test
  public void recentAndDemoPhotosOpenInTheEditor() throws Exception {
    Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    MediaStoreFiles.install();
    MediaStoreFiles.add(Editing.writePicture("recent.png", photo), "image/png");
    MainActivity main = Editing.start();
    assertTrue(Wait.until(() -> photoCells(main).size() >= 5));

    photoCells(main).get(0).performClick();
    assertTrue(Wait.until(() -> opened(main, 320)));
    assertEquals(Color.RED, Editing.image(main).getPixel(160, 120));
    main.onBackPressed();

    // The demo photos come in their content pack, installed from the content server on the first tap.
    assertTrue(Wait.until(() -> Editing.editorView(main) == null && photoCells(main).size() >= 5));
    photoCells(main).get(1).performClick();
    assertTrue(Wait.until(() -> opened(main, 480)));
  }
}
