package com.ixneren.common.android.instagram;

/**
 * The app's Instagram credentials: its client id and secret, and the redirect URI that the
 * authorize page sends the access token to.
 */
public interface InstagramUser {
  String getClientId();

  String getClientSecret();

  /**
   * An InstagramClient built with this value ends sign-in at any URL that starts with it.
   */
  String getRedirectUri();
}
