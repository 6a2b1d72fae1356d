package com.ixneren.photosuite.editor;

import android.support.v4.view.ViewPager;

/**
 * Page changes move the help page indicator; scroll and state events are ignored.
 */
class PagerChangeListener implements ViewPager.f {

    final MainActivity activity;

    PagerChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int state) {
    }

    @Override
    public void b(int position) {
        activity.helpPageIndicator.setActivePage(position);
    }
}
