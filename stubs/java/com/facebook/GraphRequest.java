// Stand-in for the Facebook SDK's Graph request (com.facebook.GraphRequest): sends the request over HTTP to
// https://graph.facebook.com/<graph path>?<parameters> (the content server answers it from
// stubs/content/graph.facebook.com/<graph path>) and hands the response to the callback on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GraphRequest {
  public interface Callback {
    void onCompleted(GraphResponse response);
  }

  private final String graphPath;
  private final Bundle parameters;
  private final HttpMethod httpMethod;
  private final Callback callback;

  /**
   * The access token is dropped here, while the Facebook SDK sends it with the request as the
   * access_token parameter.
   */
  public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
      Callback callback) {
    this.graphPath = graphPath;
    this.parameters = parameters;
    this.httpMethod = httpMethod;
    this.callback = callback;
  }

  /**
   * Returns nothing in this stub, while the SDK's executeAsync returns the GraphRequestAsyncTask
   * that runs the request.
   */
  public void executeAsync() {
    Handler handler = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      GraphResponse response = execute();
      if (callback != null) {
        handler.post(() -> callback.onCompleted(response));
      }
    }, "GraphRequest").start();
  }

  private GraphResponse execute() {
    try {
      StringBuilder url = new StringBuilder("https://graph.facebook.com").append(graphPath);
      char separator = '?';
      if (parameters != null) {
        for (String key : parameters.keySet()) {
          url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
              .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
          separator = '&';
        }
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
      try {
        connection.setRequestMethod(httpMethod.name());
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : read(in);
        if (code != HttpURLConnection.HTTP_OK) {
          JSONObject error = body.startsWith("{") ? new JSONObject(body).optJSONObject("error") : null;
          return new GraphResponse(null, new FacebookRequestError(
              error != null ? error.optString("message") : "HTTP " + code));
        }
        return new GraphResponse(new JSONObject(body), null);
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      return new GraphResponse(null, new FacebookRequestError(e.toString()));
    }
  }

  private static String read(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }
}
