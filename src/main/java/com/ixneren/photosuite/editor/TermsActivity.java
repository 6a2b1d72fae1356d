/*
 * Shows a web page in a WebView, with a loading indicator and a banner ad. The URL is found
 * indirectly: NamedValueHolder gives a NamedValue, and PrefsProvider maps its value to the
 * address. The WebView client shows the indicator when a page starts and hides it when the page
 * finishes or fails. Lifecycle hooks pause and resume the banner and open and close an analytics
 * session.
 */
package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.app.general.R;

import com.ixneren.ads.lib.BannerManager;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.photosuite.editor.gallery.NamedValue;
import com.ixneren.photosuite.editor.gallery.NamedValueHolder;

public class TermsActivity extends AppCompatActivity{
	private BannerManager adManager;
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosuite_editor_activity_terms);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		loadingView = findViewById(R.id.loading);
		
		WebView web = (WebView) findViewById(R.id.webview);
		web.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself, so navigation stays
				// inside this activity.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingView.setVisibility(View.VISIBLE);
			}
			
			// Errors also hide the indicator, so a failed load does not leave it spinning.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadingView.setVisibility(View.GONE);
			}
		});

		NamedValue nv = NamedValueHolder.getNamedValue();
		String url = PrefsProvider.getProvider().getString(nv.getValue());
		web.loadUrl(url);

        // adManager is assigned only here, and onPause and onResume both depend on it.
        adManager = AdsHelper.getAds(this);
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
