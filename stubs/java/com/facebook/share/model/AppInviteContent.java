// Stand-in for the Facebook SDK's App Invite content (com.facebook.share.model.AppInviteContent);
// App Invites were discontinued, so the content only travels to the AppInviteDialog stand-in.
package com.facebook.share.model;

public final class AppInviteContent {
  public static class Builder {
    public Builder setApplinkUrl(String applinkUrl) {
      return this;
    }

    public AppInviteContent build() {
      return new AppInviteContent();
    }
  }
}
