// Stand-in for Facebook Audience Network's AdChoicesView: the ad's "AdChoices" badge, an empty view here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
  public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
    super(context);
  }
}
