/*
 * Full-screen offer screen: picks a random full-screen offer from the library's current
 * AvailableAds, logs analytics and shows the offer image, wiring the image and back button to
 * listener classes. It finishes at once when there is no offer or the image file cannot be
 * decoded. The static finishCallback is set by setFinishCallback before launch and is cleared on
 * the back and failure paths.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.ixneren.common.android.GaAnalytics;
import com.ixneren.common.android.Logger;

public class FullScreenOfferActivity extends Activity {

  private static final String logTag = "FullScreenOfferActivity";

  GaAnalytics tracker;
  Offer offer;

  /**
   * Static, so it is shared by every instance and must be set before the activity starts.
   */
  static Runnable finishCallback;

  @Override
  public void onBackPressed() {
    // offer and tracker are set in onCreate, which finishes the activity before a back press
    // whenever no offer was found.
    tracker.sendAdsEvent("FullScreenOffer", "BackClicked", offer.getId(), null);
    finishCallback = null;
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.adslib_full_screen_offer_activity);

    AvailableAds ads = IxnerenAds.get().getAvailableAds();

    // Random pick from the full-screen ids; null when there are none, handled just below.
    offer = ads.getRandomFullScreenOffer();

    if (offer == null) {
      Logger.warn(logTag, "No full screen ad to show");
      finishCallback = null;
      finish();
      return;
    }

    tracker = GaAnalytics.getInstance(this);

    tracker.sendScreenName("FullScreenOfferActivity");
    tracker.sendAdsEvent("FullScreenOffer", "Shown", offer.getId(), null);

    ImageView imageView = (ImageView) findViewById(ViewIds.fsImage);

    // The URL is used as a local file path and prefers the current-language variant; decodeFile
    // returns null when the file is missing or cannot be decoded.
    Bitmap fullScreenIageBitmap = BitmapFactory.decodeFile(offer.getFullScreenUrl());

    if (fullScreenIageBitmap == null) {
      finish();
      finishCallback = null;
      return;
    }
    Logger.checkTrue(fullScreenIageBitmap != null);

    imageView.setImageBitmap(fullScreenIageBitmap);

    // The listeners receive this activity, not the offer.
    FullScreenClickListener clickListener = new FullScreenClickListener(this);
    imageView.setOnClickListener(clickListener);
    Button backButton = (Button) findViewById(ViewIds.backButton);
    backButton.setOnClickListener(new FullScreenCloseListener(this));
  }


  public static void setFinishCallback(Runnable callback) {
    FullScreenOfferActivity.finishCallback = callback;
  }
}
