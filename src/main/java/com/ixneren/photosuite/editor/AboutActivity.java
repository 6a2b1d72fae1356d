/*
 * Shows the about screen: a version and build-date line, a support tag filled in asynchronously
 * through DeviceId, and click listeners on the build text, credits and terms entries. A banner ad
 * is created at the end of onCreate and is then paused, resumed and destroyed along with the
 * activity lifecycle. onStart and onStop open and close an analytics session.
 */
package com.ixneren.photosuite.editor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.common.startup.R;
import com.ixneren.ads.lib.BannerManager;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DeviceId;

public class AboutActivity extends android.support.v7.app.AppCompatActivity {
    private BannerManager adManager;

    protected void openCredits() {
        startActivity(new Intent(this, CreditsActivity.class));
    }

    protected void openTerms() {
        startActivity(new Intent(this, TermsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.photosuite_editor_activity_about);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String buildInfo = "Version " + AppUtils.getVersionName(this) + " Built " + AppUtils.getBuildDate(this);
        TextView userInfoView = (TextView) this.findViewById(R.id.user_info);
        // Placeholder shown while the device id is fetched; the same view is handed to
        // SupportTagCallback.
        userInfoView.setText("Support tag: ...");
        DeviceId.fetchDeviceId(this, new SupportTagCallback(this, userInfoView));
        TextView buildInfoView = (TextView) this.findViewById(R.id.build_info);
        buildInfoView.setText(buildInfo);
        buildInfoView.setOnClickListener(new EasterEggClickListener(this));
        this.findViewById(R.id.credits).setOnClickListener(new AboutButtonListener(this));
        this.findViewById(R.id.terms_privacy).setOnClickListener(new AboutLinkClickListener(this));
        // Created last in onCreate. onResume, onPause and onDestroy call it without a null check,
        // so they rely on this line having run.
        adManager = BannerManager.createBanner(this);
    }

    @Override
    protected void onDestroy() {
        this.adManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.adManager.resume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        AnalyticsFactory.getAnalytics().startSession(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AnalyticsFactory.getAnalytics().endSession(this);
        super.onStop();
    }
}
