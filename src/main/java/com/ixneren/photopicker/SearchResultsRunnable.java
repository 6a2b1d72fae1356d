/*
 * Applies a search response to the fragment on the UI thread. An empty response shows a no-matches
 * error; otherwise each hit becomes an image-search grid item.
 */
package com.ixneren.photopicker;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.net.SearchResponse;
import com.ixneren.photopicker.resources.StringRes;

class SearchResultsRunnable implements Runnable {
    final SearchFragment fragment;
    final SearchResponse results;

    SearchResultsRunnable(SearchFragment fragment, SearchResponse results) {
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void run() {
        // The progress indicator is hidden in both cases.
        fragment.hideProgress();
        if (results.getResults().size() == 0) {
            fragment.showSearchError(fragment.getString(StringRes.photopicker_search_err_no_matches));
        } else {
            Logger.info(SearchFragment.TAG3, "ImageSearch found: " + results.getResults().size() + " results");
            for (SearchResponse.ImageResult result : results.getResults()) {
                // The image URL is both the item's full path and its thumbnail path; the link URL
                // is the page that shows the image.
                fragment.addImage(new PickerImage(
                        ImageSource.IMAGE_SEARCH,
                        result.getImageUrl(),
                        result.getImageUrl()));
            }
            // The grid is refreshed once, after every hit has been added.
            fragment.refreshGrid();
        }
    }
}
