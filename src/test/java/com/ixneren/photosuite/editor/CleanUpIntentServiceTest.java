/*
 * Builds a broken state in app storage, fires the cleanup broadcast and checks what the service
 * leaves behind. Document "1" loses its thumbnail and document "2" holds text that is not a
 * document. Four files get ages, and only new.zip keeps a current time.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixneren.common.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Editing;
import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanUpIntentServiceTest extends WithContentServer {
  /** The daily alarm's broadcast starts the cleanup: it mends or drops broken documents and deletes stale files. */
  @Test
  public void cleanupAlarmMendsDocumentsAndDeletesStaleFiles() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivityTest.makeDocument(app, "1", Editing.writePicture("photo.jpg", MainActivityTest.picture()));
    new File(DocumentStorage.getThumbPath(app, "1")).delete();
    DocumentStorage.saveDocument(app, "2", "not a document");
    File files = app.getExternalFilesDir(null);
    // 61 * 60 * 1000 = 3,660,000 ms, one minute over an hour before now.
    long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000;
    File oldZip = new File(files, "old.zip");
    File newZip = new File(files, "new.zip");
    File oldCamera = new File(files, "camera_1.jpg");
    File oldTmp = new File(files, "tmp/undo/1.png");
    oldTmp.getParentFile().mkdirs();
    // Each file gets one character of text, then its modification time.
    for (File file : new File[] {oldZip, newZip, oldCamera, oldTmp}) {
      FileUtils.writeText(file.getPath(), "x");
      file.setLastModified(file == newZip ? System.currentTimeMillis() : hourAgo);
    }

    app.sendBroadcast(new Intent(CleanUpIntentService.getCleanUpAction(app)));
    // Idling the main looper delivers the broadcast, whose receiver starts the service intent
    // taken next.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    // The service is built from that intent and given one start command with flags 0 and start id
    // 1.
    Robolectric.buildService(CleanUpIntentService.class, started).create().startCommand(0, 1);

    assertTrue(Wait.until(() -> !oldZip.exists()));
    // Document 1 has its thumbnail again and document 2 has no def2 file.
    assertTrue(Wait.until(() -> DocumentStorage.hasThumb(app, "1") && !DocumentStorage.hasDef2File(app, "2")));
    assertTrue(newZip.exists());
    assertFalse(oldCamera.exists() || oldTmp.exists());
  }
}
