/*
 * Checks the help overlay's page on the documents screen and in the editor, and follows the Draw
 * tool's onboarding tip from showing to dismissal. showsText searches the visible view tree for an
 * exact text. helpShows opens help from the menu, searches it, then closes it and confirms it is
 * gone.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.startup.AppSettings;

import com.ixneren.common.android.AppUtils;
import com.ixneren.facechanger2.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Editing;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class HelpAndTipsTest extends WithContentServer {

  /**
   * Recurses depth first; a view that is not VISIBLE hides its whole subtree, and the text must
   * equal a TextView's text exactly.
   */
  private static boolean showsText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return false;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (showsText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @After
  public void close() {
    Editing.close();
  }

  /** Taps the help item; true when the help shown holds this text, which the close button then hides. */
  private static boolean helpShows(MainActivity activity, String text) {
    assertTrue(shadowOf(activity).clickMenuItem(ViewIds.menu_help));
    ShadowLooper.idleMainLooper();
    View help = activity.findViewById(ViewIds.help_pager_container);
    assertEquals(View.VISIBLE, help.getVisibility());
    // The search runs before the close button is tapped, because the container is GONE afterwards
    // and showsText would then return false.
    boolean shows = showsText(help, text);
    activity.findViewById(ViewIds.help_close).performClick();
    assertEquals(View.GONE, help.getVisibility());
    return shows;
  }

  /**
   * The help item shows the documents screen's page, and the editor's from the editor's opening; the draw tool's
   * onboarding tip shows once, and not after its dismissal.
   */
  @Test
  public void helpPagesAndTipShownOnce() throws Exception {
    MainActivity activity = Editing.start();
    assertTrue(helpShows(activity, activity.getString(StringIds.help_click_photo_to_open)));

    ViewGroup content = AppUtils.getContentContainer(activity);
    String tip = activity.getString(R.string.onboard_draw_text);
    // Shows the tip under key 'd' with the Draw onboarding layout.
    activity.showTooltip('d', R.layout.onboard_draw);
    assertTrue(showsText(content, tip));
    // The tip ignores touches in its first 600 ms.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    Thread.sleep(700);
    // The tip's overlay is the content container's last child.
    View overlay = content.getChildAt(content.getChildCount() - 1);
    long now = SystemClock.uptimeMillis();
    overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertFalse(showsText(content, tip));
    // tryConsume('d') returns false, so the tip's key is already used up.
    assertFalse(AppSettings.getInstance(activity).tryConsume('d'));

    // A second request for the same tip shows nothing.
    activity.showTooltip('d', R.layout.onboard_draw);
    assertFalse(showsText(content, tip));

    // Importing a picture opens the editor, whose help page then holds the undo and redo text.
    Editing.importPicture(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    assertTrue(helpShows(activity, activity.getString(StringIds.help_undo_redo)));
  }
}
