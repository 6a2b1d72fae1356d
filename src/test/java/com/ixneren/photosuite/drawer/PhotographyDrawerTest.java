package com.ixneren.photosuite.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.resources3.ViewIds;
import app.suite.common.R;

import com.ixneren.photosuite.editor.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import testsupport.Editing;
import testsupport.Wait;
import testsupport.WithContentServer;

/**
 * The suite drawer of MainActivity and the promo screens its entries open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotographyDrawerTest extends WithContentServer {
  @After
  public void close() {
    Editing.close();
  }

  /** The toolbar's menu button opens the drawer; it lists the suite but this app, and a pick opens the app's promo. */
  @Test
  public void drawerListsSuiteAndOpensPromoScreens() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity activity = Editing.start();
    ViewGroup toolbar = activity.findViewById(ViewIds.toolbar);
    // Every ImageButton of the toolbar is clicked; the menu button is among them.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    DrawerLayout drawerLayout = activity.findViewById(ViewIds.drawer_layout);
    // Robolectric draws no frames; drawing the window runs the drawer's slide.
    View window = activity.getWindow().getDecorView();
    // A bitmap the size of the window, drawn into on each poll below.
    Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
    assertTrue(Wait.until(() -> {
      window.draw(screen);
      return drawerLayout.isDrawerOpen(Gravity.START);
    }));

    // Default order ".pcm,.sm,.fc2,.vcm,.fe,.tf"; fc2 is this app.
    Menu apps = ((NavigationView) activity.findViewById(ViewIds.navigation_view)).getMenu().getItem(0).getSubMenu();
    // The drawer's first group is the suite: five names, fc2 left out.
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < apps.size(); i++) {
      titles.add(apps.getItem(i).getTitle().toString());
    }
    assertEquals(Arrays.asList(app.getString(R.string.pcm_name), app.getString(R.string.sm_name),
        app.getString(R.string.vcm_name), app.getString(R.string.fe_name), app.getString(R.string.tf_name)), titles);

    // The collage maker and face editor have their own promo screens, whose movie plays on from its start.
    for (int i : new int[] {0, 3}) {
      apps.performIdentifierAction(apps.getItem(i).getItemId(), 0);
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(i == 0 ? PhotoCollageMakerPromoActivity.class.getName() : FaceEditorPromoActivity.class.getName(),
          started.getComponent().getClassName());
      // The started intent is run as its activity to check that the promo plays.
      ActivityController<? extends Activity> promo = Robolectric.buildActivity(
          Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
      // Its first drawing starts the movie; drawn each second after, every frame differs from the one before.
      View player = promo.get().findViewById(ViewIds.movie_player);
      // The first draw starts the movie; the loop then draws once a second and compares each frame
      // with the one before.
      Bitmap frame = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
      player.draw(new Canvas(frame));
      for (int t = 0; t < 3; t++) {
        Bitmap previous = frame.copy(Bitmap.Config.ARGB_8888, false);
        Thread.sleep(1000);
        player.draw(new Canvas(frame));
        assertFalse(frame.sameAs(previous));
      }
      assertFalse(promo.get().isFinishing());
      // Each promo is taken down before the next entry is picked.
      promo.pause().stop().destroy();
    }
    // The slideshow maker has no promo screen and no offer: the generic promo hands over to its store page.
    apps.performIdentifierAction(apps.getItem(1).getItemId(), 0);
    // Position 1 is the slideshow maker; "etpn" names its package.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(GenericPromoActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("com.ixneren.slideshow", started.getStringExtra("etpn"));
    Activity promo = Robolectric.buildActivity(GenericPromoActivity.class, started).setup().get();
    // The generic promo finishes at once, having started the store page.
    assertTrue(promo.isFinishing());
    assertTrue(shadowOf(promo).getNextStartedActivity().getData().toString().startsWith("market://details?id=com.ixneren.slideshow"));
    // Picking an entry also closes the drawer.
    assertTrue(Wait.until(() -> {
      window.draw(screen);
      return !drawerLayout.isDrawerOpen(Gravity.START);
    }));
  }
}
