/*
 * Banner version of the shared mediated-provider base. Loading goes through loadInBackground. When
 * the instructions set a positive bannerRefreshSeconds, a java.util.Timer calls refreshBanner
 * periodically, and the refresh work is posted to the Activity's UI thread. getView and resume
 * start the timer; pause and destroy stop it. Other calls are delegated to the chosen provider,
 * cast to BannerProvider, and are skipped while no provider has been chosen.
 */
package com.cyleno.mediation;

import android.app.Activity;
import android.content.Context;

import com.cyleno.common.android.AndroidUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

import java.util.Timer;

public class MediatedBannerProvider extends AbstractMediatedProvider implements BannerProvider, Proguard.KeepMethods {

  /**
   * Non-null only while a refresh schedule is active; null means no timer thread is running.
   */
  private Timer refreshTimer;


  public MediatedBannerProvider(Context context, String slotId) {
    super(context, slotId);
  }

  public void init(Object... params){
    return;
  }

  @Override
  public MediatedView getView() {
    // BannerView calls this after each successful load; the timer is not duplicated because
    // scheduling skips when one already exists. Returns null while no provider has been chosen.
    scheduleBannerRefreshTimer();
    return provider != null
        ? ((BannerProvider)provider).getView()
        : null;
  }

  @Override
  public void load(Context context) {
    Logger.logEnter();
    // refreshBanner later casts the stored context to Activity, so loading from any other context
    // would break the refresh path.
    Logger.assertTrueWithMessage(context instanceof Activity, "Loading banner should be done from activity context");
    loadInBackground(context);
  }

  @Override
  public void destroy() {
    Logger.logEnter();
    BannerProvider bannerProvider = (BannerProvider)provider;
    if (bannerProvider != null) {
      bannerProvider.destroy();
    }
    cancelBannerRefreshTimer();
    Logger.logExit();
  }

  @Override
  public void pause() {
    Logger.logEnter();
    BannerProvider bannerProvider = (BannerProvider)provider;
    if (bannerProvider != null) {
      bannerProvider.pause();
    }
    cancelBannerRefreshTimer();
    Logger.logExit();
  }

  @Override
  public void resume() {
    Logger.logEnter();
    BannerProvider bannerProvider = (BannerProvider)provider;
    if (bannerProvider != null) {
      bannerProvider.resume();
    }
    scheduleBannerRefreshTimer();
    Logger.logExit();
  }


  private boolean isValidActivity(Activity activity) {
    boolean result = activity != null && !AndroidUtils.isActivityDestroyed(activity);
    if (!result) {
      Logger.debug("Activity is null or finishing.");
    }
    return result;
  }

  /**
   * context is the one last passed to loadInBackground. The refresh is handed to the UI thread via
   * runOnUiThread because Views may only be changed there, and it is skipped when that Activity is
   * null or destroyed.
   */
  final void refreshBanner() {
    Logger.logEnter();

    Activity activity = (Activity) context;
    if (isValidActivity(activity)) {
      activity.runOnUiThread(new BannerRefreshTask(this, activity));
    } else {
      Logger.debug("Activity null or finishing, not refreshing ad");
    }
  }

  private void scheduleBannerRefreshTimer() {
    Logger.logEnter();
    // With bannerRefreshSeconds 30 the first run comes after 30000 ms and then every 30000 ms; 0,
    // the value until the instructions set one, turns refresh off.
    if (refreshTimer == null && bannerRefreshSeconds > 0) {
      Logger.debug("Scheduling banner refresh in: " + bannerRefreshSeconds);
      refreshTimer = new Timer("BannerRefresh");
      refreshTimer.scheduleAtFixedRate(
          new RefreshBannerTask(this),
          bannerRefreshSeconds * 1000,
          bannerRefreshSeconds * 1000
      );
    }
  }

  /**
   * A cancelled Timer cannot be scheduled again, so the field is cleared and a later resume
   * creates a fresh one.
   */
  private void cancelBannerRefreshTimer() {
    Logger.logEnter();
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }
}
