// Stand-in for the Instagram sign-in client (com.ixneren.common.android.instagram.InstagramClient), an outside
// sign-in service whose legacy API no longer exists: never signed in, sign-in fails, no photos.
package com.ixneren.common.android.instagram;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class InstagramClient {
  public enum FeedType {
    RECENT
  }

  public interface LoginListener {
    void onSuccess();

    void onError(String message);
  }

  public interface ImageInfo {
    String getImageUrl();

    String getThumbnailUrl();
  }

  public static class AuthenticationException extends Exception {
  }

  public InstagramClient(Context context, String clientId, String clientSecret, String redirectUri) {
  }

  public boolean isLoggedIn() {
    return false;
  }

  public void resetLogin() {
  }

  public void login(LoginListener listener) {
    listener.onError("Instagram sign-in is not available");
  }

  public void logout() {
  }

  public List<ImageInfo> fetchImages(FeedType feedType) throws AuthenticationException, IOException {
    return Collections.emptyList();
  }
}
