/*
 * Tests OnLoadInterstitial against the content server. With the remote default turning it on, the
 * first loadAndShow starts FullScreenOfferActivity and an immediate second call starts nothing.
 * checkStatus then reports OFF once the remote flag is saved as false, and ADS_DISALLOWED once
 * interstitials are disabled in AdSettings2.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyleno.CyleNo;
import com.ixneren.ads.lib.FullScreenOfferActivity;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.android.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Wait;
import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class OnLoadInterstitialTest extends WithContentServer {
  @Test
  public void showsTheHouseOfferOnceThenHoldsToItsGates() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The remote default enables the on-load interstitial; the test later overwrites the same key
    // in the remotePrefs file to switch it off.
    AppInitializer.initialize(app, new AppInitializer.AppConfig.Builder()
        .setAnalyticsTrackingId(app, "flurry-key")
        .setRemoteDefaults(OnLoadInterstitial.defaults(), new String[] {"show_interstitial_on_load", "true"})
        .build());
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    CyleNo.init(app, "fc2");
    IxnerenAds.initApp(app);
    // Waits until IxnerenAds holds a full-screen offer, which the first show below relies on.
    assertTrue(Wait.until(() -> IxnerenAds.get().hasFullScreenOffer()));
    OnLoadInterstitial.init(app, "fc2_on_load", 1, () -> true);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    OnLoadInterstitial onLoad = OnLoadInterstitial.getInstance();
    assertEquals(OnLoadInterstitial.OnLoadStatus.SHOWING, onLoad.checkStatus(activity));
    onLoad.loadAndShow(activity);
    // AdMob has nothing, so the waterfall falls to the house full-screen offer, which is shown
    assertTrue(Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null));
    // getNextStartedActivity consumes the intent, so the null check further down sees only
    // activities started after this one.
    Intent shown = shadowOf(app).getNextStartedActivity();
    assertEquals(FullScreenOfferActivity.class.getName(), shown.getComponent().getClassName());

    // within 30 minutes nothing more is shown
    onLoad.loadAndShow(activity);
    // Runs pending main-looper tasks, so any activity start the second call queued would be
    // recorded before the check.
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(app).getNextStartedActivity());

    app.getSharedPreferences("remotePrefs", Context.MODE_PRIVATE).edit().putString("show_interstitial_on_load", "false").commit();
    assertEquals(OnLoadInterstitial.OnLoadStatus.OFF, onLoad.checkStatus(activity));

    AdSettings2.setEnabled(AdSettings2.AdType.INTERSTITIAL, false);
    assertEquals(OnLoadInterstitial.OnLoadStatus.ADS_DISALLOWED, onLoad.checkStatus(activity));
    // Turns interstitials back on, undoing the change above.
    AdSettings2.setEnabled(AdSettings2.AdType.INTERSTITIAL, true);
  }
}
