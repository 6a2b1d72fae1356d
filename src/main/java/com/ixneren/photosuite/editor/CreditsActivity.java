/*
 * Shows the credits page from the credits.html asset in a WebView, with an up button and a banner
 * ad. The ad manager created in onCreate is paused, resumed and destroyed in step with the
 * activity lifecycle. An analytics session runs from onStart to onStop. A tap on the rd view goes
 * to CreditsTapListener, and showQuestDialog opens an input prompt whose answer goes to
 * DebugCommandCallback.
 */
package com.ixneren.photosuite.editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;
import com.ixneren.ads.lib.BannerManager;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.InputDialogs;

import java.io.IOException;

public class CreditsActivity extends AppCompatActivity {
	private BannerManager adManager;
    int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.photosuite_editor_activity_credits);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		WebView webView = (WebView) findViewById(ViewIds.webview);
  
		try {
			// The asset is read fully into a string and loaded as text/html; if reading fails, the
			// WebView stays empty.
			webView.loadData(FileUtils.readStreamAsString(getAssets().open("credits.html")), "text/html", null);
		} catch (IOException e) {
		}

        findViewById(ViewIds.rd).setOnClickListener(new CreditsTapListener(this));
		
		// adManager is assigned only here and is used by onPause, onResume and onDestroy, which
		// rely on onCreate having reached this line.
		adManager = AdsHelper.getAds(this);
	}

    final void showQuestDialog() {
        InputDialogs.showInputDialog(this, "What is your quest?", new DebugCommandCallback(this));
    }
	
	@Override
	protected void onDestroy() {
		adManager.destroy();
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		adManager.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		adManager.resume();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		AnalyticsFactory.getAnalytics().startSession(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		AnalyticsFactory.getAnalytics().endSession(this);
		super.onStop();
	}
}
