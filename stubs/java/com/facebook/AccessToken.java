// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken): no user is signed in, as nothing in this
// build asks the sign-in stand-in to sign its fixed test user in.
package com.facebook;

public final class AccessToken {
  public static AccessToken getCurrentAccessToken() {
    return null;
  }
}
