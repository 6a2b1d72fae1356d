/*
 * Shows one randomly chosen incentivized app offer with its icon, title, description and a "free"
 * badge, and tracks what the user does with it. The offer is picked once in onCreate and stored in
 * a field that every click and back handler reads. The app button and the download button both
 * call startDownload, which opens the offer's click URL with a referrer parameter appended,
 * records the installation and closes the screen. "Not now" and Back only send their analytics
 * event before the activity closes.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics2.AnalyticsTracker;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;

public class IncentivizedDownloadActivity  extends Activity {
	
	private Offer offer;
	private AnalyticsTracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adslib_incentivized_download_activity);
		
		// Picked once per creation. The screen, download and dismissal events all report this
		// offer's id.
		offer = IxnerenAds.get().getAvailableAds().getRandomIncentivizedOffer();
		tracker = AnalyticsTracker.getInstance(this);
		tracker.trackScreen("IncentivizedDownloadActivity");
		tracker.sendEvent("IncentivizedOffer", "Shown", offer.getId());
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry an int extra "epi" holding a string resource id. That
		// string's text fills the placeholder in download_free_app_to_get_goods.
		String productName = String.format( getResources().getString(R.string.download_free_app_to_get_goods), 
				getResources().getString(extras.getInt("epi")));
		
		TextView productTextView = (TextView)findViewById(R.id.product_text); 
		productTextView.setText(productName);
		
		TextView appTitleTextView = (TextView)findViewById(R.id.appTitle);
		TextView appDescTextView = (TextView)findViewById(R.id.appDesc);
		TextView appFreeTextView = (TextView)findViewById(R.id.free);
		ImageView appIcon = (ImageView)findViewById(R.id.appImage);
		
		Button goButton = (Button)findViewById(R.id.appButton);
		goButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDownload();
					} 	
				});
		
		// decodeFile reads a local file path, so getImageUrl must name a decodable file here.
		// Otherwise the bitmap is null.
		Bitmap bitmap = BitmapFactory.decodeFile(offer.getImageUrl());
		Logger.checkTrue(bitmap!=null);
		
		appIcon.setImageBitmap(bitmap);
		appTitleTextView.setText(offer.getTitle());
		appDescTextView.setText(offer.getDescription());
		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
		// free and paid offers.
		appFreeTextView.setVisibility(offer.isFree() ? View.VISIBLE : View.INVISIBLE);

		Button downloadButton = (Button) findViewById(R.id.download);
		downloadButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		
		Button notNowButton = (Button) findViewById(R.id.notNow);
		notNowButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tracker.sendEvent("IncentivizedOffer", "NotNowClicked", offer.getId());
				finish();
			}
		});
		
	}

	private void startDownload() {
        // The referrer names the offer-wall source and this app's package. It is appended to the
        // click URL as-is.
        String referrerExtra = AdsManager.buildReferrerParam(AppSource.OFFER_WALL, AppUtils.getPackageName(this), null);
		String clickUrl = offer.getClickUrl() + referrerExtra;
		
		Intent startDownload = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
		// Installation tracking is recorded before the viewer activity is started.
		IxnerenAds.get().trackInstallation(this, offer.getId());
		startActivity(startDownload);

		tracker.sendEvent("IncentivizedOffer", "DownloadClicked", offer.getId());
		finish();
	}
	
	
	@Override
	public void onBackPressed() {
		// The event is sent before super, because the default Back handling finishes the activity.
		tracker.sendEvent("IncentivizedOffer", "BackClicked", offer.getId());
		super.onBackPressed();
	}

	
}
