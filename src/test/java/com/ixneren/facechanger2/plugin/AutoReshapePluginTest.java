package com.ixneren.facechanger2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ixneren.face.manipulation.facedetection.FacePosition;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.MainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Editing;
import testsupport.Faces;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The warp tool on drawn faces, picked from the editor's toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoReshapePluginTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  private MainActivity activity;

  private AutoReshapePlugin open(RectF... faces) throws Exception {
    activity = Editing.openDocument(Faces.picture(600, 400, faces));
    return (AutoReshapePlugin) Editing.pickTool(activity, "autoReshape");
  }

  private AutoReshapePlugin openWithFaces(RectF... faces) throws Exception {
    AutoReshapePlugin tool = open(faces);
    assertTrue(Wait.until(() -> tool.faces != null && tool.faceStates.size() == tool.faces.getNumberOfFaces()));
    return tool;
  }

  @Test
  public void findsEachDrawnFaceLargestFirst() throws Exception {
    RectF big = new RectF(40, 60, 240, 320);
    RectF small = new RectF(380, 120, 530, 310);
    AutoReshapePlugin tool = openWithFaces(big, small);
    assertEquals(2, tool.faces.getNumberOfFaces());
    RectF[] drawn = {big, small};
    for (int i = 0; i < 2; i++) {
      FacePosition p = tool.faces.getFaceInformationList().get(i).getFacePosition();
      assertTrue(p.getCenterX() + "," + p.getCenterY(), Math.abs(p.getCenterX() - drawn[i].centerX()) < drawn[i].width() / 8
          && p.getCenterY() > drawn[i].top && p.getCenterY() < drawn[i].centerY());
    }
  }

  @Test
  public void presetAndIntensityWarpOnlyTheFaceBox() throws Exception {
    AutoReshapePlugin tool = openWithFaces(new RectF(250, 130, 350, 270));
    // The face hint and the flash of a new preset fade by the wall clock.
    Thread.sleep(1700);
    Bitmap start = Editing.shown(activity);
    View presets = activity.findViewById(R.id.presets_horizontal_listview);
    Editing.tap(presets, presets.getHeight() * 1.5f, presets.getHeight() / 2f);
    assertTrue(Wait.until(tool::hasChanges));
    Thread.sleep(300);
    Bitmap strong = Editing.shown(activity);
    View intensity = activity.findViewById(R.id.effect_intensity);
    Editing.tap(intensity, 1, intensity.getHeight() / 2f);
    assertTrue(Wait.until(() -> !Editing.shown(activity).sameAs(strong)));
    Bitmap weak = Editing.shown(activity);
    RectF box = new RectF(tool.faceStates.get(0).faceRect);
    Editing.editorView(activity).getImageOnScreenMapping().mapRect(box);
    int[] strongChange = changed(start, strong, box);
    int[] weakChange = changed(start, weak, box);
    assertEquals(0, strongChange[1] + weakChange[1]);
    assertTrue(weakChange[0] + " < " + strongChange[0], weakChange[0] > 0 && weakChange[0] < strongChange[0]);
  }

  /** The number of pixels that differ to the eye inside the box and outside it. */
  private static int[] changed(Bitmap a, Bitmap b, RectF box) {
    int[] count = new int[2];
    for (int y = 0; y < a.getHeight(); y++) {
      for (int x = 0; x < a.getWidth(); x++) {
        int p = a.getPixel(x, y);
        int q = b.getPixel(x, y);
        boolean seen = Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
            + Math.abs(Color.blue(p) - Color.blue(q)) > 6;
        count[box.contains(x, y) ? 0 : 1] += seen ? 1 : 0;
      }
    }
    return count;
  }

  @Test
  public void plainPictureShowsTheNoFaceDialogWhoseExitClosesTheTool() throws Exception {
    AutoReshapePlugin tool = open();
    assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    assertNull(tool.faces);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(Editing.editorView(activity).getActivePlugin());
  }
}
