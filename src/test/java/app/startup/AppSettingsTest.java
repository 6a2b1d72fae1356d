/*
 * Round-trips AppSettings through its preferences file. Values are set and saved, then overwritten
 * in memory and read back by PrefsLoader; each saved value must win over the overwrite.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

  @Test
  public void savedSettingsAreLoadedBack() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppSettings settings = AppSettings.getInstance(context);
    // a tip that was never shown is pending; once allowed without limit it no longer is
    assertTrue(settings.tryConsume('u'));
    settings.allowUnlimited('u');
    settings.setHdMediaRemoved(true).setUpgradePromoRequired(true);
    settings.setLastDownloadId("pack-7");

    settings.savePersistently(context);
    SharedPreferences prefs = context.getSharedPreferences("photosuite", Context.MODE_PRIVATE);
    // Polls at most 100 times, 20 ms apart (about 2 seconds), until the file holds a key the save
    // writes, since the save may complete after savePersistently returns.
    for (int i = 0; i < 100 && !prefs.contains("qidl"); i++) {
      Thread.sleep(20);
    }

    settings.resetTimeSettings().setHdMediaRemoved(false).setUpgradePromoRequired(false);
    settings.setLastDownloadId(null);
    new PrefsLoader(settings, context).run();

    assertEquals("pack-7", settings.getLastDownloadId());
    assertTrue(settings.isHdMediaRemoved());
    assertTrue(settings.isUpgradePromoRequired());
    // 'u' was allowed without limit before saving, so it stays consumed after loading, while 's',
    // never touched, is still pending.
    assertFalse(settings.tryConsume('u'));
    assertTrue(settings.tryConsume('s'));
  }
}
