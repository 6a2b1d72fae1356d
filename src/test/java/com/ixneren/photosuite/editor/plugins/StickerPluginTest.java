/*
 * One test opens a face picture, picks the sticker tool and uses its plus button to open the pack
 * screen, whose cards list the packs from the content server. Tapping the single card's status
 * installs the pack, and the screen is then closed with RESULT_CANCELED, so what the tool shows
 * afterwards comes from the installed pack rather than from a returned result. The first of its
 * three stickers is applied, and the picture must stay the same at a corner and change at its
 * centre.
 */
package com.ixneren.photosuite.editor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.content.unlock.ContentPackManager;
import app.resources3.ViewIds;

import com.ixneren.content.packs.ui.DownloadPacksCardsActivity;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Editing;
import testsupport.Faces;
import testsupport.Wait;
import testsupport.WithContentServer;

/** The sticker tool, picked from the editor's toolbar, and the pack screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerPluginTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  @Test
  public void plusListsTheStickerPacksAndAnInstalledPacksStickerIsApplied() throws Exception {
    Bitmap picture = Faces.picture(600, 400);
    MainActivity activity = Editing.openDocument(picture);
    Editing.pickTool(activity, "sticker");
    View plus = activity.findViewById(R.id.open_gallery);
    assertTrue(plus.isShown());
    plus.performClick();
    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    DownloadPacksCardsActivity screen = Robolectric.buildActivity(DownloadPacksCardsActivity.class, opened.intent).setup().get();
    ListView cards = screen.findViewById(ViewIds.cards_container);
    // The cards fill in later, so the test waits for a nonzero count before asserting exactly one.
    assertTrue(Wait.until(() -> cards.getAdapter().getCount() > 0));
    assertEquals(1, cards.getAdapter().getCount());
    // The card view is built straight from the adapter, so it does not depend on the list having
    // been laid out.
    View card = cards.getAdapter().getView(0, null, cards);
    assertEquals("Basic Stickers", ((TextView) card.findViewById(ViewIds.card_description)).getText().toString());
    card.findViewById(ViewIds.card_status).performClick();
    // Installation completes later, so the test waits until the installer reports the pack
    // installed.
    assertTrue(Wait.until(() -> ContentPackManager.getInstance().getInstaller().isInstalled("stickers_basic")));
    screen.finish();
    shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
    // Lets the editor handle the cancelled result and refresh its sticker list before the list is
    // counted.
    shadowOf(Looper.getMainLooper()).idle();

    // The tool lists the pack's stickers; the user places the first and applies it.
    assertEquals(3, Editing.stickers(activity).getAdapter().getCount());
    Bitmap applied = Editing.applySticker(activity, 0);
    // A corner pixel far from where the sticker is placed must be unchanged, while the picture's
    // centre at (300, 200) must differ.
    assertEquals(picture.getPixel(5, 5), applied.getPixel(5, 5));
    assertNotEquals(picture.getPixel(300, 200), applied.getPixel(300, 200));
  }
}
