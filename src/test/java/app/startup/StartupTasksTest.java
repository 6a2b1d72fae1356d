package app.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import app.content.unlock.ContentPackManager;

import com.ixneren.content.catalog.Catalog;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.facechanger2.IxnerenApplication;
import com.ixneren.photosuite.editor.DocumentStorage;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Wait;
import testsupport.WithContentServer;

/**
 * The app's start on a device whose clock says 30 October 2027. The pack code reads the emulated clock (it is
 * instrumented), and this test alone has the app start in its own process (the start runs once a process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartupTasksTest.OnOctober30.class, instrumentedPackages = "app.content.unlock")
public class StartupTasksTest extends WithContentServer {
  /**
   * The clock is set before super.onCreate because the start tasks run inside it and read the date
   * then.
   */
  public static class OnOctober30 extends IxnerenApplication {
    @Override
    public void onCreate() {
      // GregorianCalendar months count from 0, so 9 is October.
      SystemClock.setCurrentTimeMillis(new GregorianCalendar(2027, 9, 30).getTimeInMillis());
      super.onCreate();
    }
  }

  @Test
  public void startInstallsTheAutomaticPackAndUnlocksThePackInItsDateWindow() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ContentPackManager packs = ContentPackManager.getInstance();
    Catalog catalog = CatalogManager.getInstance(app).getCatalog();
    // The date falls inside the window of stickers_halloween but outside that of fonts_basic.
    assertTrue(packs.getUpdater().isUnlocked(catalog.getPackById("stickers_halloween")));
    assertFalse(packs.getUpdater().isUnlocked(catalog.getPackById("fonts_basic")));
    // The automatic pack installs in the background, so the test waits for it.
    assertTrue(Wait.until(() -> packs.getInstaller().isInstalled("demo_photos")));
    assertTrue(new File(DocumentStorage.getDemoPhotoPath(app, "demo_photo-1")).exists());
  }
}
