package com.ixneren.facechanger2.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.ixneren.face.manipulation.facedetection.FaceInfoCache;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Editing;
import testsupport.Faces;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The face info found when a document opens, and its end when a tool moves the faces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceInfoInvalidatorTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  /** Opens the picture as a new document and waits for its face info. */
  private static String open(MainActivity activity, Bitmap picture) throws Exception {
    String id = Editing.editorView(Editing.importPicture(activity, picture)).getDocumentId();
    assertTrue(Wait.until(() -> FaceInfoCache.getInstance().contains(id)));
    return id;
  }

  @Test
  public void faceInfoIsDroppedAfterACropAndAfterAMix() throws Exception {
    Bitmap picture = Faces.picture(600, 400, new RectF(200, 60, 400, 340));
    MainActivity activity = Editing.start();
    String cropped = open(activity, picture);
    Editing.pickTool(activity, "crop");
    View ratios = activity.findViewById(R.id.palette_shapes);
    Editing.tap(ratios, ratios.getHeight() * 1.5f, ratios.getHeight() / 2f);
    Editing.apply(activity);
    assertTrue(Wait.until(() -> !FaceInfoCache.getInstance().contains(cropped)));

    activity.onBackPressed();
    String mixed = open(activity, picture);
    Editing.pickTool(activity, "mix");
    File background = Editing.writePicture("background.jpg", Faces.picture(300, 200));
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(background.getPath()))));
    Editing.apply(activity);
    assertTrue(Wait.until(() -> !FaceInfoCache.getInstance().contains(mixed)));
  }
}
