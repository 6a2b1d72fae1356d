package com.ixneren.facechanger2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.ixneren.face.manipulation.facedetection.FacePosition;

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

  private static AutoReshapePlugin open(RectF... faces) throws Exception {
    return (AutoReshapePlugin) Editing.pickTool(Editing.openDocument(Faces.picture(600, 400, faces)), "autoReshape");
  }

  private static AutoReshapePlugin openWithFaces(RectF... faces) throws Exception {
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
  public void plainPictureShowsTheNoFaceDialog() throws Exception {
    AutoReshapePlugin tool = open();
    assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    assertNull(tool.faces);
  }
}
