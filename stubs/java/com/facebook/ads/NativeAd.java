// Stand-in for Facebook Audience Network's NativeAd. Ads are not rebuilt: this SDK never loads an
// ad, so its getters only hold what a loaded ad would carry, which stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
  /** What a load fetches ahead of showing. */
  public enum MediaCacheFlag {
    NONE,
    ICON,
    IMAGE
  }

  /** An ad image: its URL and size. */
  public static class Image {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
      this.url = url;
      this.width = width;
      this.height = height;
    }

    public String getUrl() {
      return url;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }
  }

  private final Context context;
  private final String placementId;
  private AdListener adListener;

  public NativeAd(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  @Override
  public void loadAd() {
    AdError.postNoFill(this, adListener);
  }

  /** Never true: no ad is ever loaded here. */
  public boolean isAdLoaded() {
    return false;
  }

  @Override
  public void destroy() {
    adListener = null;
  }

  public String getAdSubtitle() {
    return null;
  }

  public String getAdChoicesLinkUrl() {
    return null;
  }

  public Image getAdChoicesIcon() {
    return null;
  }

  public String getAdTitle() {
    return null;
  }

  public String getAdBody() {
    return null;
  }

  public String getAdCallToAction() {
    return null;
  }

  public String getAdSocialContext() {
    return null;
  }

  public Image getAdIcon() {
    return null;
  }

  public Image getAdCoverImage() {
    return null;
  }

  /**
   * Empty here, while the SDK tracks clicks and impressions on the view.
   */
  public void registerViewForInteraction(View view, List<View> clickableViews) {
  }

  public void registerViewForInteraction(View view) {
  }

  public void unregisterView() {
  }

  /** Shows nothing for a missing image, as no image is downloaded here. */
  public static void downloadAndDisplayImage(Image image, ImageView imageView) {
  }
}
