/*
 * Static HTTP helpers: a Last-Modified lookup and whole-body downloads returned as a String or a
 * stream. Each method opens its own connection and disconnects it in a finally block through
 * disconnectQuietly.
 */
package com.cyleno.common.android;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFetcher {

  public static long getLastModified(String baseUrl) throws IOException {
    URL url = new URL(baseUrl);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    try {
      long timestamp = conn.getLastModified();
      // A missing header is reported as Long.MAX_VALUE, which orders after every real timestamp.
      if (timestamp == 0) { // no Last-Modified header
        timestamp = Long.MAX_VALUE;
      }
      return timestamp;
    } finally {
      disconnectQuietly(conn);
    }
  }

  public static InputStream openAsStream(String url) throws IOException {
    // getBytes uses the platform default charset.
    return new ByteArrayInputStream(downloadString(url).getBytes());
  }

  public static String downloadString(String url) throws IOException {
    // Timeouts of 0 mean no limit, and each call gets a fresh 1 KB read buffer.
    return fetchString(url, 0, 0, new byte[1024]);
  }

  public static void disconnectQuietly(URLConnection conn) {
    try {
      if (conn != null && conn instanceof HttpURLConnection) {
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        httpConn.disconnect();
      }
    }
    catch (Throwable t) {
      Logger.logError("error closing", t);
    }
  }

  public static String fetchString(String url, int readTimeout, int connectTimeout,
      byte[] downloadBuffer) throws IOException {
    URL aUrl = new URL(url);
    URLConnection conn = aUrl.openConnection();
    try {
      // Timeouts must be set before getInputStream opens the connection.
      conn.setReadTimeout(readTimeout);
      conn.setConnectTimeout(connectTimeout);
      return FileUtils.readStreamBuffered(conn.getInputStream(), downloadBuffer);
    }
    finally {
      disconnectQuietly(conn);
    }
  }
}
