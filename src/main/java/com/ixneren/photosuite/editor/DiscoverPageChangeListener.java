/*
 * Reacts to a change of discover tab by resetting selection state and adjusting tab-specific UI.
 */
package com.ixneren.photosuite.editor;

import android.support.v4.view.ViewPager;

import app.startup.AppSettings;

import com.ixneren.common.android.AnalyticsFactory;

class DiscoverPageChangeListener implements ViewPager.OnPageChangeListener {
    private final DiscoverFragment discover;

    DiscoverPageChangeListener(DiscoverFragment discover) {
        this.discover = discover;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the selection in every tab and leaves selection mode, so a selection never
        // carries across tabs.
        discover.clearSelection();
        discover.getMainActivity().exitSelectionMode();
        // The FAB is expanded only on the first tab, position 0.
        discover.getMainActivity().setFabExpanded(position == 0);

        if (position == 1) {
            AnalyticsFactory.getAnalytics().trackUserEvent("discoverPlayTabSelected");
                AppSettings appSettings = AppSettings.getInstance(discover.getContext());
                // The tutorial flag is checked first, so the settings are saved only on the first
                // visit to tab 1 while it is still set.
                if (appSettings.isPhotoPrintTutorial()) {
                    appSettings.setPhotoPrintTutorial(false);
                    appSettings.savePersistently(discover.getContext());
                }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
