/*
 * Shows a landing screen for the IxnerenAds offer that matches the package name in the intent's
 * "etpn" extra; otherwise it sends the user straight to that package's store page. onCreate
 * matches the package against the offer ids. It loads the offer's landing and icon images through
 * one ImageDownloader and fills in the title and description. launchApp and onResume both rely on
 * the promoPackage set there.
 */
package com.ixneren.photosuite.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.ixneren.ads.lib.Offer;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.image.ImageDownloader;

import java.util.List;

/**
 * Generic promo screen for an offer from IxnerenAds.
 */
public class GenericPromoActivity extends Activity {

    private ImageView appImageView;
    private ImageDownloader imageLoader;

    private AppSource source;
    private View downloadButton;

    /**
     * Package to promote, read from the "etpn" extra. It is also used by the installed check in
     * onResume and by launchApp.
     */
    private String promoPackage = null;
    /**
     * Set only when a matching offer with a landing image URL is found. While it is null, onCreate
     * takes the direct store-page path.
     */
    private Offer offer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.photosuite_activity_generic_promo);

        findViewById(ViewIds.cancel).setOnClickListener(
                new GenericFinishListener(this));

        source = AppSource.PHOTOSUITE_DRAWER;

        if (getIntent() != null) {
            if (getIntent().hasExtra("source")) {
                source = AppSource.fromFullName(getIntent().getStringExtra(
                        "source"));
            }

            if (getIntent().hasExtra("etpn")) {
                promoPackage = getIntent().getStringExtra("etpn");
            }

        }

        if (promoPackage == null) {
            finish();
        }

        imageLoader = new ImageDownloader(this, "generic_promo", 2);

        appImageView = (ImageView) findViewById(ViewIds.app_image_view);

        List<Offer> offers = IxnerenAds.get().getOffers();
        if (offers != null) {

            for (Offer o : offers) {
                String promoId = o.getId();
                // Offer ids that begin with "." are short forms and get the "com.ixneren" prefix
                // before being compared with the package name.
                if (promoId.startsWith(".")) {
                    promoId = "com.ixneren" + promoId;
                }

                // The first matching id ends the search even when that offer has no landing image,
                // in which case offer stays null.
                if (promoId.equals(promoPackage)) {
                    String promoImageUrl = o.getLandingPageImageUrl();
                    if (promoImageUrl != null) {
                        imageLoader.loadFile(promoImageUrl, appImageView);
                        appImageView.setOnClickListener(new GenericRetryListener(this));
                        offer = o;
                    }
                    break;
                }
            }
        }

        // Reached when there is no offer list, no matching id, or a match without a landing image.
        // The store page is opened and this screen closes.
        if (offer == null) {
            launchApp();
            finish();
        } else {
            TextView text = (TextView) findViewById(ViewIds.app_name_view);
            text.setText(offer.getTitle());

            text = (TextView) findViewById(ViewIds.app_slogan_view);
            text.setText(offer.getDescription());

            ImageView imageView = (ImageView) findViewById(ViewIds.app_icon_view);
            imageLoader.loadFile(offer.getImageUrl(), imageView);

            downloadButton = findViewById(ViewIds.download);
            downloadButton.setOnClickListener(new GenericContinueListener(this));
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes with RESULT_OK once the promoted package is installed, for example after the user
        // returns from the store page.
        if (AppUtils.isAppInstalled(this, promoPackage)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsFactory.getAnalytics().startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsFactory.getAnalytics().endSession(this);
    }

    final void launchApp() {
        AppUtils.openStorePage(this, source, promoPackage);
    }
}
