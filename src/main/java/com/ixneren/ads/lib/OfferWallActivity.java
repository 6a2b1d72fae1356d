/*
 * List screen for the current offerwall. onCreate reads the library's AvailableAds and feeds its
 * offerwall ids to an inner adapter, which resolves each id to an Offer and renders its image,
 * title, description and free flag. A click shows a progress dialog, opens the offer's click URL
 * with a referrer, runs and clears the static finishCallback, and logs the click. onPause
 * dismisses the dialog once the opened screen takes over.
 */
package com.ixneren.ads.lib;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.GaAnalytics;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.util.List;

public class OfferWallActivity extends ListActivity {

  /**
   * Static and set before launch; it runs on the first offer click and is then cleared, or cleared
   * without running when there are no offers.
   */
  static Runnable finishCallback;

  private Dialog progressDialog;
  private String offerwallName;
  private AvailableAds ads;
  private GaAnalytics tracker;

  /**
   * Reads the outer ads field, which onCreate sets before the adapter is attached.
   */
  private class OfferListAdapter extends ArrayAdapter<String> {

    public OfferListAdapter(Context context, int rowViewResourceId, List<String> items) {
      super(context, rowViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;

      // Recycled rows are reused as they are; a fresh row is inflated only when none is offered.
      if (v == null) {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(LayoutIds.adslib_offer_wall_list_item, null);
      }

      String offerId = getItem(position);

      // Ids come from offerwallOfferIds, which getRelevantAds has already stripped of restricted
      // ids, so each should have an indexed offer.
      Offer offer = ads.getOfferById(offerId);

      Logger.checkTrue(offer != null,
          "could not find offer for offerId: " + offerId + " ads: " + ads);

      TextView textViewAppTitle = (TextView) v.findViewById(ViewIds.appTitle);
      TextView textViewAppDesc = (TextView) v.findViewById(ViewIds.appDesc);
      TextView textViewAppFree = (TextView) v.findViewById(ViewIds.free);
      ImageView imageViewAppImage = (ImageView) v.findViewById(ViewIds.appImage);

      String offerImageUrl = offer.getImageUrl();
      // The image URL is decoded as a local file on every getView call; on failure the error is
      // logged and the image view is left as it was.
      Bitmap offerBitmap = BitmapFactory.decodeFile(offerImageUrl);

      if (offerBitmap != null) {
        imageViewAppImage.setImageBitmap(offerBitmap);
      } else {
        LogRegistry.getLogger().logException(new IllegalStateException("Couldn't load image from [" + offerImageUrl + "] for offerId: " + offerId));
      }

      textViewAppTitle.setText(offer.getTitle());
      textViewAppDesc.setText(offer.getDescription());

      if (offer.isFree()) {
        textViewAppFree.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the label's space, so rows line up whether or not the offer is free.
        textViewAppFree.setVisibility(View.INVISIBLE);
      }

      ListView listView = (ListView) parent;

      listView.setCacheColorHint(0x00585858);
      return v;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.adslib_offer_wall_activity);
    tracker = GaAnalytics.getInstance(this);

    tracker.sendScreenName("OfferWallActivity");

    AvailableAds availableAds = IxnerenAds.get().getAvailableAds();
    ads = availableAds;

    List<String> offerIds = availableAds.getOfferwallOfferIds();

    // Leaves at once and clears the callback so it is never run for this launch.
    if (offerIds == null || offerIds.isEmpty()) {
      Logger.reportAssertion("We don't call this avtivity if we have not offers.");
      finish();
      finishCallback = null;
      return;
    }

    setListAdapter(new OfferListAdapter(this, LayoutIds.adslib_offer_wall_list_item, offerIds));

    // Each listed id is logged as shown once per onCreate, whether or not its row is ever scrolled
    // into view.
    for (String offerId : offerIds) {
      tracker.sendAdsEvent("Offer", "Shown", offerId, null);
    }

    offerwallName = availableAds.getOfferwallName();
    tracker.sendAdsEvent("OfferWall", "Shown", offerwallName, null);
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // The dialog stays up until onPause, which fires when the opened screen covers this one.
    showProgressDialog();

    List<String> offerIds = ads.getOfferwallOfferIds();

    // position indexes the same list the adapter was built from, so the click maps to the row
    // shown.
    String offerId = offerIds.get(position);
    Offer offer = ads.getOfferById(offerId);

    // The referrer combines the offer-wall source, this app's package and the clicked position,
    // and is appended to the click URL.
    String referrer = AdsManager.buildReferrerParam(AppSource.OFFER_WALL,
        AppUtils.getPackageName(this), position);
    String marketUrl = offer.getClickUrl() + referrer;

    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
    startActivity(goToMarket);

    // Cleared after running, so a second click does not run the callback again.
    if (finishCallback != null) {
      finishCallback.run();
      finishCallback = null;
    }

    tracker.sendAdsEvent("Offer", "Clicked", offer.getId(), null);
    tracker.sendAdsEvent("Offer", "ClickedPosition", "Position_" + position, null);
    tracker.sendAdsEvent("OfferWall", "Clicked", offerwallName, null);
  }

  public static void setFinishCallback(Runnable callback) {
    OfferWallActivity.finishCallback = callback;
  }

  @Override
  public void onPause() {
    super.onPause();
    dismissProgressDialog();
  }

  private void showProgressDialog() {
    LayoutInflater li =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new dialog is made on each call and replaces the stored reference; its cancel listener
    // receives this activity.
    Dialog progressDialog = new Dialog(this, R.style.NoTitleDialog);
    View dialogView = li.inflate(LayoutIds.adslib_progress_dialog, null);
    progressDialog.setContentView(dialogView);
    progressDialog.setOnCancelListener(new OfferWallCancelListener(this));
    this.progressDialog = progressDialog;
    progressDialog.show();
  }

  private void dismissProgressDialog() {
    // The null check and reset make repeated calls do nothing.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
