/*
 * Settings screen for notifications, the remove-ads purchase and two rows shown only in test mode,
 * built on BillingActivity's purchase flow. onCreate sets up billing before inflating the layout,
 * seeds each switch from AppSettings or ContentPackStore, and hides rows that do not apply. When
 * launched with the "OPEN_IAP" extra, the screen shows progress in onStart. It starts the purchase
 * once onPurchaseFinished finds nothing to restore, and it finishes after onItemPurchased. The
 * remove-ads row shows only while isHasRemoteAds is false, and markAdsRemoved sets that flag
 * through enableRemoteAds.
 */
package com.ixneren.photosuite.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixneren.ads.lib.BannerManager;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.billing.BillingKeys;
import com.ixneren.common.android.billing.BillingKeysFactory;
import com.ixneren.common.android.billing.BillingActivity;
import com.ixneren.common.android.billing.iab.BillingHelper;
import com.ixneren.common.android.billing.iab.BillingResult;
import com.ixneren.common.android.billing.PurchaseInventory;
import com.ixneren.common.android.billing.iab.Purchase;
import app.ads.AdSettings2;
import app.content.unlock.ContentPackStore;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.startup.AppSettings;
import app.startup.FeatureFlags;

public class SettingsActivity extends BillingActivity {
	private static final String TAG = SettingsActivity.class.getSimpleName();
	private LinearLayout removeAdsLayout;
	private View progressBarLayout;
	private BannerManager adsManager;
	private boolean openIapOnStart = false;

	private final BillingKeys billingHelper = BillingKeysFactory.create();

	CompoundButton movieRenderSwitch;

	CompoundButton movieBannerSwitch;

	ContentPackStore preferences;
	
	/**
	 * Shows a wait message instead of launching a second purchase while one is still in progress.
	 */
	final void startPurchase() {
		if (isPurchasing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(StringIds.wait_for_iap);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.create().show();
		} else {
			launchPurchase(billingHelper.getAdsRemovalSku());
		}
	}

	/**
	 * Brings the screen up to date after a purchase or a restore: the banner goes away, the
	 * remove-ads row is hidden, the movie banner row is enabled and the pay hint is hidden. This
	 * matches what onResume shows once ads are removed.
	 */
	private void onAdsRemoved() {
		adsManager.removeBanner(this);
		removeAdsLayout.setVisibility(View.GONE);

		Toast.makeText(this, StringIds.ads_removed_successfully, Toast.LENGTH_LONG).show();
		setMovieBannerEnabled(true);
		setPayHintVisible(false);
	}

	private void showProgress() {
		progressBarLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Billing is set up before setContentView, using a key assembled from the three parts that
		// BillingKeys supplies.
		super.setupBilling(savedInstanceState, BillingHelper.buildKey(this, billingHelper.getKeyPart1(), billingHelper.getKeyPart2(), billingHelper.getKeyPart3()));

		setContentView(LayoutIds.photosuite_editor_activity_settings);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(StringIds.settings);
		
		final AppSettings appSettings = AppSettings.getInstance(this);
		preferences = ContentPackStore.getInstance(this);

		final CompoundButton enableNotificationsSwitch = (CompoundButton)findViewById(ViewIds.enable_notifications);
		enableNotificationsSwitch.setChecked(preferences.isShowNotifications());
		enableNotificationsSwitch
				.setOnCheckedChangeListener(new SettingsPrefToggleListener(this));

		findViewById(ViewIds.enable_notifications_row)
				.setOnClickListener(
						new SettingsRowClickListener(
								this, enableNotificationsSwitch
						));

		// The remove-ads row and its click handler exist only while isHasRemoteAds is false.
		final boolean showRemoteAds = !appSettings.isHasRemoteAds();
		removeAdsLayout = (LinearLayout) findViewById(ViewIds.remove_ads_layout);
		removeAdsLayout.setVisibility(showRemoteAds ? View.VISIBLE : View.GONE);
		if (showRemoteAds) {
			removeAdsLayout.setOnClickListener(new SettingsButtonClickListener(this));

			// The extra is read only on a fresh start, so recreating the activity from saved state
			// does not reopen the purchase.
			if (savedInstanceState == null) {
				openIapOnStart  = getIntent().getBooleanExtra("OPEN_IAP", false);
			}
		}

		movieRenderSwitch = (CompoundButton)findViewById(ViewIds.movie_render_enable_acceleration);
		movieBannerSwitch = (CompoundButton)findViewById(ViewIds.show_movie_banner);

		// The HD media row needs test mode, API level 18 or higher and the tutorial flag, while
		// the heavy animations row needs only test mode. Each hidden row is removed through its
		// wrapper view.
		final boolean showHdMediaRow = FeatureFlags.isTestMode() && (Build.VERSION.SDK_INT >= 18) && FeatureFlags.isTutorialEnabled();
		final boolean showHeavyAnimationsRow = FeatureFlags.isTestMode();

		if (showHdMediaRow) {
			movieRenderSwitch.setChecked(!appSettings.isHdMediaRemoved());
			movieRenderSwitch.setOnCheckedChangeListener(new SettingsAdsToggleListener(this));

			findViewById(ViewIds.movie_render_row).setOnClickListener(new SettingsSwitchClickListener(this));
		} else {
			findViewById(ViewIds.movie_render_row_wrapper).setVisibility(View.GONE);
		}

		if (showHeavyAnimationsRow) {

			movieBannerSwitch.setChecked(appSettings.isHeavyEffectsTutorialShown());
			movieBannerSwitch.setOnCheckedChangeListener(new SettingsProToggleListener(this));

			findViewById(ViewIds.movie_banner_row).setOnClickListener(new SettingsCheckRowListener(this));
		} else {
			findViewById(ViewIds.movie_banner_row_wrapper).setVisibility(View.GONE);
		}



		progressBarLayout = findViewById(ViewIds.progress_bar_layout);

		// onPause, onResume, onDestroy and onAdsRemoved all use adsManager, so it must be set
		// before any of them runs.
		adsManager = AdsHelper.getAds(this);
	}

	@Override
	public void onDestroy() {
		adsManager.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		adsManager.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		adsManager.resume();
		// This is re-evaluated on every resume. In verbose mode without isHasRemoteAds, the movie
		// banner row is disabled and the pay hint is shown; otherwise the row is enabled.
		if (FeatureFlags.isVerbose() && !AppSettings.getInstance(this).isHasRemoteAds()) {
			setMovieBannerEnabled(false);
			setPayHintVisible(true);
		} else {
			setMovieBannerEnabled(true);
			setPayHintVisible(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsFactory.getAnalytics().startSession(this);

		// The progress view stays visible until onPurchaseFinished hides it.
		if (openIapOnStart) {
			showProgress();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsFactory.getAnalytics().endSession(this);
	}

	private void setMovieBannerEnabled(boolean enabled) {
		movieBannerSwitch.setEnabled(enabled);
		movieBannerSwitch.setClickable(enabled);
		findViewById(ViewIds.movie_banner_row).setEnabled(enabled);
	}

	private void setPayHintVisible(boolean visible) {
		findViewById(ViewIds.pay_to_enable_textview).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemPurchased(Purchase purchase) {
		Logger.info(TAG, "onProductPurchaseConfirmed: " + purchase);
		AnalyticsFactory.getAnalytics().trackEvent("iap_ads", "confirmed");
		Logger.checkTrue(purchase.getSku().equals(billingHelper.getAdsRemovalSku()));

		markAdsRemoved(this);
		onAdsRemoved();

		// When the screen was opened just to buy, it closes after the purchase. Otherwise the
		// switch is resynced, and because markAdsRemoved has just set HeavyEffectsTutorialShown to
		// false, the switch ends up unchecked.
		if (openIapOnStart) {
			finish();
		} else {
			movieBannerSwitch.setChecked(AppSettings.getInstance(this).isHeavyEffectsTutorialShown());
		}
	}

	/**
	 * Static so it can run outside this activity. Returns true only when the query succeeded, the
	 * inventory holds the SKU and ads are not yet marked removed. If ads are already marked
	 * removed it returns false, so analytics and settings are not touched a second time.
	 */
	public static boolean restoreAdsRemoval(final Context context, final String adsRemovalSku, final  BillingResult result, final PurchaseInventory inventory) {
		AppSettings appSettings = AppSettings.getInstance(context);

		if (result.isSuccess() && inventory != null) {
			if (inventory.hasPurchase(adsRemovalSku)) {
				if (!appSettings.isHasRemoteAds()) {
					Logger.info(TAG, "Restoring Ads Removal");
					AnalyticsFactory.getAnalytics().trackEvent("iap_ads", "restored");
					markAdsRemoved(context);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, PurchaseInventory inventory) {
		hideProgress();
		Logger.info(TAG, "onQueryInventoryFinished: " + result + " inventory: " + inventory);

		// If nothing was restored, a screen opened by OPEN_IAP starts the purchase itself.
		if (SettingsActivity.restoreAdsRemoval(this, billingHelper.getAdsRemovalSku(), result, inventory)) {
			onAdsRemoved();
		} else {
			if (openIapOnStart) {
				startPurchase();
			}
		}

		// The flag is cleared after the first result, so later results do not relaunch the
		// purchase.
		openIapOnStart = false;
	}

	/**
	 * Persists the change with save and switches off AdSettings2, so the state outlives this
	 * screen. It also resets HeavyEffectsTutorialShown to false.
	 */
	private static void markAdsRemoved(final Context context) {
		Logger.info(TAG, "Marking ads for removal");
		AnalyticsFactory.getAnalytics().trackEvent("iap_ads", "removed");
		AppSettings appSettings = AppSettings.getInstance(context);
		appSettings.enableRemoteAds();
		appSettings.setHeavyEffectsTutorialShown(false);
		appSettings.save(context);
		AdSettings2.disableAll();
	}

	private void hideProgress() {
		progressBarLayout.setVisibility(View.GONE);
	}
	

}
