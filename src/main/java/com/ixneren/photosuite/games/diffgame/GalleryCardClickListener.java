/*
 * Starts the game activity for the card's level at the card's gallery index and records an
 * analytics event first. Clicks are ignored while either of the two given views is visible.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class GalleryCardClickListener implements View.OnClickListener {

    final DiffGameCardBuilder host;
    final View firstView;
    final View secondView;
    final int index;

    GalleryCardClickListener(DiffGameCardBuilder host, View firstView, View secondView, int index) {
        this.host = host;
        this.firstView = firstView;
        this.secondView = secondView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // While either view is showing, the click returns early, so no event is tracked and no
        // activity starts.
        if (firstView.getVisibility() == View.VISIBLE || secondView.getVisibility() == View.VISIBLE) {
            return;
        }
        
        AnalyticsFactory.getAnalytics().trackEvent("playItemClicked", new String[] { "diffgame_gallery_card" });
        DiffGameActivity.start(host.activity, host.game.getLevelId(), index);
    }

}
