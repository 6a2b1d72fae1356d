// Stand-in for the Instagram app credentials (com.ixneren.common.android.instagram.InstagramUser) of the outside
// Instagram sign-in service, whose legacy API no longer exists.
package com.ixneren.common.android.instagram;

public interface InstagramUser {
  String getClientId();

  String getClientSecret();

  String getRedirectUri();
}
