/*
 * Checks the house-ads library under Robolectric against the content server. loadHouseAds
 * initializes it with the application and polls until an offer wall is available. The first test
 * then opens the offer wall, full-screen offer and more-apps activities and follows taps to the
 * intents they start. The second re-initializes with every AsyncTask runnable kept in a list that
 * is never run, and checks that a download tap is still recorded in default shared preferences.
 */
package com.ixneren.ads.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class IxnerenAdsTest extends WithContentServer {
  /** Loads the house-ads configuration from the content server, as the Application does. */
  static void loadHouseAds() throws InterruptedException {
    IxnerenAds.initApp(RuntimeEnvironment.getApplication());
    // The configuration arrives asynchronously, so readiness is judged by polling hasOfferWall.
    assertTrue(Wait.until(() -> IxnerenAds.get().hasOfferWall()));
  }

  @Test
  public void offersFromTheServerAreListedAndShown() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    loadHouseAds();
    assertTrue(IxnerenAds.get().hasFullScreenOffer());
    // Offer assets are also saved under ads in the app's external files dir; sav8 must be among
    // them.
    assertTrue(new File(app.getExternalFilesDir(null), "ads/sav8").exists());

    OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class).setup().get();
    ListView list = wall.getListView();
    assertEquals(3, list.getAdapter().getCount());
    // Row 1 is built with no convertView, so it is freshly inflated, and it must show the title
    // and a loaded image.
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("Face editor", ((TextView) row.findViewById(ViewIds.appTitle)).getText().toString());
    assertNotNull(((ImageView) row.findViewById(ViewIds.appImage)).getDrawable());
    // Clicking row 1 must start a market intent for that app, carrying a referrer parameter.
    list.performItemClick(row, 1, 1);
    Intent market = shadowOf(wall).getNextStartedActivity();
    assertTrue(market.getDataString().startsWith("market://details?id=com.ixneren.faceeditor&referrer="));

    FullScreenOfferActivity offer = Robolectric.buildActivity(FullScreenOfferActivity.class).setup().get();
    assertFalse(offer.isFinishing());
    assertNotNull(((ImageView) offer.findViewById(ViewIds.fsImage)).getDrawable());

    MoreAppsDialogActivity more = Robolectric.buildActivity(MoreAppsDialogActivity.class).setup().get();
    more.findViewById(ViewIds.show).performClick();
    // The show button on the more-apps dialog opens the offer wall.
    assertEquals(OfferWallActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
  }

  /** A download tapped on the incentivized offer before the start has read the offers tracked earlier is tracked. */
  @Test
  public void downloadTappedBeforeTheSavedOffersAreReadIsTracked() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    loadHouseAds();
    // The next start loads the cached offers while its background tasks have not run yet.
    List<Runnable> notYetRun = new ArrayList<>();
    // From here every AsyncTask runnable is only added to notYetRun, so the background work of the
    // next initApp never runs in this test.
    ShadowPausedAsyncTask.overrideExecutor(notYetRun::add);
    IxnerenAds.initApp(app);
    // The cached offers must still be read even though those tasks never run.
    assertTrue(Wait.until(() -> IxnerenAds.get().getAvailableAds().hasIncentivizedDownloadOffers()));
    // The epi extra carries a string resource id.
    Intent intent = new Intent(app, IncentivizedDownloadActivity.class).putExtra("epi", R.string.app_name);
    IncentivizedDownloadActivity offer = Robolectric.buildActivity(IncentivizedDownloadActivity.class, intent).setup().get();
    offer.findViewById(ViewIds.download).performClick();
    assertTrue(shadowOf(offer).getNextStartedActivity().getDataString().startsWith("market://details?id=com.ixneren.photobooth&referrer="));
    // The offer is tracked under incentivized_download_offered, with the value .photobooth.
    assertEquals(".photobooth", PreferenceManager.getDefaultSharedPreferences(app).getString("incentivized_download_offered", null));
  }
}
