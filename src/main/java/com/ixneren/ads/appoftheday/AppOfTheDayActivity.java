/*
 * Shows the one native ad held by the AppOfTheDayController singleton on its own screen. onCreate
 * copies the ad's icon, cover image, title, subtitle and call-to-action text into the layout,
 * installs a listener on the ad and then hands the layout to registerView. The screen closes
 * itself when no ad or icon is present, when the ad reports a click or dismissal, or when the up
 * arrow is pressed. An analytics session runs from onStart to onStop. onDestroy detaches the
 * listener and the view, so the shared ad object is no longer tied to this screen.
 */
package com.ixneren.ads.appoftheday;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.NativeAd;
import com.ixneren.ads.lib.R;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.AnalyticsFactory;

public class AppOfTheDayActivity extends AppCompatActivity {
	private ImageDownloader imageLoader;
	private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adslib_activity_app_of_the_day);
        // Up arrow on the action bar; onOptionsItemSelected closes the screen on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

		// The ad object belongs to the controller singleton; this screen only reads it and never
		// calls load on it.
		nativeAd = AppOfTheDayController.getInstance(this).getNativeAd();
		// Callers should only start this screen once the controller reports loaded.
		if (nativeAd == null || nativeAd.getIcon() == null) {
			// Cleared because onDestroy still runs after finish(); with a null field it skips
			// setListener and unregisterView for an ad whose view was never registered here.
			nativeAd = null;
			finish();
			return;
		}
		imageLoader = new ImageDownloader(this, "ads", 2);

		ImageView coverImageView = (ImageView) findViewById(R.id.ad_icon);
		String iconUrl = nativeAd.getIcon().getUrl();
		imageLoader.load(iconUrl, coverImageView);
		ImageView coverImage = (ImageView) findViewById(R.id.ad_cover_image);
		String coverUrl = nativeAd.getImage().getUrl();
		imageLoader.load(coverUrl, coverImage);
		((TextView)findViewById(R.id.ad_title)).setText(nativeAd.getTitle());
		((TextView)findViewById(R.id.ad_description)).setText(nativeAd.getSubtitle());
		((Button)findViewById(R.id.ad_call_to_action_button)).setText(nativeAd.getCallToAction());

		ViewGroup adLayout = (ViewGroup) findViewById(R.id.ad_layout);
		// This replaces the controller as the ad's listener, so until the controller's next load()
		// it no longer sees load results for this ad.
		nativeAd.setListener(new AdListener() {
			@Override
			public void onLoaded(String placementId) {
				// The ad arrives here already loaded, so load results while the screen is open are
				// only logged and change nothing on screen.
				Logger.error("AppOfTheDayActivity", "Should be already loaded, without refresh!");
			}

			@Override
			public void onFailedToLoad(AdError adError) {
				Logger.error("AppOfTheDayActivity", "Should be already loaded, without refresh!");
			}

			@Override
			public void onClicked() {
				// A click on the ad, and a dismissal below, both close the screen.
				finish();
			}

			@Override
			public void onDismissed() {
				finish();
			}
		});
		// onDestroy undoes this registration with unregisterView.
		nativeAd.registerView(adLayout);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
       	int id = item.getItemId();
		boolean handled = false;
		// android.R.id.home is the item id the up arrow enabled in onCreate reports.
		if (id == android.R.id.home) {
			finish();
			handled = true;
		}

		if (!handled) {
			// Any other item goes to the default handling, whose result is returned unchanged.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each visible period of this screen is one analytics session; onStop closes it.
		AnalyticsFactory.getAnalytics().startSession(AppOfTheDayActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsFactory.getAnalytics().endSession(AppOfTheDayActivity.this);
	}

	@Override
	protected void onDestroy() {
		if (nativeAd != null) {
			// The listener is dropped first so that a late callback cannot call finish on a
			// destroyed activity; the controller becomes the listener again only on its next
			// load().
			nativeAd.setListener(null);
			nativeAd.unregisterView();
		}
		super.onDestroy();
	}
}
