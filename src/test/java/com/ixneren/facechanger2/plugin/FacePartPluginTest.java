/*
 * Installs the face-part pack from the content server, opens a picture with one drawn face and
 * picks the face-part tool. It applies the first of the pack's two stickers, then checks that a
 * corner pixel is unchanged while the face centre is not.
 */
package com.ixneren.facechanger2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.content.unlock.ContentPackManager;

import com.ixneren.photosuite.editor.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Editing;
import testsupport.Faces;
import testsupport.WithContentServer;

/** The face-part tool, picked from the editor's toolbar, with the face-part pack installed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FacePartPluginTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  @Test
  public void aFacePartOfTheInstalledPackIsApplied() throws Exception {
    // install returns true on success; the pack has to be in place before the tool is picked so
    // that its stickers are listed.
    assertTrue(ContentPackManager.getInstance().getInstaller().install(RuntimeEnvironment.getApplication(), "faceparts_basic", null));
    Bitmap picture = Faces.picture(600, 400, new RectF(200, 60, 400, 340));
    MainActivity activity = Editing.openDocument(picture);
    Editing.pickTool(activity, "facepart");
    assertEquals(2, Editing.stickers(activity).getAdapter().getCount());
    Bitmap applied = Editing.applySticker(activity, 0);
    // (5,5) lies outside the face box 200,60 to 400,340, while (300,200) is the box's centre.
    assertEquals(picture.getPixel(5, 5), applied.getPixel(5, 5));
    assertNotEquals(picture.getPixel(300, 200), applied.getPixel(300, 200));
  }
}
