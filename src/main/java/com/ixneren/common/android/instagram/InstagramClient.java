package com.ixneren.common.android.instagram;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneren.common.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Instagram client: signs the user in on Instagram's authorize page (implicit flow: the
 * access token comes back in the fragment of the redirect to the app's redirect URI) and reads the
 * user's media from the API.
 */
public class InstagramClient {
  private static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize/";
  private static final String API_URL = "https://api.instagram.com/v1/";
  private static final String KEY_TOKEN = "access_token";

  /** The feeds, in the order of the picker's feed spinner; each is a path of the API. */
  public enum FeedType {
    RECENT("users/self/media/recent");

    private final String path;

    FeedType(String path) {
      this.path = path;
    }
  }

  public interface LoginListener {
    void onSuccess();

    void onError(String message);
  }

  public interface ImageInfo {
    String getImageUrl();

    String getThumbnailUrl();
  }

  /** The API refused the access token: the user has to sign in again. */
  public static class AuthenticationException extends Exception {
  }

  private final Context context;
  private final String clientId;
  private final String redirectUri;
  private final SharedPreferences prefs;

  public InstagramClient(Context context, String clientId, String clientSecret, String redirectUri) {
    this.context = context;
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    // The token is kept under "access_token" in this private preferences file. Only the API
    // decides whether it is still valid; isLoggedIn checks only that it is present.
    prefs = context.getSharedPreferences("com.ixneren.instagram", Context.MODE_PRIVATE);
  }

  public boolean isLoggedIn() {
    return prefs.getString(KEY_TOKEN, null) != null;
  }

  /** Forgets the access token, so the next call of {@link #login} asks for a new one. */
  public void resetLogin() {
    prefs.edit().remove(KEY_TOKEN).apply();
  }

  /** Signs out: the access token and the web session of the authorize page. */
  public void logout() {
    resetLogin();
    // removeAllCookies is given no callback, so the cookies may be cleared after logout returns.
    CookieManager.getInstance().removeAllCookies(null);
  }

  /**
   * Shows the authorize page in a dialog; the redirect to the redirect URI ends the dialog with the
   * token kept (success) or with the page's error description.
   */
  public void login(final LoginListener listener) {
    final Dialog dialog = new Dialog(context);
    WebView webView = new WebView(context);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every page other than the redirect keeps loading inside the WebView.
        if (!url.startsWith(redirectUri)) {
          return false;
        }
        // The dialog closes before either listener call, on success and on error alike.
        dialog.dismiss();
        Uri redirect = Uri.parse(url);
        // Uri does not parse a fragment as a query, so the fragment is parsed again behind "?":
        // "#access_token=abc" becomes "?access_token=abc". With no fragment this gives "?null",
        // finds no token and takes the error branch.
        String token = Uri.parse("?" + redirect.getEncodedFragment()).getQueryParameter(KEY_TOKEN);
        if (token != null) {
          prefs.edit().putString(KEY_TOKEN, token).apply();
          listener.onSuccess();
        } else {
          // The error description is read from the query, not the fragment. It is null when the
          // redirect does not carry it.
          listener.onError(redirect.getQueryParameter("error_description"));
        }
        return true;
      }
    });
    // response_type=token asks for the token in the fragment. The redirect_uri sent here is the
    // prefix that shouldOverrideUrlLoading waits for.
    webView.loadUrl(Uri.parse(AUTHORIZE_URL).buildUpon().appendQueryParameter("client_id", clientId)
        .appendQueryParameter("redirect_uri", redirectUri).appendQueryParameter("response_type", "token").toString());
    dialog.setContentView(webView);
    dialog.show();
  }

  /** The feed's images, read from the API with the user's access token. */
  public List<ImageInfo> fetchImages(FeedType feedType) throws AuthenticationException, IOException {
    // Having no token at all is reported like a refused one, so callers handle both by signing in
    // again.
    String token = prefs.getString(KEY_TOKEN, null);
    if (token == null) {
      throw new AuthenticationException();
    }
    // Uri.encode escapes the token so it fits in the query string.
    HttpURLConnection connection = (HttpURLConnection) new URL(API_URL + feedType.path + "?access_token="
        + Uri.encode(token)).openConnection();
    try {
      int code = connection.getResponseCode();
      // The API answers a token it does not take with 400 (OAuthAccessTokenException).
      if (code == HttpURLConnection.HTTP_BAD_REQUEST || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
        throw new AuthenticationException();
      }
      // Any other code of 400 or more makes getInputStream throw IOException.
      InputStream in = connection.getInputStream();
      // Expects {"data": [...]}, each item holding images.standard_resolution.url and
      // images.thumbnail.url. A missing key throws JSONException, which is rethrown as
      // IOException.
      JSONArray media = new JSONObject(FileUtils.readStreamAsString(in)).getJSONArray("data");
      in.close();
      List<ImageInfo> images = new ArrayList<>(media.length());
      for (int i = 0; i < media.length(); i++) {
        JSONObject sizes = media.getJSONObject(i).getJSONObject("images");
        images.add(new Image(sizes.getJSONObject("standard_resolution").getString("url"),
            sizes.getJSONObject("thumbnail").getString("url")));
      }
      return images;
    } catch (JSONException e) {
      throw new IOException(e);
    } finally {
      // Runs on every path, including the AuthenticationException thrown above.
      connection.disconnect();
    }
  }

  private static class Image implements ImageInfo {
    private final String imageUrl;
    private final String thumbnailUrl;

    Image(String imageUrl, String thumbnailUrl) {
      this.imageUrl = imageUrl;
      this.thumbnailUrl = thumbnailUrl;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getThumbnailUrl() {
      return thumbnailUrl;
    }
  }
}
