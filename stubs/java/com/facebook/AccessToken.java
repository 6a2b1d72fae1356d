// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken): the signed-in user's token, set by the
// login button stand-in when it signs its fixed test user in; none before that.
package com.facebook;

public final class AccessToken {
  private static AccessToken current;

  public static AccessToken getCurrentAccessToken() {
    return current;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    current = accessToken;
  }
}
