/*
 * Posted onto the UI thread when an image search fails: it clears the fragment's progress
 * indicator and shows the not-connected search error.
 */
package com.ixneren.photopicker;

import com.ixneren.photopicker.resources.StringRes;

class NotConnectedRunnable implements Runnable {
    final SearchFragment fragment;

    NotConnectedRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideProgress();
        fragment.showSearchError(fragment.getString(StringRes.photopicker_search_err_not_connected));
    }
}
