/*
 * Keeps MainActivity's help page indicator on the page the pager selects. Scroll and scroll-state
 * events are ignored, so the indicator changes only in onPageSelected.
 */
package com.ixneren.photosuite.editor;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PagerChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.helpPageIndicator.setActivePage(position);
    }
}
