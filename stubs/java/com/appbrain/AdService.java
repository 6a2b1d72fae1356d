// Stand-in for the AppBrain SDK's AdService: no ad is ever there to show.
package com.appbrain;

import android.content.Context;

public class AdService {
  /** Nothing is loaded, so nothing is shown. */
  public boolean showInterstitial(Context context) {
    return false;
  }
}
