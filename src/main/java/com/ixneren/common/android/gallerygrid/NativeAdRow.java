/*
 * Shows one native ad from the Facebook Audience Network SDK as a grid row. bind inflates a fresh
 * ad layout into the holder and caches its child views in fields. setNativeAd stores the ad and
 * renders it at once if a bind has happened; otherwise the next bind renders it. renderAd fills
 * the views, attaches an AdChoices view, registers the views for clicks, reveals the top container
 * and tells the listener.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;
import java.util.List;

public class NativeAdRow extends RowItem  {

    private android.widget.LinearLayout topContainer;

    public interface NativeAdListener {
        void onAdShown();
    }

    static {
        // Runs when the class is first initialized, registering the factory that builds holders
        // for row type 7, the type this row passes to RowItem.
        RowTypes.register(7, new NativeAdRowFactory());
    }

    private NativeAdListener listener;
    private AdChoicesView adChoicesView = null;
    private NativeAd nativeAd;

    // views on holder
    private LinearLayout adChoicesContainer;
    /**
     * These fields point into the holder from the most recent bind, so a render after rebinding
     * fills the new holder's views.
     */
    private LinearLayout adView;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView socialContextView;
    private Button callToActionButton;
    private MediaView mediaView;

    public NativeAdRow(NativeAdListener listener) {
        super(7);
        this.listener = listener;
    }



    @Override
    public void bind(RowViewHolder holder) {
        LinearLayout nativeAdContainer = (LinearLayout) holder.getContent().findViewById(com.ixneren.facebook.ViewIds.native_ad_container);
        topContainer = (LinearLayout) holder.getContent().findViewById(com.ixneren.facebook.ViewIds.native_ad_top);
        // The top container stays hidden until an ad is rendered into this holder.
        topContainer.setVisibility(View.GONE);

        adChoicesContainer = (LinearLayout) topContainer.findViewById(com.ixneren.facebook.ViewIds.ad_choices);


        // Old children are removed so a reused holder never shows two ad layouts.
        nativeAdContainer.removeAllViews();

        adView = (LinearLayout) LayoutInflater.from(nativeAdContainer.getContext()).inflate(com.ixneren.facebook.LayoutIds.fb_native_infeed_ad, nativeAdContainer, false);

        nativeAdContainer.addView(adView);

        // cache views
        iconView = (ImageView) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_icon);
        titleView = (TextView) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_title);
        bodyView = (TextView) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_body);
        mediaView = (MediaView) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_media);
        socialContextView = (TextView) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_social_context);
        callToActionButton = (Button) adView.findViewById(com.ixneren.facebook.ViewIds.native_ad_call_to_action);

        // An ad set before the row was bound is rendered here.
        if (nativeAd != null) {
            renderAd();
        }
    }




    public void setNativeAd(NativeAd nativeAd) {


        this.nativeAd = nativeAd;

        // iconView stays null until the first bind, so it marks whether bind has run.
        if (iconView == null) {
            // not bound yet, the ad is rendered on bind
            return;
        }

        renderAd();
    }

    /**
     * Relies on the views cached by bind.
     */
    private void renderAd() {

        // The AdChoices view is created on each render, so it is tied to the current ad and container.
        adChoicesView = new AdChoicesView(adChoicesContainer.getContext(), nativeAd, true);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        mediaView.setNativeAd(nativeAd);

        socialContextView.setText(nativeAd.getAdSocialContext());

        callToActionButton.setText(nativeAd.getAdCallToAction());
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());

        // Register the ad views to listen for clicks.
        List<View> clickableViews = Arrays.asList(mediaView, callToActionButton, iconView, titleView, bodyView, socialContextView);
        nativeAd.registerViewForInteraction(adView, clickableViews);

        topContainer.setVisibility(View.VISIBLE);

        // The listener fires on every render, so each rebind with an ad already set reports the ad
        // as shown again.
        if (listener != null) {
            listener.onAdShown();
        }

    }
}
