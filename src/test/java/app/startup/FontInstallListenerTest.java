/*
 * Installs the fonts_basic pack through ContentPackManager and opens a 600x400 picture in
 * MainActivity. It then picks the text tool, opens its font list and checks that the list's
 * adapter offers the font the pack brought.
 */
package app.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import app.content.unlock.ContentPackManager;
import app.resources3.ViewIds;

import com.ixneren.photosuite.editor.MainActivity;

import java.util.ArrayList;
import java.util.List;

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

/** A font pack installed from the content server gives the text tool its font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FontInstallListenerTest extends WithContentServer {
  /**
   * Closes the editing session after each test, so the next test opens a fresh one.
   */
  @After
  public void close() {
    Editing.close();
  }

  @Test
  public void theTextToolListsTheFontOfAnInstalledFontPack() throws Exception {
    assertTrue(ContentPackManager.getInstance().getInstaller().install(RuntimeEnvironment.getApplication(), "fonts_basic", null));
    MainActivity activity = Editing.openDocument(Faces.picture(600, 400));
    Editing.pickTool(activity, "text");
    activity.findViewById(ViewIds.text_font).performClick();
    // Drains the main looper so the font list opened by the click is in place before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    ListView fonts = activity.findViewById(ViewIds.font_listview);
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < fonts.getAdapter().getCount(); i++) {
      names.add(fonts.getAdapter().getItem(i));
    }
    // Passes the collected names as the failure message, so a miss shows what was listed.
    assertTrue(names.toString(), names.contains("DejaVuSans ExtraLight"));
  }
}
