/*
 * Makes plain URL requests: one reads a resource's Last-Modified time, and the other reads its
 * body as a string with optional headers, a referer and timeouts. Each call opens a fresh
 * connection and disconnects it in a finally block, so a failed read still releases the
 * connection.
 */
package com.ixneren.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpUtils {
	
	public static long getLastModified(String urlString, String referer) throws IOException {
	    HttpURLConnection urlConnection = null;
	    try {
	    	URL url = new URL(urlString);
		    // The cast requires an http or https URL.
		    urlConnection = (HttpURLConnection)url.openConnection();
		    if (referer != null) {
		    	urlConnection.addRequestProperty("referer", referer);
		    }
		    long lastModified = urlConnection.getLastModified();
		    // getLastModified returns 0 when the header is absent, and that is mapped to
		    // Long.MAX_VALUE so an unknown time compares as newer than any real one.
		    return lastModified==0?Long.MAX_VALUE : lastModified;
	    } finally {
	    	if (urlConnection != null) {
	    		urlConnection.disconnect();
	    	}
	    }
	}
	
	public static String fetch(String urlString, String referer, int readTimeout, int connectTimeout, byte[] buffer) throws IOException {
		return fetchWithHeaders(urlString, null, referer, readTimeout, connectTimeout, buffer);
	}

	public static String fetchWithHeaders(String urlString, Map<String, String> headers, String referer, int readTimeout, int connectTimeout, byte[] buffer) throws IOException {
		URL url = new URL(urlString);
		URLConnection urlConnection = url.openConnection();
		try {
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Timeouts are in milliseconds, and zero means waiting without limit.
			urlConnection.setReadTimeout(readTimeout);
			urlConnection.setConnectTimeout(connectTimeout);
			if (referer != null) {
				urlConnection.addRequestProperty("referer", referer);
			}

			return FileUtils.readStream(urlConnection.getInputStream(), buffer);
		} finally {
			if (urlConnection != null && urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection)urlConnection).disconnect();
			}
		}
	}
	

}
