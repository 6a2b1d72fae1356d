/*
 * Runs image searches through a WebView page. search() calls the page's getUrl, and the page hands
 * back a URL and headers through setSearchUrl. A SearchTask then fetches that URL off the main
 * thread and stores the body in responseData. The page is told to parseResponse, reads the body
 * through getResponseData and returns image and link pairs through setImages, and those pairs
 * reach the Listener.
 */
package com.ixneren.common.android.net;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneren.common.IoUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Issues image search requests to a webview, which has a javascript library to perform the search. 
 * The webview interacts with this java object using a javascript interface, which in turn uses a 
 * task to perform the actual HTTP request.
 *
 */
public class ImageSearchController {

	public enum SearchType {
		Any,
		Clipart,
		Photo
	}
	
	public interface Listener {
		void onResults(SearchResponse results);
		void onError();
	}
	
	/**
	 * WebClient sets this when a page finishes and clears it when a page starts; search() talks to
	 * the page only while it is true.
	 */
	private boolean pageLoaded = false;	
	private WebView webView;
	private Listener listener;
	
	private String responseData;
	SearchTask searchTask = null;
	/**
	 * Counts non-200 responses over every task this controller runs.
	 */
	private int errorCount = 0;
	
	public ImageSearchController(WebView webView) {
		this.webView = webView;
		initWebView();
	}
	
	/**
	 * Called from the javascript interface
	 */
	@JavascriptInterface
	public String getResponseData() {
		return responseData;
	}
	
	/**
	 * Called from the javascript interface 
	 */
	@JavascriptInterface
	public void setImages(final String data) {
		SearchResponse results = new SearchResponse();
		if (data != null) {
			// Lines alternate image URL then link URL, and an odd trailing line is dropped:
			// "a\nb\nc" gives one result with image a and link b.
			String[] split = data.split("\n");
			for (int i = 0; i < split.length - 1; i += 2) {
				String imageUrl = split[i];
				String linkUrl = split[i + 1];
				results.addResult(linkUrl, imageUrl, extractHost(imageUrl));
			}
		}
		
		Listener listener = this.listener;
		if (listener != null) {
			listener.onResults(results);
		}
	}
	
	/**
	 * Called from the javascript interface
	 */
	@JavascriptInterface
	public void setSearchUrl(String data) {
		if ((data == null) || (data.length() == 0)) {
			return;
		}
		// The first line is the request URL and the rest are header name and value pairs, which
		// are passed on as SearchTask arguments.
		final String[] split = data.split("\n");
		
		cancelSearch();
		
		// JavaScript interface calls arrive on a WebView background thread, but an AsyncTask must
		// be started from the main thread, hence the post.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new SearchStarter(this, split));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ConsoleLogClient());
		// Exposes the @JavascriptInterface methods to the page as the object named android.
		webView.addJavascriptInterface(this, "android");
		loadSearchPage();	
	}
	
	private void loadSearchPage() {
		webView.loadUrl("https://image-search.example/current.html");
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public boolean search(String query) {
		return search(query, SearchType.Any);
	}

	private static String extractHost(String url) {
		int doubleSlash = url.indexOf("//");
		String host = "";
		if (doubleSlash >= 0) {
			int firstSlash = url.indexOf("/", doubleSlash + 2);
			if (firstSlash >= 0) {
				host = url.substring(doubleSlash + 2, firstSlash);
			} else {
				host = url.substring(doubleSlash + 2);
			}
		}
		return host;

	}
	
	public boolean search(String query, SearchType searchType) {
		// Before the page has loaded, the page is reloaded and false is returned, so the caller
		// must retry once loading finishes; query must be non-null for trim.
		if (pageLoaded) {
			String encodedQuery = Uri.encode(query.trim());
			// Uri.encode percent-escapes quotes and other reserved characters, and the type is
			// sent as its enum name, such as "Clipart".
			webView.loadUrl("javascript:getUrl(\"" + encodedQuery + "\",\"" + searchType.toString() + "\")");
			return true;
		}
		loadSearchPage();
		return false;
	}
	
	public void cancelSearch() {
		// Cancelling only sets a flag that the task checks between steps, so a request already
		// underway runs on until its next check.
		SearchTask task = searchTask;
		if (task != null) {
			task.cancel();
			searchTask = null;
		}
	}
	
	class WebClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.info("ImageSearchController", "Page finished "+ url);
			pageLoaded = true;
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.info("ImageSearchController", "Page started " + url);
			pageLoaded = false;
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.info("ImageSearchController", "Page error " + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		
		
	}
	
	private class ConsoleLogClient extends WebChromeClient {
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			
			Logger.info("CONSOLE", String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
			return true;
		}
		
		
	}
	
	class SearchTask extends AsyncTask<String, Void, Void> {

		private boolean cancelled = false;
		private int statusCode;

		private String responseBody = null;
		
		private void cancel() {
			cancelled = true;
		}
		
		@Override
		protected Void doInBackground(String... urlAndHeaders) {
			Logger.info("ImageSearchController", "Running imageSearch on " + urlAndHeaders[0]);
			HttpURLConnection conn = null;
			BufferedInputStream in = null;
			try {
				URL url = new URL(urlAndHeaders[0]);
				conn = (HttpURLConnection)url.openConnection();
				
				// Arguments after the URL are read two at a time as header name and value; with
				// four arguments the last one has no pair and is skipped.
				for (int i = 1; i < urlAndHeaders.length -1; i += 2) {
					Logger.info("ImageSearchController", "Using header " + urlAndHeaders[i] + ":" +urlAndHeaders[i+1]);
					conn.setRequestProperty(urlAndHeaders[i], urlAndHeaders[i+1]);
				}
				
				if (cancelled) return null;
				
				// Reading the status code sends the request, so the check above is the last chance
				// to skip the network call.
				statusCode = conn.getResponseCode();

				
				if (statusCode != HttpURLConnection.HTTP_OK) {
					errorCount++;
					// Only the fifth and later failures are reported as exceptions; each non-200
					// path returns with responseBody still null.
					if (errorCount > 4) {
						LogRegistry.getLogger().logException(new IllegalStateException("Unexpected image search status code " + statusCode + "(" + errorCount + ") " + urlAndHeaders[0]));
					}
					return null;
				}
				
				in = new BufferedInputStream(conn.getInputStream());
				if (cancelled) return null;

				StringBuilder sb = new StringBuilder();
				
				BufferedReader r = new BufferedReader(new InputStreamReader(in));
				String line;
			    try {
					while ((line = r.readLine()) != null) {
						if (cancelled) return null;
					    if (sb.length() > 0) {
					    	sb.append('\n');
					    }
					    sb.append(line);
					}
		
				} catch (IOException e) {
					// A read error keeps the partial body, which is still stored below.
					Logger.error("ImageSearchController", "error: ", e);
					
				} finally {
					IoUtils.closeQuietly(in);
					conn.disconnect();		
				}
				responseBody = sb.toString();
			} catch (Exception e) {
				Logger.error("ImageSearchController", "error: ", e);
				// -1 marks a failure before a body was built, and onPostExecute turns it into
				// onError instead of a parse.
				statusCode = -1;
				IoUtils.closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			return null;
			
		}
		@Override
		protected void onPostExecute(final Void result) {
			searchTask = null;
			if (cancelled) return;
			
			if (statusCode == -1) {
				if (listener != null) {
					listener.onError();
				}
			} else {
				// After a non-200 status responseBody is null, so the page is asked to parse a
				// null response and onError is not called.
				responseData = responseBody;
				webView.loadUrl("javascript:parseResponse()");
			}
		}
	}

	
}
