/*
 * Handles a tap on a filter icon: logs it, marks the icon selected, shows or hides the opacity
 * toolbar, resets opacity to full and starts FilterTask for that position.
 */
package com.ixneren.photosuite.editor.plugins;

import app.resources3.Dimens;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.HorizontalIconListView;

class FilterIconClickListener implements HorizontalIconListView.OnIconClickListener {
    final FilterTool owner;

    FilterIconClickListener(FilterTool owner) {
        this.owner = owner;
    }

    @Override
    public void onIconClick(int position) {
        AnalyticsFactory.getAnalytics().trackEvent("filterClick", String.valueOf(position));
        owner.showOriginal = false;
        owner.iconList.setSelectedIndex(position);
        // Position 0 hides the opacity toolbar; any other filter shows it at the small secondary
        // toolbar height.
        if (position == 0) {
            owner.hideSecondaryToolbarAnimated();
        } else {
            int small = owner.getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_secondary_small);
            owner.showSecondaryToolbar(owner.secondaryView, small);
        }

        // 255 is the seek bar's maximum, so each newly picked filter starts fully opaque.
        owner.alpha = 255;
        owner.alphaSeekBar.setProgress(owner.alpha);

        // The host shows its busy indicator while the filter task runs.
        owner.getHost().showProgress();
        // Picking the index FilterTask last handled gives a null result, so only the busy
        // indicator is cleared.
        owner.new FilterTask().execute(position);
    }
}
