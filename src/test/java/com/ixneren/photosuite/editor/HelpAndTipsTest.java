package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class HelpAndTipsTest extends WithContentServer {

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

  /** The gallery's help item shows its help page; the draw tool's onboarding tip shows once, and not after its dismissal. */
  @Test
  public void helpPagesAndTipShownOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    assertTrue(shadowOf(activity).clickMenuItem(ViewIds.menu_help));
    ShadowLooper.idleMainLooper();
    View help = activity.findViewById(ViewIds.help_pager_container);
    assertEquals(View.VISIBLE, help.getVisibility());
    assertTrue(showsText(help, activity.getString(StringIds.help_click_photo_to_open)));
    activity.findViewById(ViewIds.help_close).performClick();
    assertEquals(View.GONE, help.getVisibility());

    ViewGroup content = AppUtils.getContentContainer(activity);
    String tip = activity.getString(R.string.onboard_draw_text);
    activity.showTooltip('d', R.layout.onboard_draw);
    assertTrue(showsText(content, tip));
    // The tip ignores touches in its first 600 ms.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    Thread.sleep(700);
    View overlay = content.getChildAt(content.getChildCount() - 1);
    long now = SystemClock.uptimeMillis();
    overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertFalse(showsText(content, tip));
    assertFalse(AppSettings.getInstance(activity).tryConsume('d'));

    activity.showTooltip('d', R.layout.onboard_draw);
    assertFalse(showsText(content, tip));
  }
}
