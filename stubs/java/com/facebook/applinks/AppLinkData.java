// Stand-in for the Facebook SDK's deferred App Links (com.facebook.applinks.AppLinkData): there is
// never a deferred link, so the handler gets null on a background thread, as the SDK reports none.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
  public interface CompletionHandler {
    void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
  }

  public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        completionHandler.onDeferredAppLinkDataFetched(null);
      }
    }).start();
  }

  public Uri getTargetUri() {
    return null;
  }
}
